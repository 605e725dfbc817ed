/*
 * Connects ComplainGetSampleAc to its layout: it looks up the four required views by id into the
 * activity's fields, and hooks the send and choose-factory views to sendSample(View) and
 * chooseFactory(View). unbind later undoes all of this. Both click listeners are
 * DebouncingOnClickListener, so rapid repeated taps do not fire the handlers twice.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplainGetSampleAc_ViewBinding implements Unbinder {
  private ComplainGetSampleAc target;

  /**
   * Holds the send-sample view so unbind can remove its click listener.
   */
  private View view2131299099;

  /**
   * Holds the choose-factory view for the same purpose.
   */
  private View view2131298820;

  public ComplainGetSampleAc_ViewBinding(ComplainGetSampleAc target) {
    // Without an explicit source view, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ComplainGetSampleAc_ViewBinding(final ComplainGetSampleAc target, View source) {
    this.target = target;

    View view;
    target.iv_complain_qr_code = Utils.findRequiredViewAsType(source, R.id.iv_complain_qr_code, "field 'iv_complain_qr_code'", ImageView.class);
    target.tv_complain_logistics_number = Utils.findRequiredViewAsType(source, R.id.tv_complain_logistics_number, "field 'tv_complain_logistics_number'", TextView.class);
    // findRequiredView throws if the id is missing, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.tv_send_sample, "field 'tv_send_sample' and method 'sendSample'");
    target.tv_send_sample = Utils.castView(view, R.id.tv_send_sample, "field 'tv_send_sample'", TextView.class);
    view2131299099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendSample(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_factory, "field 'tv_choose_factory' and method 'chooseFactory'");
    target.tv_choose_factory = Utils.castView(view, R.id.tv_choose_factory, "field 'tv_choose_factory'", TextView.class);
    view2131298820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chooseFactory(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ComplainGetSampleAc target = this.target;
    // A second unbind fails loudly rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_complain_qr_code = null;
    target.tv_complain_logistics_number = null;
    target.tv_send_sample = null;
    target.tv_choose_factory = null;

    // Listeners are cleared so the views no longer call back into the released activity.
    view2131299099.setOnClickListener(null);
    view2131299099 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
  }
}

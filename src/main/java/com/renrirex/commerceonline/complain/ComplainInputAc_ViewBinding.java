/*
 * Binds the complaint input activity to its layout by resolving each required view under a root,
 * casting it to the declared widget type and storing it in the activity's fields. Five of the
 * views also get debounced click listeners that forward the clicked view to an activity handler.
 * unbind must be called at most once; it nulls the stored fields and removes those five listeners.
 * Lookups run in source order, so the first missing or mistyped view throws IllegalStateException
 * and leaves the fields bound before it already set.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.HuyListView;
import com.renrirex.commerceonline.widget.MyGridView;

public class ComplainInputAc_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ComplainInputAc target;

  /**
   * Each of these holds a view that carries a listener, whether or not the activity also stores
   * it, so unbind can clear the listener without going through the activity.
   */
  private View edFaultLevelView;
  private View rlChangeShapeView;
  private View ivAddOneView;
  private View ivAddImageTwoView;
  private View tvCommitView;

  public ComplainInputAc_ViewBinding(ComplainInputAc target) {
    // The decor view only contains the layout's views once the content view is set, so construct
    // this afterwards.
    this(target, target.getWindow().getDecorView());
  }

  public ComplainInputAc_ViewBinding(final ComplainInputAc target, View source) {
    this.target = target;

    // Each description string is used only to build the error message when the id is absent or the
    // view has a different type.
    target.tv_shape = Utils.findRequiredViewAsType(source, R.id.tv_shape, "field 'tv_shape'", TextView.class);
    target.iv_shape = Utils.findRequiredViewAsType(source, R.id.iv_shape, "field 'iv_shape'", ImageView.class);
    target.ed_one = Utils.findRequiredViewAsType(source, R.id.ed_one, "field 'ed_one'", EditText.class);
    target.ed_two = Utils.findRequiredViewAsType(source, R.id.ed_two, "field 'ed_two'", EditText.class);
    target.ed_three = Utils.findRequiredViewAsType(source, R.id.ed_three, "field 'ed_three'", EditText.class);
    target.tv_one = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tv_one'", TextView.class);
    target.tv_two = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tv_two'", TextView.class);
    target.tv_three = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tv_three'", TextView.class);
    target.ll_shape_three = Utils.findRequiredViewAsType(source, R.id.ll_shape_three, "field 'll_shape_three'", LinearLayout.class);
    // The cast is to the app's own widget classes, so if the layout declares a plain ListView or
    // GridView at these ids, binding throws instead of returning a view.
    target.lv_image = Utils.findRequiredViewAsType(source, R.id.lv_image, "field 'lv_image'", HuyListView.class);
    target.gv_input = Utils.findRequiredViewAsType(source, R.id.gv_input, "field 'gv_input'", MyGridView.class);
    target.ed_back_number = Utils.findRequiredViewAsType(source, R.id.ed_back_number, "field 'ed_back_number'", EditText.class);
    target.ed_spare_name = Utils.findRequiredViewAsType(source, R.id.ed_spare_name, "field 'ed_spare_name'", EditText.class);
    target.ed_car_name = Utils.findRequiredViewAsType(source, R.id.ed_car_name, "field 'ed_car_name'", EditText.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.iv_image_ = Utils.findRequiredViewAsType(source, R.id.iv_image_, "field 'iv_image_'", ImageView.class);
    target.ed_machiningCenter = Utils.findRequiredViewAsType(source, R.id.ed_machiningCenter, "field 'ed_machiningCenter'", EditText.class);
    target.ed_pattern = Utils.findRequiredViewAsType(source, R.id.ed_pattern, "field 'ed_pattern'", EditText.class);
    View view;
    // Found once and reused both for the field and for the listener below; it is cast to TextView,
    // so the layout element must be a TextView or a subclass of it.
    view = Utils.findRequiredView(source, R.id.ed_faultLevel, "field 'ed_faultLevel' and method 'faultClick'");
    target.ed_faultLevel = Utils.castView(view, R.id.ed_faultLevel, "field 'ed_faultLevel'", TextView.class);
    edFaultLevelView = view;
    // Unlike the Hetong binding, every handler here receives the clicked view p0, so one handler
    // could tell several sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faultClick(p0);
      }
    });
    target.ed_otherDesc = Utils.findRequiredViewAsType(source, R.id.ed_otherDesc, "field 'ed_otherDesc'", EditText.class);
    // Click only: rl_change_shape is not stored on the activity, so this field is the binding's
    // only hold on it.
    view = Utils.findRequiredView(source, R.id.rl_change_shape, "method 'change'");
    rlChangeShapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_one, "method 'addOne'");
    ivAddOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addOne(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_image_two, "method 'addTwo'");
    ivAddImageTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTwo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'commit'");
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ComplainInputAc target = this.target;
    // A second call fails here before touching anything, because this.target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared before the listeners, using the local copy taken above.
    target.tv_shape = null;
    target.iv_shape = null;
    target.ed_one = null;
    target.ed_two = null;
    target.ed_three = null;
    target.tv_one = null;
    target.tv_two = null;
    target.tv_three = null;
    target.ll_shape_three = null;
    target.lv_image = null;
    target.gv_input = null;
    target.ed_back_number = null;
    target.ed_spare_name = null;
    target.ed_car_name = null;
    target.iv_image = null;
    target.iv_image_ = null;
    target.ed_machiningCenter = null;
    target.ed_pattern = null;
    target.ed_faultLevel = null;
    target.ed_otherDesc = null;

    // Each held view is read before it is nulled; the listener must be removed first, or the
    // reference to it would be lost.
    edFaultLevelView.setOnClickListener(null);
    edFaultLevelView = null;
    rlChangeShapeView.setOnClickListener(null);
    rlChangeShapeView = null;
    ivAddOneView.setOnClickListener(null);
    ivAddOneView = null;
    ivAddImageTwoView.setOnClickListener(null);
    ivAddImageTwoView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}

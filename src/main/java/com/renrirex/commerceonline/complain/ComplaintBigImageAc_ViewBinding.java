/*
 * Wires ComplaintBigImageAc's image view to its field and its three buttons to its methods:
 * btn_last to last, btn_next to next and photo_tv_title to finish(View). unbind() clears the field
 * and removes the click listeners, and throws if called twice.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplaintBigImageAc_ViewBinding implements Unbinder {
  private ComplaintBigImageAc target;

  private View lastButtonView;
  private View nextButtonView;
  private View titleView;

  public ComplaintBigImageAc_ViewBinding(ComplaintBigImageAc target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComplaintBigImageAc_ViewBinding(final ComplaintBigImageAc target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException at bind time if the layout lacks an ImageView with this id.
    target.iv_image_detail = Utils.findRequiredViewAsType(source, R.id.iv_image_detail, "field 'iv_image_detail'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_last, "method 'last'");
    lastButtonView = view;
    // Debounced, so a fast double tap moves the image by one step, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.last(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'next'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next(p0);
      }
    });
    // The title is bound to finish(View), the View-taking overload, not to Activity.finish()
    // directly.
    view = Utils.findRequiredView(source, R.id.photo_tv_title, "method 'finish'");
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ComplaintBigImageAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() call fail the null check above.
    this.target = null;

    target.iv_image_detail = null;

    lastButtonView.setOnClickListener(null);
    lastButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    titleView.setOnClickListener(null);
    titleView = null;
  }
}

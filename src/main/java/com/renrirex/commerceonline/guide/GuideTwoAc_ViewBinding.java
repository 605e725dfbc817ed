/*
 * Binds the finish area of GuideTwoAc by id and forwards its clicks to onFinish. unbind detaches
 * the listener and drops the activity, and it may run only once, since a second call throws.
 */
package com.renrirex.commerceonline.guide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class GuideTwoAc_ViewBinding implements Unbinder {
  private GuideTwoAc target;

  private View finishTwoView;

  public GuideTwoAc_ViewBinding(GuideTwoAc target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuideTwoAc_ViewBinding(final GuideTwoAc target, View source) {
    this.target = target;

    View view;
    // Only a click handler is bound; no field on the activity is set, so unbind has no activity
    // field to clear.
    view = Utils.findRequiredView(source, R.id.ll_finish_two, "method 'onFinish'");
    finishTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
  }

  @Override
  public void unbind() {
    GuideTwoAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    finishTwoView.setOnClickListener(null);
    finishTwoView = null;
  }
}

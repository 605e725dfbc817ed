/*
 * Connects a GuideOneAc to its views. It finds the next and finish areas by id, stores the next
 * area in the activity's field, and routes their clicks to goNexr and onfinish. unbind undoes all
 * of this once, clearing the field and the listeners so the views no longer reach the activity.
 */
package com.renrirex.commerceonline.guide;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class GuideOneAc_ViewBinding implements Unbinder {
  private GuideOneAc target;

  private View goNextView;

  private View finishView;

  public GuideOneAc_ViewBinding(GuideOneAc target) {
    // Uses the window's decor view as the search root, so ids anywhere in the content tree are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public GuideOneAc_ViewBinding(final GuideOneAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and the quoted text names which field and method
    // needed it.
    view = Utils.findRequiredView(source, R.id.ll_go_next, "field 'nextLayout' and method 'goNexr'");
    target.nextLayout = Utils.castView(view, R.id.ll_go_next, "field 'nextLayout'", RelativeLayout.class);
    goNextView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not skip two guide
    // images.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNexr();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_finish, "method 'onfinish'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onfinish();
      }
    });
  }

  @Override
  public void unbind() {
    GuideOneAc target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextLayout = null;

    goNextView.setOnClickListener(null);
    goNextView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}

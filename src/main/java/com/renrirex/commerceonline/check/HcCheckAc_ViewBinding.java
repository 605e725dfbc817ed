/*
 * Binds HcCheckAc's switch, list and check-go icon from a root view, and routes clicks on
 * iv_check_go, ll_left, ll_right and btnClose to checkGo, left, right and close. unbind() reverses
 * both steps and may run only once.
 */
package com.renrirex.commerceonline.check;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.HuyListView;

public class HcCheckAc_ViewBinding implements Unbinder {
  private HcCheckAc target;

  /**
   * Each view that got a click listener is kept here so that unbind() can detach it.
   */
  private View view2131297383;

  private View view2131297658;

  private View view2131297699;

  private View view2131296502;

  public HcCheckAc_ViewBinding(HcCheckAc target) {
    // Uses the window's decor view as the root in which the views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  public HcCheckAc_ViewBinding(final HcCheckAc target, View source) {
    this.target = target;

    View view;
    // Required lookups fail, naming the quoted field, when a view is missing or has another type.
    target.sw_hc_check = Utils.findRequiredViewAsType(source, R.id.sw_hc_check, "field 'sw_hc_check'", Switch.class);
    target.lv_hc_check = Utils.findRequiredViewAsType(source, R.id.lv_hc_check, "field 'lv_hc_check'", HuyListView.class);
    view = Utils.findRequiredView(source, R.id.iv_check_go, "field 'iv_check_go' and method 'checkGo'");
    target.iv_check_go = Utils.castView(view, R.id.iv_check_go, "field 'iv_check_go'", ImageView.class);
    view2131297383 = view;
    // DebouncingOnClickListener drops repeated taps that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.checkGo(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'left'");
    view2131297658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.left(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'right'");
    view2131297699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.right(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'close'");
    view2131296502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HcCheckAc target = this.target;
    // A second call throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sw_hc_check = null;
    target.lv_hc_check = null;
    target.iv_check_go = null;

    view2131297383.setOnClickListener(null);
    view2131297383 = null;
    view2131297658.setOnClickListener(null);
    view2131297658 = null;
    view2131297699.setOnClickListener(null);
    view2131297699 = null;
    view2131296502.setOnClickListener(null);
    view2131296502 = null;
  }
}

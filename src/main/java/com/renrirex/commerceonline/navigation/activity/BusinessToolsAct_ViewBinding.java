/*
 * Wires the business tools screen's views to its activity: the constructor looks up each required
 * view under a root, stores typed views in the activity's fields and routes clicks on four rows to
 * the activity's handler methods. unbind() later clears those fields and detaches the listeners,
 * so it must run only once, after construction.
 */
package com.renrirex.commerceonline.navigation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

/**
 * Keeps the target and each clickable view so that unbind() can reach them after the constructor
 * returns.
 */
public class BusinessToolsAct_ViewBinding implements Unbinder {
  private BusinessToolsAct target;

  private View view2131297606;

  private View view2131297757;

  private View view2131297683;

  private View view2131297701;

  public BusinessToolsAct_ViewBinding(BusinessToolsAct target) {
    // With no root given, the whole window's decor view is searched, so the activity's content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public BusinessToolsAct_ViewBinding(final BusinessToolsAct target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this id, so a missing view fails
    // with a message pointing at both.
    view = Utils.findRequiredView(source, R.id.ll_enclosed, "field 'll_enclosed' and method 'setLl_enclosed'");
    target.ll_enclosed = Utils.castView(view, R.id.ll_enclosed, "field 'll_enclosed'", LinearLayout.class);
    // Kept only so unbind() can remove this listener later.
    view2131297606 = view;
    // The debouncing listener drops a repeat click that arrives before the earlier one has been
    // handled, so setLl_enclosed is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLl_enclosed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_use_car, "field 'll_use_car' and method 'useCar'");
    target.ll_use_car = Utils.castView(view, R.id.ll_use_car, "field 'll_use_car'", LinearLayout.class);
    view2131297757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useCar(p0);
      }
    });
    // These two image views are only assigned to fields and get no listener, so no reference to
    // them is kept here.
    target.iv_line_user_car = Utils.findRequiredViewAsType(source, R.id.iv_line_user_car, "field 'iv_line_user_car'", ImageView.class);
    target.iv_line_order_processing = Utils.findRequiredViewAsType(source, R.id.iv_line_order_processing, "field 'iv_line_order_processing'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_order_processing, "field 'll_order_processing' and method 'order'");
    target.ll_order_processing = Utils.castView(view, R.id.ll_order_processing, "field 'll_order_processing'", LinearLayout.class);
    view2131297683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.order(p0);
      }
    });
    // This row has a click handler but no field in the activity, so it is only found, remembered
    // for unbind() and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_sales_service, "method 'sales'");
    view2131297701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sales(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BusinessToolsAct target = this.target;
    // A second unbind() throws instead of running again on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_enclosed = null;
    target.ll_use_car = null;
    target.iv_line_user_car = null;
    target.iv_line_order_processing = null;
    target.ll_order_processing = null;

    // Listeners are removed before the references are dropped, so the detached views stop calling
    // into the activity.
    view2131297606.setOnClickListener(null);
    view2131297606 = null;
    view2131297757.setOnClickListener(null);
    view2131297757 = null;
    view2131297683.setOnClickListener(null);
    view2131297683 = null;
    view2131297701.setOnClickListener(null);
    view2131297701 = null;
  }
}

/*
 * Connects a Product_OrderNumAct to its views under a root view, which is the window decor by
 * default. It fills tv_order_number_title and lv_order_number and forwards each list item click to
 * goOrder with the row position. unbind reverses this by clearing the fields and the click
 * listener, and it may run only once.
 */
package com.renrirex.commerceonline.fwyz.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class Product_OrderNumAct_ViewBinding implements Unbinder {
  private Product_OrderNumAct target;

  /**
   * Kept so that unbind can remove the item click listener after the target's fields are cleared.
   */
  private View lvOrderNumberView;

  public Product_OrderNumAct_ViewBinding(Product_OrderNumAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public Product_OrderNumAct_ViewBinding(final Product_OrderNumAct target,
      View source) {
    this.target = target;

    View view;
    target.tv_order_number_title = Utils.findRequiredViewAsType(source, R.id.tv_order_number_title, "field 'tv_order_number_title'", TextView.class);
    // The description names both the field and goOrder, because a missing list view breaks both
    // bindings.
    view = Utils.findRequiredView(source, R.id.lv_order_number, "field 'lv_order_number' and method 'goOrder'");
    target.lv_order_number = Utils.castView(view, R.id.lv_order_number, "field 'lv_order_number'", ListView.class);
    lvOrderNumberView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position is passed on; the view and row id arguments are ignored.
        target.goOrder(p2);
      }
    });
  }

  @Override
  public void unbind() {
    Product_OrderNumAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_order_number_title = null;
    target.lv_order_number = null;

    ((AdapterView<?>) lvOrderNumberView).setOnItemClickListener(null);
    lvOrderNumberView = null;
  }
}

/*
 * Binds tv_clear_all of a Product_FanWeiAct to the view with that id under the given root, which
 * is the window's decor view by default, and nulls the field again on unbind.
 */
package com.renrirex.commerceonline.fwyz.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class Product_FanWeiAct_ViewBinding implements Unbinder {
  private Product_FanWeiAct target;

  public Product_FanWeiAct_ViewBinding(Product_FanWeiAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public Product_FanWeiAct_ViewBinding(Product_FanWeiAct target, View source) {
    this.target = target;

    target.tv_clear_all = Utils.findRequiredViewAsType(source, R.id.tv_clear_all, "field 'tv_clear_all'", TextView.class);
  }

  @Override
  public void unbind() {
    Product_FanWeiAct target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_clear_all = null;
  }
}

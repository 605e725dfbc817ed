/*
 * Binds rb_detail onto a SupplyChainAct: the constructor looks it up under the given root view,
 * and unbind clears it again. The activity's other views are found in its findViews instead.
 */
package com.renrirex.commerceonline.supplychain.act;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class SupplyChainAct_ViewBinding implements Unbinder {
  private SupplyChainAct target;

  public SupplyChainAct_ViewBinding(SupplyChainAct target) {
    // The window's decor view serves as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SupplyChainAct_ViewBinding(SupplyChainAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if R.id.rb_detail is missing or is not a RadioButton.
    target.rb_detail = Utils.findRequiredViewAsType(source, R.id.rb_detail, "field 'rb_detail'", RadioButton.class);
  }

  @Override
  public void unbind() {
    SupplyChainAct target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rb_detail = null;
  }
}

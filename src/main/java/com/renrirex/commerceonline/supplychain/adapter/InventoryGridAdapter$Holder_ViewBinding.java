/*
 * Binds the check box of one part cell to InventoryGridAdapter.Holder and clears it on unbind. A
 * layout without that id makes the constructor throw, and a second unbind call throws as well.
 */
package com.renrirex.commerceonline.supplychain.adapter;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class InventoryGridAdapter$Holder_ViewBinding implements Unbinder {
  private InventoryGridAdapter.Holder target;

  public InventoryGridAdapter$Holder_ViewBinding(InventoryGridAdapter.Holder target, View source) {
    this.target = target;

    target.cb_inventory = Utils.findRequiredViewAsType(source, R.id.cb_inventory, "field 'cb_inventory'", CheckBox.class);
  }

  @Override
  public void unbind() {
    InventoryGridAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_inventory = null;
  }
}

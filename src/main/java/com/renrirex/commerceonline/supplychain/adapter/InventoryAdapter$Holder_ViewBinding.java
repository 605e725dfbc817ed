/*
 * Binds the two views of one inventory row to the fields of an InventoryAdapter.Holder, and
 * releases them later. The constructor fills the fields from the inflated row. After unbind clears
 * them, the holder must not be used again.
 */
package com.renrirex.commerceonline.supplychain.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.MyGridView;

public class InventoryAdapter$Holder_ViewBinding implements Unbinder {
  private InventoryAdapter.Holder target;

  public InventoryAdapter$Holder_ViewBinding(InventoryAdapter.Holder target, View source) {
    this.target = target;

    target.tv_inventory_name = Utils.findRequiredViewAsType(source, R.id.tv_inventory_name, "field 'tv_inventory_name'", TextView.class);
    target.gv_inventory = Utils.findRequiredViewAsType(source, R.id.gv_inventory, "field 'gv_inventory'", MyGridView.class);
  }

  @Override
  public void unbind() {
    InventoryAdapter.Holder target = this.target;
    // Clearing the target first makes a second unbind call fail here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_inventory_name = null;
    target.gv_inventory = null;
  }
}

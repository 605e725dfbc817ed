/*
 * Binds the activity's lv_ywsp grid from its layout and clears that field again on unbind.
 */
package com.renrirex.commerceonline.ywsp;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class BusinessIndexAct_ViewBinding implements Unbinder {
  private BusinessIndexAct target;

  public BusinessIndexAct_ViewBinding(BusinessIndexAct target) {
    // Uses the window's decor view as the root for finding the activity's views.
    this(target, target.getWindow().getDecorView());
  }

  public BusinessIndexAct_ViewBinding(BusinessIndexAct target, View source) {
    this.target = target;

    target.lv_ywsp = Utils.findRequiredViewAsType(source, R.id.lv_ywsp, "field 'lv_ywsp'", GridView.class);
  }

  @Override
  public void unbind() {
    BusinessIndexAct target = this.target;
    // A second unbind throws, because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_ywsp = null;
  }
}

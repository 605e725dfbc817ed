/*
 * Finds the required ListView by id in the activity's view tree and assigns it to lv_process, and
 * unbind clears that field again. The target reference is nulled on the first unbind, so a second
 * unbind throws.
 */
package com.renrirex.commerceonline.bttx.act;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ExprotListAc_ViewBinding implements Unbinder {
  private ExprotListAc target;

  public ExprotListAc_ViewBinding(ExprotListAc target) {
    // The single-argument form searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ExprotListAc_ViewBinding(ExprotListAc target, View source) {
    this.target = target;

    target.lv_process = Utils.findRequiredViewAsType(source, R.id.lv_process, "field 'lv_process'", ListView.class);
  }

  @Override
  public void unbind() {
    ExprotListAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_process = null;
  }
}

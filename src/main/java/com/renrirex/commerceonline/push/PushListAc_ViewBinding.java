/*
 * Connects PushListAc's lv_push field to the R.id.lv_push view and sets it back to null on unbind.
 * Binding must come before any use of lv_push, and unbind may run only once.
 */
package com.renrirex.commerceonline.push;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class PushListAc_ViewBinding implements Unbinder {
  private PushListAc target;

  public PushListAc_ViewBinding(PushListAc target) {
    // With no explicit root, the view is looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PushListAc_ViewBinding(PushListAc target, View source) {
    this.target = target;

    target.lv_push = Utils.findRequiredViewAsType(source, R.id.lv_push, "field 'lv_push'", ListView.class);
  }

  @Override
  public void unbind() {
    PushListAc target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_push = null;
  }
}

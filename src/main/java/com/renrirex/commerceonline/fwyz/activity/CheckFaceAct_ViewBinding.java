/*
 * Binds the tv_clear_all text view of a CheckFaceAct by its view id, looking in the window decor
 * view when no source view is given, and clears that field on unbind.
 */
package com.renrirex.commerceonline.fwyz.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class CheckFaceAct_ViewBinding implements Unbinder {
  private CheckFaceAct target;

  public CheckFaceAct_ViewBinding(CheckFaceAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckFaceAct_ViewBinding(CheckFaceAct target, View source) {
    this.target = target;

    target.tv_clear_all = Utils.findRequiredViewAsType(source, R.id.tv_clear_all, "field 'tv_clear_all'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckFaceAct target = this.target;
    // unbind may run once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_clear_all = null;
  }
}

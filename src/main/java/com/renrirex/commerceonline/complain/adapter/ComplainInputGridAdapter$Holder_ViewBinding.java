/*
 * Binds the grid holder's one ImageView by looking up R.id.iv_input_grid in the row view, failing
 * if it is missing or of another type; unbind clears that field and the target, and it can only
 * run once.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplainInputGridAdapter$Holder_ViewBinding implements Unbinder {
  private ComplainInputGridAdapter.Holder target;

  public ComplainInputGridAdapter$Holder_ViewBinding(ComplainInputGridAdapter.Holder target,
      View source) {
    this.target = target;

    target.iv_input_grid = Utils.findRequiredViewAsType(source, R.id.iv_input_grid, "field 'iv_input_grid'", ImageView.class);
  }

  @Override
  public void unbind() {
    ComplainInputGridAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_input_grid = null;
  }
}

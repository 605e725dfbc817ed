/*
 * Binds the shape-name text and the shape icon of one ComplainDialogInputAdapter row to its Holder
 * fields, and can later clear them. The constructor finds both views by id, with a type check, and
 * unbind nulls them only once.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplainDialogInputAdapter$Holder_ViewBinding implements Unbinder {
  private ComplainDialogInputAdapter.Holder target;

  public ComplainDialogInputAdapter$Holder_ViewBinding(ComplainDialogInputAdapter.Holder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws and names the field if the id is missing or the view has
    // another class.
    target.tv_item_shape = Utils.findRequiredViewAsType(source, R.id.tv_item_shape, "field 'tv_item_shape'", TextView.class);
    target.iv_shape_shape = Utils.findRequiredViewAsType(source, R.id.iv_shape_shape, "field 'iv_shape_shape'", ImageView.class);
  }

  @Override
  public void unbind() {
    ComplainDialogInputAdapter.Holder target = this.target;
    // A second unbind throws instead of silently clearing an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_item_shape = null;
    target.iv_shape_shape = null;
  }
}

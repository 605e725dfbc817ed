/*
 * Binds the grid holder's single image view and releases it again: the constructor stores the
 * holder and looks up iv_img in the inflated row, and unbind clears both references.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplainQuexianGridAdapter$Holder_ViewBinding implements Unbinder {
  private ComplainQuexianGridAdapter.Holder target;

  public ComplainQuexianGridAdapter$Holder_ViewBinding(ComplainQuexianGridAdapter.Holder target,
      View source) {
    this.target = target;

    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    ComplainQuexianGridAdapter.Holder target = this.target;
    // A second unbind call fails here, because the first call already cleared the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
  }
}

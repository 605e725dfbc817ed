/*
 * Fills the image-row holder's two ImageViews, its EditText and the ViewGroup used as its delete
 * area from the row view, throwing if any id is missing or has the wrong type; unbind nulls all
 * four fields and the target.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplainInputImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ComplainInputImageAdapter.ViewHolder target;

  public ComplainInputImageAdapter$ViewHolder_ViewBinding(ComplainInputImageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_img1 = Utils.findRequiredViewAsType(source, R.id.tv_img1, "field 'tv_img1'", ImageView.class);
    target.tv_img2 = Utils.findRequiredViewAsType(source, R.id.tv_img2, "field 'tv_img2'", ImageView.class);
    target.ed_input_content = Utils.findRequiredViewAsType(source, R.id.ed_input_content, "field 'ed_input_content'", EditText.class);
    target.deleteHolder = Utils.findRequiredViewAsType(source, R.id.holder, "field 'deleteHolder'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ComplainInputImageAdapter.ViewHolder target = this.target;
    // The target is read and cleared before the fields, so a second unbind throws
    // IllegalStateException instead of nulling fields on a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_img1 = null;
    target.tv_img2 = null;
    target.ed_input_content = null;
    target.deleteHolder = null;
  }
}

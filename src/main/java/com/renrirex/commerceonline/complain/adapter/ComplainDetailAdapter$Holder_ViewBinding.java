/*
 * Binds the seven views of one complaint-detail row to the fields of a
 * ComplainDetailAdapter.Holder, and can later clear them. The constructor finds each view by id
 * under the row's root view and casts it to the field's type. unbind sets the same fields back to
 * null and works only once for each binding object.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplainDetailAdapter$Holder_ViewBinding implements Unbinder {
  private ComplainDetailAdapter.Holder target;

  public ComplainDetailAdapter$Holder_ViewBinding(ComplainDetailAdapter.Holder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has the
    // wrong class. The number field is read as a TextView, so an EditText, which extends it, also
    // passes.
    target.ed_complain_about_the_number = Utils.findRequiredViewAsType(source, R.id.ed_complain_about_the_number, "field 'ed_complain_about_the_number'", TextView.class);
    target.iv_reduce = Utils.findRequiredViewAsType(source, R.id.iv_reduce, "field 'iv_reduce'", ImageButton.class);
    target.rl_image_describe = Utils.findRequiredViewAsType(source, R.id.rl_image_describe, "field 'rl_image_describe'", RelativeLayout.class);
    target.iv_grid_image = Utils.findRequiredViewAsType(source, R.id.iv_grid_image, "field 'iv_grid_image'", ImageView.class);
    target.iv_grid_image_ = Utils.findRequiredViewAsType(source, R.id.iv_grid_image_, "field 'iv_grid_image_'", ImageView.class);
    target.ll_img = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'll_img'", LinearLayout.class);
    target.rl_complain_detail = Utils.findRequiredViewAsType(source, R.id.rl_complain_detail, "field 'rl_complain_detail'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ComplainDetailAdapter.Holder target = this.target;
    // A repeated unbind throws instead of clearing an already cleared holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding gives up its reference first; the fields below are cleared through the local
    // copy.
    this.target = null;

    target.ed_complain_about_the_number = null;
    target.iv_reduce = null;
    target.rl_image_describe = null;
    target.iv_grid_image = null;
    target.iv_grid_image_ = null;
    target.ll_img = null;
    target.rl_complain_detail = null;
  }
}

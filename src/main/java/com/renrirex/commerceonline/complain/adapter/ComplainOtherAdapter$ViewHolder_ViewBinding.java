/*
 * Resolves the seven views of a contract row from a source view into a
 * ComplainOtherAdapter.ViewHolder and releases them again in unbind(). Each lookup checks that the
 * id exists and that the view has the expected class. unbind() clears the same set of fields that
 * the constructor filled.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplainOtherAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind(). unbind() nulls it before clearing
   * the fields, so a repeated call throws IllegalStateException.
   */
  private ComplainOtherAdapter.ViewHolder target;

  public ComplainOtherAdapter$ViewHolder_ViewBinding(ComplainOtherAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of another class, throws at bind time and names the field, instead
    // of failing later at use.
    target.cb_item_contract = Utils.findRequiredViewAsType(source, R.id.cb_item_contract, "field 'cb_item_contract'", CheckBox.class);
    target.tv_item_contract = Utils.findRequiredViewAsType(source, R.id.tv_item_contract, "field 'tv_item_contract'", TextView.class);
    target.ll_had_used = Utils.findRequiredViewAsType(source, R.id.ll_had_used, "field 'll_had_used'", LinearLayout.class);
    target.ll_has_mistake = Utils.findRequiredViewAsType(source, R.id.ll_has_mistake, "field 'll_has_mistake'", LinearLayout.class);
    target.iv_used_logo = Utils.findRequiredViewAsType(source, R.id.iv_used_logo, "field 'iv_used_logo'", ImageView.class);
    target.tv_used_text = Utils.findRequiredViewAsType(source, R.id.tv_used_text, "field 'tv_used_text'", TextView.class);
    // rl_item is the container that the adapter gives the tap listener for opening the factory
    // dialog.
    target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ComplainOtherAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_item_contract = null;
    target.tv_item_contract = null;
    target.ll_had_used = null;
    target.ll_has_mistake = null;
    target.iv_used_logo = null;
    target.tv_used_text = null;
    target.rl_item = null;
  }
}

/*
 * Binds the ten TextViews of a complaint list row to the fields of
 * ComplainReadyListAdapter.ViewHolder, and clears them again on unbind. The constructor fills
 * every field from the inflated source view. Unbind drops the target reference first, so a second
 * call is rejected.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplainReadyListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ComplainReadyListAdapter.ViewHolder target;

  public ComplainReadyListAdapter$ViewHolder_ViewBinding(ComplainReadyListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or is not a TextView, and the quoted field name goes
    // into the message. A layout that lacks any of these ids therefore fails at bind time rather
    // than on first use.
    target.tv_item_company = Utils.findRequiredViewAsType(source, R.id.tv_item_company, "field 'tv_item_company'", TextView.class);
    target.tv_item_type = Utils.findRequiredViewAsType(source, R.id.tv_item_type, "field 'tv_item_type'", TextView.class);
    target.tv_item_date = Utils.findRequiredViewAsType(source, R.id.tv_item_date, "field 'tv_item_date'", TextView.class);
    target.tv_item_email = Utils.findRequiredViewAsType(source, R.id.tv_item_email, "field 'tv_item_email'", TextView.class);
    target.tv_dissent = Utils.findRequiredViewAsType(source, R.id.tv_dissent, "field 'tv_dissent'", TextView.class);
    target.tv_item_check_logistics = Utils.findRequiredViewAsType(source, R.id.tv_item_check_logistics, "field 'tv_item_check_logistics'", TextView.class);
    target.tv_huifuyonghu = Utils.findRequiredViewAsType(source, R.id.tv_huifuyonghu, "field 'tv_huifuyonghu'", TextView.class);
    target.tv_send_research_institute = Utils.findRequiredViewAsType(source, R.id.tv_send_research_institute, "field 'tv_send_research_institute'", TextView.class);
    target.tv_item_check_status = Utils.findRequiredViewAsType(source, R.id.tv_item_check_status, "field 'tv_item_check_status'", TextView.class);
    target.tv_in_factory = Utils.findRequiredViewAsType(source, R.id.tv_in_factory, "field 'tv_in_factory'", TextView.class);
  }

  @Override
  public void unbind() {
    ComplainReadyListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the row's views from the holder; the fields cleared here must
    // match the ten set in the constructor.
    target.tv_item_company = null;
    target.tv_item_type = null;
    target.tv_item_date = null;
    target.tv_item_email = null;
    target.tv_dissent = null;
    target.tv_item_check_logistics = null;
    target.tv_huifuyonghu = null;
    target.tv_send_research_institute = null;
    target.tv_item_check_status = null;
    target.tv_in_factory = null;
  }
}

/*
 * Looks up a complaint row's four TextViews and its delete ViewGroup by id, requiring each to
 * exist with the expected type, and stores them on the given ViewHolder; unbind nulls these fields
 * and the target.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplainListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ComplainListAdapter.ViewHolder target;

  public ComplainListAdapter$ViewHolder_ViewBinding(ComplainListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_item_company = Utils.findRequiredViewAsType(source, R.id.tv_item_company, "field 'tv_item_company'", TextView.class);
    target.tv_item_type = Utils.findRequiredViewAsType(source, R.id.tv_item_type, "field 'tv_item_type'", TextView.class);
    target.tv_item_date = Utils.findRequiredViewAsType(source, R.id.tv_item_date, "field 'tv_item_date'", TextView.class);
    target.tv_item_email = Utils.findRequiredViewAsType(source, R.id.tv_item_email, "field 'tv_item_email'", TextView.class);
    target.deleteHolder = Utils.findRequiredViewAsType(source, R.id.holder, "field 'deleteHolder'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ComplainListAdapter.ViewHolder target = this.target;
    // The target is read and cleared before the fields are released, so a second unbind throws
    // instead of running again on a holder that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_item_company = null;
    target.tv_item_type = null;
    target.tv_item_date = null;
    target.tv_item_email = null;
    target.deleteHolder = null;
  }
}

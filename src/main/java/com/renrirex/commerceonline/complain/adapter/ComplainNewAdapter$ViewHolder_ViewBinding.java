/*
 * Looks up the five views of a complaint row inside a source view and stores them in a
 * ComplainNewAdapter.ViewHolder. The constructor does the binding once, and unbind() releases
 * those references; unbind() may run only once after that.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplainNewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private ComplainNewAdapter.ViewHolder target;

  public ComplainNewAdapter$ViewHolder_ViewBinding(ComplainNewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: if an id is missing or its view has another class,
    // findRequiredViewAsType throws and names the field in the message.
    target.tv_item_company = Utils.findRequiredViewAsType(source, R.id.tv_item_company, "field 'tv_item_company'", TextView.class);
    target.tv_item_type = Utils.findRequiredViewAsType(source, R.id.tv_item_type, "field 'tv_item_type'", TextView.class);
    target.tv_item_date = Utils.findRequiredViewAsType(source, R.id.tv_item_date, "field 'tv_item_date'", TextView.class);
    target.tv_item_email = Utils.findRequiredViewAsType(source, R.id.tv_item_email, "field 'tv_item_email'", TextView.class);
    // The delete area is found by the id holder and typed only as ViewGroup, so any container with
    // that id satisfies the lookup.
    target.deleteHolder = Utils.findRequiredViewAsType(source, R.id.holder, "field 'deleteHolder'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ComplainNewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_item_company = null;
    target.tv_item_type = null;
    target.tv_item_date = null;
    target.tv_item_email = null;
    target.deleteHolder = null;
  }
}

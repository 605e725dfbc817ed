/*
 * Binds the three views of a BusinessindexReduceNewAdapter row to its holder's fields by resource
 * ID, and nulls those fields again on unbind, so a holder is bound once and then released once.
 */
package com.renrirex.commerceonline.ywsp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class BusinessindexReduceNewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BusinessindexReduceNewAdapter.ViewHolder target;

  public BusinessindexReduceNewAdapter$ViewHolder_ViewBinding(BusinessindexReduceNewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the row layout lacks the ID, or the view there is not the named
    // type, ButterKnife throws at bind time, with the quoted field name in the message.
    target.logo = Utils.findRequiredViewAsType(source, R.id.iv_business_index_logo, "field 'logo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_business_index_name, "field 'name'", TextView.class);
    target.tv_ywqr_count = Utils.findRequiredViewAsType(source, R.id.tv_ywqr_count, "field 'tv_ywqr_count'", TextView.class);
  }

  @Override
  public void unbind() {
    BusinessindexReduceNewAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call always fails here instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.name = null;
    target.tv_ywqr_count = null;
  }
}

/*
 * Fills a row holder's icon, name and count-badge views from the row view, and clears those fields
 * again on unbind.
 */
package com.renrirex.commerceonline.ywsp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class BusinessindexAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BusinessindexAdapter.ViewHolder target;

  public BusinessindexAdapter$ViewHolder_ViewBinding(BusinessindexAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or if the view has a different
    // type.
    target.logo = Utils.findRequiredViewAsType(source, R.id.iv_business_index_logo, "field 'logo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_business_index_name, "field 'name'", TextView.class);
    target.tv_ywqr_count = Utils.findRequiredViewAsType(source, R.id.tv_ywqr_count, "field 'tv_ywqr_count'", TextView.class);
  }

  @Override
  public void unbind() {
    BusinessindexAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind call fail at once.
    this.target = null;

    target.logo = null;
    target.name = null;
    target.tv_ywqr_count = null;
  }
}

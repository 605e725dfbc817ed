/*
 * Ties a BusinessindexAddNewAdapter row holder to its row view by finding the icon, title and
 * badge views by id in source, failing at once when one is absent or not of the expected type;
 * unbind releases them again.
 */
package com.renrirex.commerceonline.ywsp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class BusinessindexAddNewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BusinessindexAddNewAdapter.ViewHolder target;

  public BusinessindexAddNewAdapter$ViewHolder_ViewBinding(BusinessindexAddNewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.iv_business_index_logo, "field 'logo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_business_index_name, "field 'name'", TextView.class);
    target.tv_ywqr_count = Utils.findRequiredViewAsType(source, R.id.tv_ywqr_count, "field 'tv_ywqr_count'", TextView.class);
  }

  @Override
  public void unbind() {
    BusinessindexAddNewAdapter.ViewHolder target = this.target;
    // Copying target into a local before nulling the field still lets the holder's views be
    // cleared, and a repeated unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.name = null;
    target.tv_ywqr_count = null;
  }
}

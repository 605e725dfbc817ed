/*
 * Binds the three views of one BusinessindexNewListAdapter row holder to their layout ids, and
 * clears them again; the holder's constructor creates this binding through ButterKnife.bind, and
 * unbind may run only once per binding.
 */
package com.renrirex.commerceonline.ywsp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class BusinessindexNewListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BusinessindexNewListAdapter.ViewHolder target;

  public BusinessindexNewListAdapter$ViewHolder_ViewBinding(BusinessindexNewListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or belongs to another
    // view type, and quotes the field text in the message.
    target.logo = Utils.findRequiredViewAsType(source, R.id.iv_business_index_logo, "field 'logo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_business_index_name, "field 'name'", TextView.class);
    target.tv_ywqr_count = Utils.findRequiredViewAsType(source, R.id.tv_ywqr_count, "field 'tv_ywqr_count'", TextView.class);
  }

  @Override
  public void unbind() {
    BusinessindexNewListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.name = null;
    target.tv_ywqr_count = null;
  }
}

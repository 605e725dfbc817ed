/*
 * Wires the logo image, name text and count badge of one ProcessReduceAdapter row into the
 * ViewHolder fields by view id, and releases them later. ButterKnife.bind in the ViewHolder
 * constructor reaches this constructor, so each inflated row's fields are set once.
 */
package com.renrirex.commerceonline.businessconfirmation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ProcessReduceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProcessReduceAdapter.ViewHolder target;

  public ProcessReduceAdapter$ViewHolder_ViewBinding(ProcessReduceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view has another type, and the
    // quoted field name goes into that error.
    target.logo = Utils.findRequiredViewAsType(source, R.id.iv_business_index_logo, "field 'logo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_business_index_name, "field 'name'", TextView.class);
    target.tv_ywqr_count = Utils.findRequiredViewAsType(source, R.id.tv_ywqr_count, "field 'tv_ywqr_count'", TextView.class);
  }

  @Override
  public void unbind() {
    ProcessReduceAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.name = null;
    target.tv_ywqr_count = null;
  }
}

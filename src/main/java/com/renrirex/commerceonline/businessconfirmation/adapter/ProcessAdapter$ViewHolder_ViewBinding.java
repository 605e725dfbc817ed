/*
 * Binds the logo, name and count badge views of a ProcessAdapter row holder by id. unbind() nulls
 * them once and throws on a second call.
 */
package com.renrirex.commerceonline.businessconfirmation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ProcessAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProcessAdapter.ViewHolder target;

  public ProcessAdapter$ViewHolder_ViewBinding(ProcessAdapter.ViewHolder target, View source) {
    this.target = target;

    // The field names differ from the layout ids, so renaming a layout id means updating the id
    // here, not the field.
    target.logo = Utils.findRequiredViewAsType(source, R.id.iv_business_index_logo, "field 'logo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_business_index_name, "field 'name'", TextView.class);
    target.tv_ywqr_count = Utils.findRequiredViewAsType(source, R.id.tv_ywqr_count, "field 'tv_ywqr_count'", TextView.class);
  }

  @Override
  public void unbind() {
    ProcessAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.name = null;
    target.tv_ywqr_count = null;
  }
}

/*
 * Binds the content and reserve text views of a vehicle-date row into
 * VehicleInformationListAdapter.Holder, and clears them on unbind.
 */
package com.renrirex.commerceonline.car.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class VehicleInformationListAdapter$Holder_ViewBinding implements Unbinder {
  private VehicleInformationListAdapter.Holder target;

  public VehicleInformationListAdapter$Holder_ViewBinding(VehicleInformationListAdapter.Holder target,
      View source) {
    this.target = target;

    // A missing id throws IllegalStateException naming the field. Both views must therefore exist
    // in the row layout, even though the adapter shows only one at a time.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_reserve = Utils.findRequiredViewAsType(source, R.id.tv_reserve, "field 'tv_reserve'", TextView.class);
  }

  @Override
  public void unbind() {
    VehicleInformationListAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
    target.tv_reserve = null;
  }
}

package com.renrirex.commerceonline.car.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevik.email.R;

/**
 * The tv_title id comes from com.velnevik.email.R, not the R the adapter inflates with. A missing
 * view throws at bind time.
 */
public class VehicleReserveInformationAdapter$Holder_ViewBinding implements Unbinder {
  private VehicleReserveInformationAdapter.Holder target;

  public VehicleReserveInformationAdapter$Holder_ViewBinding(VehicleReserveInformationAdapter.Holder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    VehicleReserveInformationAdapter.Holder target = this.target;
    // A second unbind throws, since the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
  }
}

/*
 * Wires the five views of an adjustment row into CarAdjustAdapter.Holder: the image, name, plate,
 * capacity and change label. It releases them again on unbind.
 */
package com.renrirex.commerceonline.car.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class CarAdjustAdapter$Holder_ViewBinding implements Unbinder {
  private CarAdjustAdapter.Holder target;

  public CarAdjustAdapter$Holder_ViewBinding(CarAdjustAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the row layout lacks the id, and the message
    // uses the quoted field description. A layout edit that drops one of these views therefore
    // fails at the first bind, not later.
    target.iv_car_image = Utils.findRequiredViewAsType(source, R.id.iv_car_image, "field 'iv_car_image'", ImageView.class);
    target.tv_car_name = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tv_car_name'", TextView.class);
    target.tv_car_number = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tv_car_number'", TextView.class);
    target.tv_car_person_number = Utils.findRequiredViewAsType(source, R.id.tv_car_person_number, "field 'tv_car_person_number'", TextView.class);
    target.tv_car_change = Utils.findRequiredViewAsType(source, R.id.tv_car_change, "field 'tv_car_change'", TextView.class);
  }

  @Override
  public void unbind() {
    CarAdjustAdapter.Holder target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_car_image = null;
    target.tv_car_name = null;
    target.tv_car_number = null;
    target.tv_car_person_number = null;
    target.tv_car_change = null;
  }
}

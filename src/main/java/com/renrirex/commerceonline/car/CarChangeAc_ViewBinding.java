/*
 * Connects CarChangeAc's four view fields to views found by id, requiring each to exist with the
 * declared type, and nulls them on unbind. A second unbind fails.
 */
package com.renrirex.commerceonline.car;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class CarChangeAc_ViewBinding implements Unbinder {
  private CarChangeAc target;

  @UiThread
  public CarChangeAc_ViewBinding(CarChangeAc target) {
    // With no root given, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarChangeAc_ViewBinding(CarChangeAc target, View source) {
    this.target = target;

    target.iv_car_image = Utils.findRequiredViewAsType(source, R.id.iv_car_image, "field 'iv_car_image'", ImageView.class);
    target.tv_car_name = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tv_car_name'", TextView.class);
    target.tv_car_number = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tv_car_number'", TextView.class);
    target.tv_car_type = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tv_car_type'", TextView.class);
  }

  @Override
  public void unbind() {
    CarChangeAc target = this.target;
    // Clearing the target first makes a repeated unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_car_image = null;
    target.tv_car_name = null;
    target.tv_car_number = null;
    target.tv_car_type = null;
  }
}

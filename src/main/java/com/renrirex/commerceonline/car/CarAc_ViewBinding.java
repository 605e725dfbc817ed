/*
 * Connects CarAc's view fields to the views in its layout and detaches them again. Each of the
 * seven fields is looked up by id as a required view of its expected type; unbind clears the
 * target and then nulls every field.
 */
package com.renrirex.commerceonline.car;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.CanotSlidingViewpager;
import com.renrirex.commerceonline.widget.HuyListView;

public class CarAc_ViewBinding implements Unbinder {
  private CarAc target;

  public CarAc_ViewBinding(CarAc target) {
    // Searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CarAc_ViewBinding(CarAc target, View source) {
    this.target = target;

    // A missing or wrongly typed view fails here, with the field name in the message.
    target.monthText = Utils.findRequiredViewAsType(source, R.id.tvCurrentMonth, "field 'monthText'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_calendar, "field 'mViewPager'", CanotSlidingViewpager.class);
    target.lv_car = Utils.findRequiredViewAsType(source, R.id.lv_car, "field 'lv_car'", HuyListView.class);
    target.iv_car_image = Utils.findRequiredViewAsType(source, R.id.iv_car_image, "field 'iv_car_image'", ImageView.class);
    target.tv_car_name = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tv_car_name'", TextView.class);
    target.tv_car_number = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tv_car_number'", TextView.class);
    target.tv_car_type = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tv_car_type'", TextView.class);
  }

  @Override
  public void unbind() {
    CarAc target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monthText = null;
    target.mViewPager = null;
    target.lv_car = null;
    target.iv_car_image = null;
    target.tv_car_name = null;
    target.tv_car_number = null;
    target.tv_car_type = null;
  }
}

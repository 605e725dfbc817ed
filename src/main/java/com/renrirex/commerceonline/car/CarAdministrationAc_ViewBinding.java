/*
 * Connects CarAdministrationAc's view fields to views found by id in a given root view, and clears
 * them again on unbind. Each lookup requires the view to exist with the declared type. After
 * unbind the binding holds no activity, so a second call fails.
 */
package com.renrirex.commerceonline.car;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.CanotSlidingViewpager;
import com.renrirex.commerceonline.widget.HuyListView;

public class CarAdministrationAc_ViewBinding implements Unbinder {
  private CarAdministrationAc target;

  @UiThread
  public CarAdministrationAc_ViewBinding(CarAdministrationAc target) {
    // With no root given, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarAdministrationAc_ViewBinding(CarAdministrationAc target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view is of another type; the quoted field name
    // is used in that error message.
    target.monthText = Utils.findRequiredViewAsType(source, R.id.tvCurrentMonth, "field 'monthText'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_calendar, "field 'mViewPager'", CanotSlidingViewpager.class);
    target.lv_car = Utils.findRequiredViewAsType(source, R.id.lv_car, "field 'lv_car'", HuyListView.class);
    target.iv_car_image = Utils.findRequiredViewAsType(source, R.id.iv_car_image, "field 'iv_car_image'", ImageView.class);
    target.tv_car_name = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tv_car_name'", TextView.class);
    target.tv_car_number = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tv_car_number'", TextView.class);
    target.tv_car_type = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tv_car_type'", TextView.class);
    target.ll_car = Utils.findRequiredViewAsType(source, R.id.ll_car, "field 'll_car'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CarAdministrationAc target = this.target;
    // Clearing the target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monthText = null;
    target.mViewPager = null;
    target.lv_car = null;
    target.iv_car_image = null;
    target.tv_car_name = null;
    target.tv_car_number = null;
    target.tv_car_type = null;
    target.ll_car = null;
  }
}

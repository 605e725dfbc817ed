/*
 * Connects VehicleUsingAc to its six list views (the week header, the car grid and the four
 * per-car lists) by looking each id up under a root view. Each lookup throws if its id is absent
 * or the view has another type, so the layout must contain all six. unbind nulls these fields and
 * the target, and a second unbind throws IllegalStateException.
 */
package com.renrirex.commerceonline.car;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.HuyListView;

public class VehicleUsingAc_ViewBinding implements Unbinder {
    private VehicleUsingAc target;

    public VehicleUsingAc_ViewBinding(VehicleUsingAc target) {
        // Without an explicit root, the whole window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public VehicleUsingAc_ViewBinding(VehicleUsingAc target, View source) {
        this.target = target;

        target.lv_week = Utils.findRequiredViewAsType(source, R.id.lv_week, "field 'lv_week'", HuyListView.class);
        target.lv_car_content = Utils.findRequiredViewAsType(source, R.id.lv_car_content, "field 'lv_car_content'", GridView.class);
        target.lv_one = Utils.findRequiredViewAsType(source, R.id.lv_one, "field 'lv_one'", HuyListView.class);
        target.lv_two = Utils.findRequiredViewAsType(source, R.id.lv_two, "field 'lv_two'", HuyListView.class);
        target.lv_three = Utils.findRequiredViewAsType(source, R.id.lv_three, "field 'lv_three'", HuyListView.class);
        target.lv_four = Utils.findRequiredViewAsType(source, R.id.lv_four, "field 'lv_four'", HuyListView.class);
    }

    @Override
    public void unbind() {
        VehicleUsingAc target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv_week = null;
        target.lv_car_content = null;
        target.lv_one = null;
        target.lv_two = null;
        target.lv_three = null;
        target.lv_four = null;
    }
}

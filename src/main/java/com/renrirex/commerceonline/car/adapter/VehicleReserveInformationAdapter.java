/*
 * Shows one row per car, holding only the car's name. setList replaces the cars and refreshes, and
 * getView recycles row views through a tagged Holder whose title view ButterKnife fills.
 */
package com.renrirex.commerceonline.car.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.car.bean.UsingVehicleBean;

import java.util.ArrayList;
import java.util.List;

public class VehicleReserveInformationAdapter extends BaseAdapter {
    Activity activity;
    /**
     * The list starts empty, and a null passed to setList also reads as zero rows in getCount.
     */
    List<UsingVehicleBean.DataBean.CarsBean> list = new ArrayList<>();
    List<Object> myList = new ArrayList<>();

    int number = 0;

    public VehicleReserveInformationAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<UsingVehicleBean.DataBean.CarsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup viewGroup) {
        Holder holder;
        if (converView == null) {
            // Inflating with the parent but attachToRoot false applies the layout root's
            // parameters and leaves attaching the row to the list.
            converView = LayoutInflater.from(activity).inflate(R.layout.item_vehicle_using_information, viewGroup, false);
            holder = new Holder(converView);
            converView.setTag(holder);
        } else {
            holder = (Holder) converView.getTag();
        }
        // The title is reset on every call, because a recycled row still shows the previous car's
        // name.
        holder.tv_title.setText(list.get(position).getCarName());
        return converView;
    }

    class Holder {
        TextView tv_title;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Shows cars offered for adjustment. setList supplies the rows, and getView recycles row views
 * through a tagged Holder. getView writes the name, plate number and capacity labels, loads the
 * picture with Glide, and sets a replace or replaced label from the change type.
 */
package com.renrirex.commerceonline.car.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.car.bean.CarAdjustBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;

import java.util.List;

public class CarAdjustAdapter extends BaseAdapter {
    Activity activity;
    List<CarAdjustBean.DataBean> list;
    int type = 1;

    public CarAdjustAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replacing the list and notifying makes the attached view ask getCount again and rebind the
     * visible rows.
     */
    public void setList(List<CarAdjustBean.DataBean> list) {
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
            converView = LayoutInflater.from(activity).inflate(R.layout.item_adjust_car, viewGroup, false);
            holder = new Holder(converView);
            converView.setTag(holder);
        } else {
            holder = (Holder) converView.getTag();
        }
        // Every row value is rewritten on each call, because a recycled view still carries the
        // previous row's text.
        holder.tv_car_name.setText(list.get(position).getCarName());
        holder.tv_car_number.setText("车牌号:" + list.get(position).getCarNum());
        holder.tv_car_person_number.setText("容纳人数:" + list.get(position).getCarType());

        // DiskCacheStrategy.ALL caches both the source image and the center-cropped result on
        // disk. Showing a row again can then skip the download. The size callback does nothing.
        Glide.with(activity).load(list.get(position).getCarPicture()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_car_image).getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {

            }
        });
        // The null check comes first so that equals is never called on null. Null and "0" both
        // show 替换 (replace); any other value shows 已替换 (replaced).
        if (list.get(position).getChangeType() == null) {
            holder.tv_car_change.setText("替换");
        } else if (list.get(position).getChangeType().equals("0")) {
            holder.tv_car_change.setText("替换");
        } else
            holder.tv_car_change.setText("已替换");
        return converView;
    }

    class Holder {
        ImageView iv_car_image;
        TextView tv_car_name;
        TextView tv_car_number;
        TextView tv_car_person_number;
        TextView tv_car_change;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Lists per-date reservation entries for vehicles. The constructor fixes today's date as a
 * yyyyMMdd integer, and setList and setUUid update state and refresh. getView shows each entry
 * either as plain text or as a reserve button that opens AppointmentCarAc. Buttons for dates
 * before today are disabled and grayed.
 */
package com.renrirex.commerceonline.car.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.car.AppointmentCarAc;
import com.renrirex.commerceonline.car.bean.UsingVehicleBean;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VehicleInformationListAdapter extends BaseAdapter {
    Activity activity;
    /**
     * The list starts empty rather than null, and setList(null) still gives zero rows through
     * getCount.
     */
    List<UsingVehicleBean.DataBean.CarsBean.ReservationsBean> list = new ArrayList<>();
    String uuid;
    SimpleDateFormat simpleDateFormat;
    Date date;
    int now = 0;

    public VehicleInformationListAdapter(Activity activity) {
        this.activity = activity;

        // Today's date is computed only once here, so rows are compared with the day the adapter
        // was created. yyyyMMdd puts year, month and day in falling order of significance, so
        // integer order matches calendar order.
        simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        date = new Date(System.currentTimeMillis());
        LogUtil.showLargeLog("Date获取当前日期时间" + simpleDateFormat.format(date));
        now = Integer.parseInt(simpleDateFormat.format(date));
    }

    public void setList(List<UsingVehicleBean.DataBean.CarsBean.ReservationsBean> list) {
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

    /**
     * The uuid is passed to AppointmentCarAc on each reserve click, and is sent as null until this
     * is called.
     */
    public void setUUid(String s) {
        this.uuid = s;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View converView, ViewGroup viewGroup) {
        Holder holder;
        if (converView == null) {
            converView = LayoutInflater.from(activity).inflate(R.layout.item_using_vehicle, viewGroup, false);
            holder = new Holder(converView);
            converView.setTag(holder);
        } else {
            holder = (Holder) converView.getTag();
        }
        // Each row date must parse as an integer in the same yyyyMMdd form as now; anything else
        // throws NumberFormatException.
        final int date = Integer.parseInt(list.get(position).getDate());

        LogUtil.showLargeLog("date=" + date);
        LogUtil.showLargeLog("now=" + now);

        // Past dates cannot be reserved
        if (date < now) {
            // Both branches set the enabled state and the background, because a recycled view
            // keeps the previous row's. A disabled view ignores clicks, so the listener set below
            // does not fire for past dates.
            holder.tv_reserve.setEnabled(false);
            LogUtil.showLargeLog("false");
            holder.tv_reserve.setBackgroundResource(R.drawable.circular_all_gray);
        } else {
            holder.tv_reserve.setEnabled(true);
            LogUtil.showLargeLog("true");
            holder.tv_reserve.setBackgroundResource(R.drawable.circular_all_blue);
        }


        // Only reserve type "N" shows the button, labelled with the reserve info; any other value
        // shows the info as plain text. getReserveType must not return null, or equals throws.
        if (list.get(position).getReserveType().equals("N")) {
            holder.tv_content.setVisibility(View.GONE);
            holder.tv_reserve.setVisibility(View.VISIBLE);
            holder.tv_reserve.setText(list.get(position).getReserveInfo());

        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_reserve.setVisibility(View.GONE);
            holder.tv_content.setText(list.get(position).getReserveInfo());

        }

        // The listener is replaced on every bind, so it captures this row's final position. The
        // time and showTime extras both carry the same raw date string.
        holder.tv_reserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AppointmentCarAc.class);
                intent.putExtra("time", list.get(position).getDate());
                intent.putExtra("showTime", list.get(position).getDate());
                intent.putExtra("uuid", uuid);
                activity.startActivity(intent);
            }
        });
        return converView;
    }

    class Holder {
        TextView tv_content;
        TextView tv_reserve;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Backs the admin view of car reservations. setList stores the rows and refreshes, and getView
 * recycles row views through a tagged Holder. Each row shows the reservation period as month and
 * day, plus the person who made the booking. It inflates the same item_car layout as CarAadpter.
 * Its row text differs only in the name label and a space before the dash.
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
import com.renrirex.commerceonline.car.bean.CarDateBean;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CarAdminAadpter extends BaseAdapter {
    Activity activity;
    List<CarDateBean.DataBean.ListCarReservationBean> list;
    String beginTime;
    String endTime;
    Gson gson = new Gson();

    public CarAdminAadpter(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<CarDateBean.DataBean.ListCarReservationBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list set, the count is zero, so no row is built.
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
    public View getView(int position, View converView, ViewGroup viewGroup) {
        Holder holder;
        if (converView == null) {
            converView = LayoutInflater.from(activity).inflate(R.layout.item_car, viewGroup, false);
            holder = new Holder(converView);
            converView.setTag(holder);
        } else {
            holder = (Holder) converView.getTag();
        }
        // Index 4-5 is read as the month, and index 6 to the end as the day. Strings shorter than
        // 6 characters throw StringIndexOutOfBoundsException.
        String timeStart = list.get(position).getUseDateBegin().substring(4, 6);
        String timeStart1 = list.get(position).getUseDateBegin().substring(6, list.get(position).getUseDateBegin().length());
        String timeEnd = list.get(position).getUseDateEnd().substring(4, 6);
        String timeEnd1 = list.get(position).getUseDateEnd().substring(6, list.get(position).getUseDateEnd().length());

        holder.tv_time.setText(timeStart + "月" + timeStart1 + "日 -" + timeEnd + "月" + timeEnd1 + "日");
        holder.tv_name.setText("预约人:" + list.get(position).getUserName());

        return converView;
    }


    // Converts a formatted date to a timestamp in seconds, or null if it cannot be parsed
    public String data(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        String d = null;
        try {
            // The first 10 digits of the parsed date's millisecond value are kept, which drops the
            // last three digits of a 13-digit value. A parse error, a null input or a too-short
            // number is caught, and the method returns null.
            d = String.valueOf(sdf.parse(time).getTime()).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    class Holder {
        TextView tv_time;
        TextView tv_name;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Backs a list of car reservations. setList swaps the data and refreshes, and getCount sizes the
 * list from it. getView reuses row views through a tagged Holder, whose fields ButterKnife fills
 * through CarAadpter$Holder_ViewBinding. Each row shows the use period as month and day, taken
 * from the begin and end strings, plus the user's name.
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

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CarAadpter extends BaseAdapter {
    Activity activity;
    List<CarDateBean.DataBean.ListCarReservationBean> list;

    public CarAadpter(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<CarDateBean.DataBean.ListCarReservationBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list asks for no row views before setList supplies
        // data.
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
        // Characters 4-5 of each date string become the month, and everything from index 6 becomes
        // the day. An 8-character value gives a two-digit month and a two-digit day. A string
        // shorter than 6 characters throws StringIndexOutOfBoundsException.
        String timeStart = list.get(position).getUseDateBegin().substring(4, 6);
        String timeStart1 = list.get(position).getUseDateBegin().substring(6, list.get(position).getUseDateBegin().length());
        String timeEnd = list.get(position).getUseDateEnd().substring(4, 6);
        String timeEnd1 = list.get(position).getUseDateEnd().substring(6, list.get(position).getUseDateEnd().length());
        holder.tv_time.setText(timeStart + "月" + timeStart1 + "日-" + timeEnd + "月" + timeEnd1+"日");
        holder.tv_name.setText("使用人:" + list.get(position).getUserName());
        return converView;
    }

    // Converts a formatted date to a timestamp in seconds, or null if it cannot be parsed
    public String data(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        String d = null;
        try {
            // getTime gives milliseconds, and keeping the first 10 digits of a 13-digit value
            // drops the last three, which amounts to dividing by 1000. A parse error, a null input
            // or a number with fewer than 10 digits is caught and leaves d null.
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

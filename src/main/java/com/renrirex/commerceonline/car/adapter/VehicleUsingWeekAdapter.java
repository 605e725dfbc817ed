package com.renrirex.commerceonline.car.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The days of the shown week, one a row, beside the cars' reservation columns.
 */
public class VehicleUsingWeekAdapter extends BaseAdapter {

    private final Context context;
    private List<String> list = new ArrayList<>();

    public VehicleUsingWeekAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<String> list) {
        this.list = list == null ? new ArrayList<String>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView tv = view instanceof TextView ? (TextView) view : new TextView(context);
        tv.setGravity(Gravity.CENTER);
        // as tall as the cars' rows beside it: their header (43dp) for the blank first label, a day's cell (48dp) for the days
        tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) ((position == 0 ? 43 : 48) * context.getResources().getDisplayMetrics().density)));
        tv.setText(list.get(position));
        return tv;
    }
}

/*
 * Shows grid beans as single TextViews with the icon drawn above the name. setList swaps the list
 * and refreshes the grid, and getView reuses a recycled TextView when it gets one.
 */
package com.renrirex.commerceonline.navigation.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrirex.commerceonline.navigation.entity.HomeGridBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiles of the home grid: icon above name.
 */
public class HomeNewGridAdapter extends BaseAdapter {

    protected final Context context;
    private List<HomeGridBean> list = new ArrayList<HomeGridBean>();

    public HomeNewGridAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<HomeGridBean> list) {
        // Null becomes an empty list, so getCount and getView never see null.
        this.list = list == null ? new ArrayList<HomeGridBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HomeGridBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view that is not a TextView is dropped and a new one is made. Every property
        // is set again below, so a reused tile keeps nothing from its old item.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        HomeGridBean bean = list.get(position);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(4, 16, 4, 16);
        tv.setText(bean.getName());
        // getIcon is a drawable resource id placed in the top slot, and 0 leaves the slot empty.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, bean.getIcon(), 0, 0);
        tv.setCompoundDrawablePadding(6);
        return tv;
    }
}

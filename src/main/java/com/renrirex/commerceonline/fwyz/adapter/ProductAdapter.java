/*
 * Adapter for a sticky-header list whose rows are plain strings in the platform's single-text
 * layout. Every row reports header id 0, so one shared header sits above all of them. setList
 * swaps the data and refreshes the list.
 */
package com.renrirex.commerceonline.fwyz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrirex.commerceonline.widget.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Numbers searched before (bundle or contract numbers), one a row under one "history" header.
 */
public class ProductAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Context context;
    private List<String> list = new ArrayList<>();

    public ProductAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<String> list) {
        // Null is turned into an empty list; a non-null list is kept by reference, not copied.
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
        // Inflates a row only when none is recycled.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(list.get(position));
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled header only when it is a TextView; otherwise a new one is built.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Padding is 8 dp converted to pixels: at density 2.0 that gives 16 px at the sides and 8
        // px at the top and bottom.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setBackgroundColor(0xFFEEEEEE);
        tv.setTextColor(Color.GRAY);
        tv.setText("历史记录");
        return tv;
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }
}

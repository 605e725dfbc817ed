/*
 * Shows each string as one row of the platform's simple_list_item_1 layout; setList replaces the
 * list and has the list view redraw.
 */
package com.renrirex.commerceonline.quality.ac.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Discussion lines of a quality case, one a row.
 */
public class QualityChatAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<String> list = new ArrayList<>();

    public QualityChatAdapter(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<String> list) {
        // Null becomes an empty list, so getCount returns 0.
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
        // A row is inflated only when no recycled view is given; a reused row just has its text1
        // replaced.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(list.get(position));
        return view;
    }
}

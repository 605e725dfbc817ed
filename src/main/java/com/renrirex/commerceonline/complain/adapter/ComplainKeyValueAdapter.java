/*
 * Pairs a list of titles with a list of values by index and shows each pair in one two-column row.
 * The two setters are independent and each refreshes the list view, so they may be called in
 * either order.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column rows: titles from setList and values from setContent at the same index. The row count
 * follows the titles; a missing value shows empty.
 */
public class ComplainKeyValueAdapter extends BaseAdapter {

    /**
     * Protected, so subclasses can build rows from the same context and lists.
     */
    protected Context context;
    protected List<String> list = new ArrayList<>();
    /**
     * Values at the same index as the titles in list.
     */
    protected List<String> content = new ArrayList<>();

    public ComplainKeyValueAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<String> list) {
        // A null list becomes an empty one, so getCount and at() do not fail on it.
        this.list = list == null ? new ArrayList<String>() : list;
        notifyDataSetChanged();
    }

    public void setContent(List<String> content) {
        // A null list is treated as no values.
        this.content = content == null ? new ArrayList<String>() : content;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count follows the titles only: 3 titles and 2 values give 3 rows, and the third
        // row's value is empty.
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

    static String at(List<String> l, int i) {
        // Gives "" for a null list, an index past the end or a null element, so a short values
        // list never throws.
        return l != null && i < l.size() && l.get(i) != null ? l.get(i) : "";
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The row layout is inflated only when there is no recycled view.
            view = LayoutInflater.from(context).inflate(R.layout.item_complain_performance, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(at(list, position));
        ((TextView) view.findViewById(R.id.tv_content)).setText(at(content, position));
        return view;
    }
}

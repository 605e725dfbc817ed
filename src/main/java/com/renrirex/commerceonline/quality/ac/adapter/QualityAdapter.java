/*
 * Lists strings in rows inflated from item_complain_performance, putting each string in tv_title
 * and clearing tv_content.
 */
package com.renrirex.commerceonline.quality.ac.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;

import java.util.ArrayList;

/**
 * The item labels of a quality case, one row each, with room for the value beside it.
 */
public class QualityAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<String> list = new ArrayList<>();

    public QualityAdapter(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<String> list) {
        // Null becomes an empty list; the given list is kept by reference, not copied.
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
        // A recycled row is reused as it is and only its two texts are rewritten. tv_content is
        // emptied on every bind, so a reused row never shows a value left over from another
        // position.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_complain_performance, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(list.get(position));
        ((TextView) view.findViewById(R.id.tv_content)).setText("");
        return view;
    }
}

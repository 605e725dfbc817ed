/*
 * Base for single-TextView list adapters. Subclasses give each item's text and may change the
 * layout or add per-row behavior through bind, which getView calls last. getList hands back the
 * very list given to setList.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text a row over a list handed in with setList; subclasses say what text a row shows.
 */
public abstract class ComplainTextAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list = new ArrayList<>();

    public ComplainTextAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<T> list) {
        // Null becomes an empty list, so getCount returns 0 instead of failing.
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    protected abstract String text(T item);

    protected int layout() {
        // The default row layout. Any layout a subclass returns must contain android.R.id.text1,
        // because getView looks that id up.
        return android.R.layout.simple_list_item_1;
    }

    /**
     * Runs last in getView, after the text is set.
     */
    protected void bind(View view, int position) {
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layout(), parent, false);
        }
        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        String text = text(list.get(position));
        // A null text from a subclass shows as an empty row.
        tv.setText(text == null ? "" : text);
        bind(view, position);
        return view;
    }

    /**
     * Joins the non-empty parts with newlines and skips null or empty ones, so ("A", null, "B")
     * gives "A\nB".
     */
    static String line(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p == null || p.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(p);
        }
        return sb.toString();
    }
}

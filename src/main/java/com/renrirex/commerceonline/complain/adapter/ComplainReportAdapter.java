/*
 * Backs a table ListView from four parallel string lists held in fields. Each setter swaps one
 * list and calls notifyDataSetChanged, so the setters may run in any order and the view refreshes
 * after each. getView reads all four lists at the same index through ComplainKeyValueAdapter.at.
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
 * Report table rows: a title from setList and three value columns from setListOne / setListTwo /
 * setListThree at the same index. The row count follows the titles; a missing value shows empty.
 */
public class ComplainReportAdapter extends BaseAdapter {

    protected Context context;
    /**
     * Starts empty, so getCount is 0 before setList is called.
     */
    protected List<String> list = new ArrayList<>();
    protected List<String> listOne = new ArrayList<>();
    protected List<String> listTwo = new ArrayList<>();
    protected List<String> listThree = new ArrayList<>();

    public ComplainReportAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<String> list) {
        // A null title list becomes a new empty list, so list.size() in getCount does not fail.
        this.list = list == null ? new ArrayList<String>() : list;
        notifyDataSetChanged();
    }

    public void setListOne(List<String> listOne) {
        // Stored as given with no null check, unlike setList.
        this.listOne = listOne;
        notifyDataSetChanged();
    }

    public void setListTwo(List<String> listTwo) {
        this.listTwo = listTwo;
        notifyDataSetChanged();
    }

    public void setListThree(List<String> listThree) {
        this.listThree = listThree;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count comes from the titles only, so value entries past the last title index are
        // never shown.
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
        if (view == null) {
            // Inflated only when no recycled row is passed in. A recycled row gets all four texts
            // set again, so no stale cell stays.
            view = LayoutInflater.from(context).inflate(R.layout.item_complain_report_row, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(ComplainKeyValueAdapter.at(list, position));
        ((TextView) view.findViewById(R.id.tv_one)).setText(ComplainKeyValueAdapter.at(listOne, position));
        ((TextView) view.findViewById(R.id.tv_two)).setText(ComplainKeyValueAdapter.at(listTwo, position));
        ((TextView) view.findViewById(R.id.tv_three)).setText(ComplainKeyValueAdapter.at(listThree, position));
        return view;
    }
}

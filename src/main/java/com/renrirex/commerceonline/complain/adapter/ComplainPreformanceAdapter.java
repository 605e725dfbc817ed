/*
 * Shows rows built from two parallel string lists: the title comes from list and the content comes
 * from date at the same index. Tapping either text opens a MyAlertDialog with that full string.
 * The row count comes only from list, so date needs at least as many entries. setList and setDate
 * can be called in either order, and each one triggers a redraw.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ComplainPreformanceAdapter extends BaseAdapter {

    List<String> list = new ArrayList<>();
    List<String> date = new ArrayList<>();
    Activity activity;

    public ComplainPreformanceAdapter(Activity activity) {
        this.activity = activity;
        // No list observes the adapter yet at construction, so this notification reaches nobody.
        notifyDataSetChanged();
    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list as is. getView reads it by the same index as list.
     */
    public void setDate(List<String> date) {
        this.date = date;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only list is checked for null here. date is read in getView without a check.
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_complain_performance, viewGroup, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.tv_title.setText(list.get(position));
        // Indexes date with a position bounded by list's size; for example, three titles and two
        // dates fail on the third row.
        holder.tv_content.setText(date.get(position));

        // Listeners are set again on every bind so a recycled row opens the text for its current
        // position. They read the fields at click time, so a list swapped in later by setList is
        // what the dialog shows.
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MyAlertDialog(activity, list.get(position)).show();
            }
        });

        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MyAlertDialog(activity, date.get(position)).show();
            }
        });


        return view;
    }

    /**
     * Caches the title and content views of one row. ButterKnife.bind fills both in the
     * constructor.
     */
    class Holder {

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_content)
        TextView tv_content;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

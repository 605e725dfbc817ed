/*
 * Feeds a ListView with company rows built from a list of HomeTableBean.ObjectBean. Each row shows
 * the company name with suffixes, and the first row of each sort-letter group also shows a letter
 * header. getView reuses rows through a ViewHolder kept in the view tag. It decides whether to
 * show the header by asking getPositionForSelection for the first index that carries the row's own
 * sort letter. The constructor holds the given list by reference.
 */
package com.renrirex.commerceonline.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;

import java.util.List;

public class SortAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * getCount, getItem and getView all read this list, so it must be non-null. Each entry needs a
     * non-empty sort-letter string and a non-null segType.
     */
    private List<HomeTableBean.ObjectBean> persons;

    class ViewHolder {
        TextView tv_name;
        TextView tv_tag;

        ViewHolder() {
        }
    }

    public SortAdapter(Context context, List<HomeTableBean.ObjectBean> list) {
        this.context = context;
        this.persons = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.persons.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.persons.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        // The row position itself serves as the id.
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        HomeTableBean.ObjectBean objectBean = this.persons.get(i);
        if (view == null) {
            viewHolder = new ViewHolder();
            // The layout is inflated without a parent, so no parent supplies layout params for the
            // row's root view.
            view = this.inflater.inflate(R.layout.list_item, null);
            viewHolder.tv_tag = (TextView) view.findViewById(R.id.tv_lv_item_tag);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_lv_item_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Example: with sort letters A, A, B, the rows at positions 0 and 2 are the first of their
        // letter and show headers "A" and "B", while position 1 hides its header.
        if (i == getPositionForSelection(objectBean.getSortLetters().charAt(0))) {
            // Both branches must set visibility because recycled views keep the state of the last
            // row they showed.
            viewHolder.tv_tag.setVisibility(View.VISIBLE);
            viewHolder.tv_tag.setText(objectBean.getSortLetters());
        } else {
            viewHolder.tv_tag.setVisibility(View.GONE);
        }
        String segType = objectBean.getsegType();
        String factoryType = objectBean.getFactoryType();
        // A segType of "外销" adds the "(外销)" suffix, and a factoryType of "1" adds "(零部件)" after
        // it; a null factoryType counts as not "1". For example, "外销" with "1" gives the name plus
        // "(外销)(零部件)", and any other segType with "1" gives the name plus "(零部件)".
        if (segType.equals("外销")) {
            if (factoryType != null) {
                if (factoryType.equals("1")) {
                    viewHolder.tv_name.setText(objectBean.getCompanyName() + "(外销)(零部件)");
                } else {
                    viewHolder.tv_name.setText(objectBean.getCompanyName() + "(外销)");
                }
            } else {
                viewHolder.tv_name.setText(objectBean.getCompanyName() + "(外销)");
            }
        } else if (factoryType != null) {
            if (factoryType.equals("1")) {
                viewHolder.tv_name.setText(objectBean.getCompanyName() + "(零部件)");
            } else {
                viewHolder.tv_name.setText(objectBean.getCompanyName());
            }
        } else {
            viewHolder.tv_name.setText(objectBean.getCompanyName());
        }
        return view;
    }

    /**
     * Scans the list linearly and returns the first index whose upper-cased sort letter starts
     * with the given character code, or -1 when none does. getView calls it for every row it
     * shows, so each row costs a full scan.
     */
    public int getPositionForSelection(int i) {
        for (int i2 = 0; i2 < this.persons.size(); i2++) {
            if (this.persons.get(i2).getSortLetters().toUpperCase().charAt(0) == i) {
                return i2;
            }
        }
        return -1;
    }
}

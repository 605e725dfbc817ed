/*
 * Shows supply-chain customers from SupplyBean.DataBean entries, one row per customer. Each row
 * has a name, an icon chosen by customer type, and a letter header on the first row of each
 * sort-letter group. The adapter is empty until setList hands it a list, and calcType2Count counts
 * type "2" customers in that same list. Rows are recycled through a Holder stored in the view tag
 * and filled by ButterKnife.
 */
package com.renrirex.commerceonline.table;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;

import java.util.List;

public class SupplyAdapter extends BaseAdapter {
    Activity activity;
    List<SupplyBean.DataBean> list;

    public SupplyAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<SupplyBean.DataBean> list) {
        this.list = list;
        // Notifying right after the assignment makes the ListView call getCount again and redraw
        // its rows for the new list.
        notifyDataSetChanged();
    }

    public int calcType2Count() {
        List<SupplyBean.DataBean> list = this.list;
        int i = 0;
        // A null or empty list yields 0 without looping. Example: customer types "2", "1", "2"
        // give 2.
        if (list == null || list.size() == 0) {
            return 0;
        }
        for (SupplyBean.DataBean dataBean : this.list) {
            // Each entry's customer type must be non-null here, and it must equal "2" exactly to
            // be counted.
            if (dataBean.getCustomerType().equals("2")) {
                i++;
            }
        }
        return i;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        List<SupplyBean.DataBean> list = this.list;
        if (list != null) {
            return list.size();
        }
        // Before setList runs the list is null, so the adapter reports no rows.
        return 0;
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            // Inflating against the parent with attachToRoot false keeps the row layout's params
            // and leaves attaching the row to the ListView.
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_supply, viewGroup, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        SupplyBean.DataBean dataBean = this.list.get(i);
        holder.tv_name.setText(this.list.get(i).getCustomerName());
        holder.tv_tag = (TextView) view.findViewById(R.id.tv_lv_item_tag);
        // A row shows its letter only when it is the first entry in the list carrying that letter,
        // found by the scan below.
        if (i == getPositionForSelection(dataBean.getSortLetters().charAt(0))) {
            holder.tv_tag.setVisibility(View.VISIBLE);
            holder.tv_tag.setText(dataBean.getSortLetters());
        } else {
            // View.GONE removes the header's space on rows that are not the first of their letter.
            holder.tv_tag.setVisibility(View.GONE);
        }
        // Type "2" rows get the iv_car drawable and every other type gets iv_setting, the same
        // split calcType2Count uses.
        holder.iv_icon.setImageResource(this.list.get(i).getCustomerType().equals("2") ? R.drawable.iv_car : R.drawable.iv_setting);
        return view;
    }

    /**
     * Returns the index of the first entry whose upper-cased sort letter starts with the given
     * character code, or -1 if there is none. It reads the list directly, so it must not be called
     * before setList.
     */
    public int getPositionForSelection(int i) {
        for (int i2 = 0; i2 < this.list.size(); i2++) {
            if (this.list.get(i2).getSortLetters().toUpperCase().charAt(0) == i) {
                return i2;
            }
        }
        return -1;
    }

    class Holder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_tag;

        public Holder(View view) {
            // ButterKnife finds the generated binding for this holder, which fills iv_icon,
            // tv_name and tv_tag from the row view.
            ButterKnife.bind(this, view);
        }
    }
}

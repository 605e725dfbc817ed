/*
 * Shows the parts of one product as check boxes that act as a single choice. Each part's isCheck
 * flag, "2" for checked and "1" for not, sets the box state on bind, and the box listener writes
 * it back. Checking one part clears the flag of every other part and redraws the grid.
 */
package com.renrirex.commerceonline.supplychain.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.supplychain.entity.InventAllBean;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class InventoryGridAdapter extends BaseAdapter {

    Activity activity;


    /**
     * setList stores the given list itself, so the flags written on check changes are seen by
     * whoever passed it in.
     */
    List<InventAllBean.DataBean.PartsBean> list = new ArrayList<>();

    public void setList(List<InventAllBean.DataBean.PartsBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public InventoryGridAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
// 通过LayoutInflater实例化布局
        final Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_grid_inventory, viewGroup, false);
// 实例化一个 Holder对象
            holder = new Holder(convertView);
// 将 holder绑定到convertView
            convertView.setTag(holder);
        } else {
// 取得 holder
            holder = (Holder) convertView.getTag();
        }
        holder.cb_inventory.setText(list.get(position).getPartName());
        // The listener is removed before setChecked so that a recycled box's old listener, bound
        // to another position, does not fire and rewrite that position's flag.
        holder.cb_inventory.setOnCheckedChangeListener(null);
        if (list.get(position).getIsCheck().equals("2")) {
            holder.cb_inventory.setChecked(true);
        } else {
            holder.cb_inventory.setChecked(false);
        }
        holder.cb_inventory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LogUtil.showLargeLog("check=" + b);
                // Example with three parts: checking position 1 sets the flags to "1", "2", "1",
                // and notifyDataSetChanged rebinds every cell so the boxes match.
                if (b) {
                    list.get(position).setIsCheck("2");
                    for (int i = 0; i < list.size(); i++) {
                        if (i != position) {
                            list.get(i).setIsCheck("1");
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    // Unchecking only clears this part and does not redraw the grid, so it is
                    // possible for no part to be checked.
                    list.get(position).setIsCheck("1");
                }
            }
        });
        return convertView;
    }

    class Holder {
        @BindView(R.id.cb_inventory)
        CheckBox cb_inventory;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

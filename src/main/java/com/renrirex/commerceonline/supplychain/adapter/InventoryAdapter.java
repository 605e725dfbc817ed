/*
 * Shows a list of products, where each row holds a name and a grid of parts that can be opened or
 * closed. Each row's open state lives in its product's isShow flag, "2" for open and "1" for
 * closed. getView reads that flag to set the grid's visibility and writes it when the name is
 * tapped. Each bind gives the row's grid a fresh InventoryGridAdapter filled with that product's
 * parts.
 */
package com.renrirex.commerceonline.supplychain.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.supplychain.entity.InventAllBean;
import com.renrirex.commerceonline.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class InventoryAdapter extends BaseAdapter {

    Activity activity;


    /**
     * Replaced outright by setList, which keeps the caller's list itself, so the flag changes made
     * on tap land in the caller's objects.
     */
    List<InventAllBean.DataBean> list = new ArrayList<>();

    public void setList(List<InventAllBean.DataBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public InventoryAdapter(Activity activity) {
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
    /**
     * Holds only the grid adapter made by the latest getView call, since each bind overwrites it.
     */
    InventoryGridAdapter inventoryGridAdapter;

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
// 通过LayoutInflater实例化布局
        final Holder holder;
        // A row is inflated only when no recycled view is passed in; a recycled row reuses the
        // holder stored in its view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_web_inventory, viewGroup, false);
// 实例化一个 Holder对象
            holder = new Holder(convertView);
// 将 holder绑定到convertView
            convertView.setTag(holder);
        } else {
// 取得 holder
            holder = (Holder) convertView.getTag();
        }
        // Any value other than "2", including "1", hides the grid.
        if (list.get(position).getProd().getIsShow().equals("2")) {
            holder.gv_inventory.setVisibility(View.VISIBLE);
        } else {
            holder.gv_inventory.setVisibility(View.GONE);
        }


        inventoryGridAdapter = new InventoryGridAdapter(activity);


        holder.tv_inventory_name.setText(list.get(position).getProd().getProdDesc());
        holder.gv_inventory.setAdapter(inventoryGridAdapter);
        inventoryGridAdapter.setList(list.get(position).getParts());
        holder.tv_inventory_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a closed row opens it and marks every other product closed. Only this
                // row's view changes at once; other rows pick up their new flag the next time
                // getView binds them.
                if (list.get(position).getProd().getIsShow().equals("1")) {
                    holder.gv_inventory.setVisibility(View.VISIBLE);
                    list.get(position).getProd().setIsShow("2");
                    for (int i = 0; i < list.size(); i++) {
                        if (i != position) {
                            list.get(i).getProd().setIsShow("1");
                        }
                    }
                } else {
                    holder.gv_inventory.setVisibility(View.GONE);
                    list.get(position).getProd().setIsShow("1");
                }
            }
        });

        return convertView;
    }


    class Holder {
        @BindView(R.id.tv_inventory_name)
        TextView tv_inventory_name;
        @BindView(R.id.gv_inventory)
        MyGridView gv_inventory;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Supplies rows for customer search results. The activity passes in results through setList, which
 * triggers a redraw. Each row shows a default icon, the customer's Chinese name, and the customer
 * number followed by the abbreviated name. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.renrirex.commerceonline.query;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;

import java.util.List;

public class CustomerSearchAdapter extends BaseAdapter {

    Activity activity;
    List<HomePageItem> list;

    public CustomerSearchAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<HomePageItem> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setList is called, or after null is passed, the count is zero, so getView never
        // runs on a null list.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so callers take the item from their own
        // list by position, as CustomerSearchAc does with searchList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.khgz_cust_item_caredcustomer, null);
            holder.iv_icon = (ImageView) view.findViewById(com.velnevik.email.R.id.iv_icon);
            holder.tv_itemName = (TextView) view.findViewById(R.id.tv_itemName);
            holder.tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
            holder.btn_attation = (ImageView) view.findViewById(R.id.btn_attation);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The icon is reset on every bind so a recycled row never keeps an earlier image.
        holder.iv_icon.setImageResource(R.drawable.contacts_headphoto);// 默认
        holder.tv_itemName.setText(list.get(position).getChineseUserName());
        // The number and abbreviated name are joined with no separator; for example, "C001" and
        // "ABC" display as "C001ABC".
        holder.tv_introduce.setText(list.get(position).getUserNum() + list.get(position).getChineseUsnmAbbr());


        return view;
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_itemName;
        TextView tv_introduce;
        ImageView btn_attation;
    }
}

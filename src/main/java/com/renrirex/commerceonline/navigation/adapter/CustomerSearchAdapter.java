/*
 * Shows a plain list of strings, one text row each, for customer search results. The list is null
 * until setList supplies one, and each call to setList replaces it and redraws the rows.
 */
package com.renrirex.commerceonline.navigation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;

import java.util.List;

public class CustomerSearchAdapter extends BaseAdapter {
    Activity activity;
    List<String> list;

    public CustomerSearchAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the given reference as it is and asks the list view to redraw.
     */
    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // Before setList is called, or after it is passed null, the adapter reports no rows, so
        // getView is never asked for one.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the row's root layout parameters from XML are not
            // applied against the list.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_customer_search, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // Only the string at this position is shown, and no item object or id is exposed.
        holder.tv_name.setText(list.get(position));
        return convertView;
    }

    class ViewHolder {
        public TextView tv_name;
    }


}

/*
 * Shows each item as a row built in code: an icon at the left and a vertical pair of name and
 * introduction that takes the remaining width. The row and its Holder are made only when no
 * recycled view is given, the Holder is stored as the row's tag, and later calls only rebind the
 * three views.
 */
package com.renrirex.commerceonline.navigation.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.commerceonline.navigation.entity.HomePageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a function list (HomePageItem): icon, name and the short introduction below it.
 */
public class HomePageListViewAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<HomePageItem> items;

    public HomePageListViewAdapter(Activity activity, List<HomePageItem> items) {
        this.activity = activity;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.items = items == null ? new ArrayList<HomePageItem>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HomePageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the row's child views so that a reused row needs no lookups.
     */
    private static class Holder {
        ImageView icon;
        TextView name;
        TextView introduce;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Sizes are given in dp and converted with the screen density; at density 2.0 the
            // padding is 24 px and the icon is 80 px square.
            float density = activity.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (12 * density);
            row.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.icon = new ImageView(activity);
            int size = (int) (40 * density);
            row.addView(holder.icon, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            holder.name = new TextView(activity);
            holder.name.setTextColor(Color.rgb(0x21, 0x21, 0x21));
            holder.name.setTextSize(16);
            holder.introduce = new TextView(activity);
            holder.introduce.setTextColor(Color.rgb(0x75, 0x75, 0x75));
            texts.addView(holder.name);
            texts.addView(holder.introduce);
            // A width of 0 with weight 1 lets the text column fill whatever the icon and the
            // padding leave.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        HomePageItem item = items.get(position);
        // An id of 0 clears the image, so a reused row never keeps the previous item's icon.
        if (item.getImgId() != 0) {
            holder.icon.setImageResource(item.getImgId());
        } else {
            holder.icon.setImageDrawable(null);
        }
        holder.name.setText(item.getItemName());
        holder.introduce.setText(item.getIntroduce());
        // A null or empty introduction hides its line, so the row shows only the name.
        holder.introduce.setVisibility(TextUtils.isEmpty(item.getIntroduce()) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}

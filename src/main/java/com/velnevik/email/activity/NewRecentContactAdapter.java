/*
 * Supplies a list adapter that shows each contact bean as a row with its name, its email and a
 * check image picked by the bean's groupCheck flag. The list given to setmItems backs the count,
 * item lookup and row binding. getView inflates a row only when no recycled view is passed in, and
 * caches its child views in a HolderView tag so later binds skip the lookups.
 */
package com.velnevik.email.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ex.chips.LocalContactBean;
import com.velnevik.email.R;

import java.util.ArrayList;
import java.util.List;

public class NewRecentContactAdapter extends BaseAdapter {


    public Context context;
    public List<LocalContactBean> mItems;
    public LayoutInflater inflater;

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of failing. A non-null list
     * is kept by reference, so the caller's later edits to it are seen here.
     */
    public void setmItems(List<LocalContactBean> mItems) {
        if (mItems == null) {
            this.mItems = new ArrayList<LocalContactBean>();
        } else {
            this.mItems = mItems;
        }
    }


    public NewRecentContactAdapter(Context context, List<LocalContactBean> items) {
        setmItems(items);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public LocalContactBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        // A recycled row already carries the HolderView tag set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.email_item_group_contacts, null);
            holder = new HolderView();
            holder.mUserNameTv = ((TextView) convertView
                    .findViewById(R.id.contact_name_tv));
            holder.mUserEmailTv = ((TextView) convertView
                    .findViewById(R.id.contact_eamil_tv));
            holder.mCheckImage = ((ImageView) convertView
                    .findViewById(R.id.contact_cb_image));

            convertView.setTag(holder);

        } else {
            holder = (HolderView) convertView.getTag();
        }
        // Set on every bind, not only on inflation, so a reused row always shows the email line.
        holder.mUserEmailTv.setVisibility(View.VISIBLE);
        // Appending "" turns a null name or email into the text "null" before it reaches setText.
        holder.mUserNameTv.setText(mItems.get(position).receiveName + "");
        holder.mUserEmailTv.setText(mItems.get(position).receiveMail + "");
        if (mItems.get(position).groupCheck) {
            holder.mCheckImage
                    .setBackgroundResource(R.drawable.email_check_selected);
        } else {
            holder.mCheckImage
                    .setBackgroundResource(R.drawable.email_check_normal);
        }

        return convertView;
    }

    public class HolderView {
        public TextView mUserNameTv;
        public TextView mUserEmailTv;
        public ImageView mCheckImage;
    }

}

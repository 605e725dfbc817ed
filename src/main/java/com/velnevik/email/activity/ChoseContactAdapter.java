/*
 * List adapter for the contact picker. Each LocalContactBean is shown as a row with name, email
 * and a checkbox, and its selection is kept in the item's own groupCheck flag. Tapping the row or
 * the checkbox goes through onItemClick, which calls back into ChoseContactsActivity to add or
 * remove the contact. The adapter must therefore be created with that activity as its context.
 * setmItemClick lets the host uncheck a contact by email after removing it elsewhere.
 */
package com.velnevik.email.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.ex.chips.LocalContactBean;
import com.velnevik.email.R;
import com.velnevik.icolleague2.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoseContactAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so groupCheck changes are written straight into the
     * caller's beans.
     */
    public List<LocalContactBean> mItems;
    public LayoutInflater inflater;
    public Context context;

    /**
     * A checked item is removed from the host and then unchecked. An unchecked item is checked
     * only if the host's matchBean reports no duplicate; otherwise a toast is shown and the flag
     * stays false.
     */
    public void onItemClick(int position){
        if(mItems.get(position).groupCheck){
            ((ChoseContactsActivity)context).setRemoveText(mItems.get(position));
            mItems.get(position).groupCheck = !mItems.get(position).groupCheck;
            notifyDataSetChanged();
        }else{
            if(((ChoseContactsActivity)context).matchBean(mItems.get(position))){
                //已经存在
                DialogUtil.showToast(context,"该邮箱已经存在");
            }else{
                ((ChoseContactsActivity)context).setAddText(mItems.get(position));
                mItems.get(position).groupCheck = !mItems.get(position).groupCheck;
                notifyDataSetChanged();
            }

        }
    }

    /**
     *　取消选中状态
     * @param item
     */
    public void setmItemClick(LocalContactBean item){
        // Matching is by receiveMail, so every entry with that address is unchecked, not only the
        // first. TextUtils.equals treats two null addresses as equal.
        for(int i = 0; i < mItems.size(); i++){
            if(TextUtils.equals(item.receiveMail,mItems.get(i).receiveMail)){
                mItems.get(i).groupCheck = false;
            }
        }
        notifyDataSetChanged();
    }

    public void setmItems(List<LocalContactBean> mItems) {
        // A null list becomes an empty list, so getCount returns 0 instead of failing.
        if(mItems == null){
            this.mItems = new ArrayList<>();
        }else{
            this.mItems = mItems;
        }

    }

    public ChoseContactAdapter(Context context, List<LocalContactBean> mItems) {
        super();
        this.setmItems(mItems);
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
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holder;

        // A new row is inflated only when no recycled view is given, and its holder is cached in
        // the view tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.email_item_recent_contacts, null);
            holder = new HolderView();
            holder.mUserNameTv = (TextView) convertView.findViewById(R.id.contact_name_tv);
            holder.mEmailTv = (TextView) convertView.findViewById(R.id.contact_email_tv);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.contact_cb);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        holder.mUserNameTv.setText(mItems.get(position).receiveName);
        holder.mEmailTv.setText(mItems.get(position).receiveMail);

        // The checkbox is set on every bind because a recycled view keeps the state of the row it
        // showed before.
        if(mItems.get(position).groupCheck){
            holder.mCheckBox.setChecked(true);
        }else{
            holder.mCheckBox.setChecked(false);
        }
        // Listeners are attached again on each bind so the captured position matches the row now
        // shown.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        return convertView;
    }

    public class HolderView {
        public TextView mUserNameTv;
        public TextView mEmailTv;
        public CheckBox mCheckBox;
    }
}

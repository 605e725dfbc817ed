/*
 * Backs a list of recent contacts, where each row shows a name, an email address and a check box,
 * and tracks which contacts are picked. The picks live in a map keyed by email address, so entries
 * that share an address share one check state. Clicking the row or its check box toggles the
 * contact through onItemClick, which reports the new count to the hosting activity and redraws the
 * list.
 */
package com.velnevik.email.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.ex.chips.LocalContactBean;
import com.velnevik.email.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentContactAdapter extends BaseAdapter {
    /**
     * Never null once set through setmItems, which swaps a null list for an empty one.
     */
    public List<LocalContactBean> mItems;

    public LayoutInflater inflater;

    /**
     * A contact counts as checked only while its receiveMail is a key here.
     */
    public Map<String, LocalContactBean> selected = new HashMap<String, LocalContactBean>();

    public Context context;

    public Map<String, LocalContactBean> getSelected() {
        return selected;
    }

    public void setSelected(Map<String, LocalContactBean> selected) {
        this.selected = selected;
    }

    /**
     * For example, picking two contacts and then clicking the first again leaves size 1 for
     * setRightText. The context must be a RecentContactsActivity, or the cast throws
     * ClassCastException.
     */
    public void onItemClick(LocalContactBean bean) {
        if (selected.get(bean.receiveMail) != null)
            selected.remove(bean.receiveMail);
        else
            selected.put(bean.receiveMail, bean);
        ((RecentContactsActivity)context).setRightText(selected.size());
        // Redraws so getView rereads the map and updates every visible check box.
        notifyDataSetChanged();
    }

    public RecentContactAdapter(Context context, List<LocalContactBean> list) {
        setmItems(list);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setmItems(List<LocalContactBean> list) {
        if (list == null) {
            mItems = new ArrayList<>();
        } else {
            mItems = list;
        }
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
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HolderView holder;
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
        // Set on every bind, because a recycled row still holds the previous contact's check
        // state.
        if (selected.get(mItems.get(position).receiveMail) != null) {
            holder.mCheckBox.setChecked(true);
        } else {
            holder.mCheckBox.setChecked(false);
        }
        // Replaced on every bind so the listener uses this row's current position.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(mItems.get(position));
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(mItems.get(position));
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

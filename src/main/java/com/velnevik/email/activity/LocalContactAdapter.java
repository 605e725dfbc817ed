/*
 * Backs the local-contact picker list. Each row shows a contact's name and email, an optional
 * section-letter header, and a checkbox that reflects whether the contact's email is a key in the
 * selected map. Tapping the checkbox or the row toggles that email in the map, passes the new
 * count to the owning activity through setRightText, and redraws the list. The context must be a
 * LocalContactsActivity, because every click casts it to that type. Selection is keyed by
 * receiveMail, so two contacts with the same address share one entry.
 */
package com.velnevik.email.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ex.chips.LocalContactBean;
import com.velnevik.email.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalContactAdapter extends BaseAdapter {
    
    /**
     * Never null after construction, because setmItems puts an empty list in place of null.
     */
    public List<LocalContactBean> mItems;
    public LayoutInflater inflater;
    public Context context;
    
    /**
     * Maps receiveMail to its bean. setSelected swaps in the caller's map by reference, so later
     * toggles change that caller's map directly.
     */
    public Map<String, LocalContactBean> selected = new HashMap<String, LocalContactBean>();
    
    public LocalContactAdapter(Context context, List<LocalContactBean> items){
        setmItems(items);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    public Map<String, LocalContactBean> getSelected() {
        return selected;
    }

    public void setSelected(Map<String, LocalContactBean> selected) {
        this.selected = selected;
    }
    
    /**
     * Toggles the contact's email in the selection. For example, if "a@x" is absent it is added
     * and the count goes from 0 to 1; a second tap removes it and the count returns to 0.
     */
    public void onItemClick(LocalContactBean groupBean){
        if(selected.get(groupBean.receiveMail) != null){
            selected.remove(groupBean.receiveMail);
        }else{
            selected.put(groupBean.receiveMail, groupBean);
        }
        
        ((LocalContactsActivity)context).setRightText(selected.size());
        // Rebinds the visible rows so that every checkbox is redrawn from the updated map.
        notifyDataSetChanged();
    }
    
    public void setmItems(List<LocalContactBean> items){
        if(items == null){
            mItems = new ArrayList<LocalContactBean>();
        }else{
            mItems = items;
        }
    }

    public int getCount() {
        return mItems.size();
    }

    public LocalContactBean getItem(int position) {
        return mItems.get(position);
    }

    public long getItemId(int position) {
        // Uses the row position as the id, so ids are not stable across filtering.
        return position;
    }

    /**
     * Reuses a recycled row through the HolderView stored in its tag, so findViewById runs only
     * when a row is first inflated.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView mholder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.email_item_local_contacts, null);
            mholder = new HolderView();
            mholder.mUserNameTv = (TextView) convertView.findViewById(R.id.contact_name_tv);
            mholder.mEmailTv = (TextView) convertView.findViewById(R.id.contact_email_tv);
            mholder.personalIndex = (TextView) convertView.findViewById(R.id.personal_index);
            mholder.mCheckBox = (CheckBox) convertView.findViewById(R.id.contact_cb);
            mholder.itemSortLl=(LinearLayout) convertView.findViewById(R.id.item_contact_sort_ll);
            mholder.itemLayout=(RelativeLayout) convertView.findViewById(R.id.content_layout);
            convertView.setTag(mholder);
        }else{
            mholder = (HolderView) convertView.getTag();
        }
        
        mholder.mUserNameTv.setText(mItems.get(position).receiveName);
        mholder.mEmailTv.setText(mItems.get(position).receiveMail);
        // Shows the letter header on the first row and on rows flagged showIndex. The else branch
        // must hide it, or a recycled row would keep the header from its previous binding.
        if(position==0 || mItems.get(position).showIndex){
            mholder.personalIndex.setText(mItems.get(position).sortKey);
            mholder.itemSortLl.setVisibility(View.VISIBLE);
        }else {
            mholder.itemSortLl.setVisibility(View.GONE ); 
        }
        
        // Sets the checked state from the map on every bind, because a recycled checkbox still
        // holds the state of the row it showed before.
        if(selected.get(mItems.get(position).receiveMail) !=null){
            mholder.mCheckBox.setChecked(true);
        }else{
            mholder.mCheckBox.setChecked(false);
        }
        
            
        // Both listeners are attached again on each bind, so the captured position always matches
        // the row being shown.
        mholder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                onItemClick(mItems.get(position));
            }
        });
        
        mholder.itemLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                onItemClick(mItems.get(position));  
            }
        });
        return convertView;
    }
    
    /**
     * Caches one row's child views so that rebinding skips the view lookups.
     */
    public class HolderView{
        public TextView mUserNameTv;
        public TextView mEmailTv;
        public TextView personalIndex;
        public CheckBox mCheckBox;
        public LinearLayout itemSortLl;
        public RelativeLayout itemLayout;
    }
}

/*
 * Binds group members to rows that show a name and email and hide the row's checkbox and divider.
 * It keeps the list it is given rather than a copy, so the caller's changes appear when the list
 * is redrawn.
 */
package com.velnevik.email.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.ex.chips.GroupContactItemTwoBean;
import com.velnevik.email.R;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<GroupContactItemTwoBean> mItems;
    /**
     * A null list is replaced by an empty one, so getCount and getItem never see null.
     */
    public void setmItems(List<GroupContactItemTwoBean> mItems) {
        if (mItems == null)
        {
            this.mItems = new ArrayList<GroupContactItemTwoBean>();
        }
        else
        {
            this.mItems = mItems;
        }
    }


    /**
     * The list is stored by reference. GroupDetailActivity passes its mDatas and builds a new
     * adapter after each change.
     */
    public GroupDetailAdapter(Context context, List<GroupContactItemTwoBean> mItems)
    {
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
    public GroupContactItemTwoBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable when the list changes.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        // Inflates only when there is no recycled row. Recycled rows reuse the holder stored in
        // their tag.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.email_item_recent_contacts,null);
            holder= new HolderView();
            holder.mUserNameTv = (TextView) convertView.findViewById(R.id.contact_name_tv);
            holder.mEmailTv = (TextView) convertView.findViewById(R.id.contact_email_tv);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.contact_cb);
            holder.line = convertView.findViewById(R.id.contact_line);
            convertView.setTag(holder);
        }else{
            holder = (HolderView) convertView.getTag();
        }


        // Concatenating with "" turns a null name or email into the text "null" instead of passing
        // null to setText.
        holder.mUserNameTv.setText(""+mItems.get(position).name);
        holder.mEmailTv.setText(""+mItems.get(position).email);
        // The row layout includes a divider and a checkbox, which this list does not use.
        holder.line.setVisibility(View.GONE);
        holder.mCheckBox.setVisibility(View.GONE);
        return convertView;
    }

    public class HolderView{
        public TextView mUserNameTv;
        public TextView mEmailTv;
        public CheckBox mCheckBox;
        public View  line;
    }
}

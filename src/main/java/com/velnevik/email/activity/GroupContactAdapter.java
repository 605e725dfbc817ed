/*
 * Shows a list of group contact items as list rows, each with the group's name and a checked or
 * unchecked image chosen by the item's check flag. Each row view is inflated once and then reused,
 * with its child views cached in a holder kept as the view's tag.
 */
package com.velnevik.email.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ex.chips.GroupContactItemBean;
import com.velnevik.email.R;

import java.util.ArrayList;
import java.util.List;

public class GroupContactAdapter extends BaseAdapter{

	
	public LayoutInflater inflater;
	public List<GroupContactItemBean> mItems;
	public Context context;
	
	/**
	 * A null list becomes an empty list, so getCount and getView never dereference null; observers
	 * are not notified here.
	 */
	public void setmItems(List<GroupContactItemBean> mItems) {
		if(mItems==null)
			this.mItems = new ArrayList<GroupContactItemBean>();
		else
			this.mItems = mItems;
	}

	public GroupContactAdapter(Context context,List<GroupContactItemBean> mItems){
		setmItems(mItems);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public GroupContactItemBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HolderView holder;
		if (convertView == null) {
			// 绑定View
			convertView = inflater.inflate(R.layout.email_item_group_contacts, null);
			holder = new HolderView();
			holder.mUserNameTv = (TextView) convertView.findViewById(R.id.contact_name_tv);
			holder.mCheckImage = (ImageView) convertView.findViewById(R.id.contact_cb_image);
			// 设置tag
			convertView.setTag(holder);
		} else {
			// Reused rows carry the holder attached when they were first inflated.
			holder = (HolderView) convertView.getTag();
		}
		// Concatenating with "" shows a null name as the text "null" instead of throwing.
		holder.mUserNameTv.setText(""+mItems.get(position).groupName);
		// 更新checkBox状态
		if(mItems.get(position).groupCheck)
			holder.mCheckImage.setBackgroundResource(R.drawable.email_check_selected);
		else
			holder.mCheckImage.setBackgroundResource(R.drawable.email_check_normal);
		return convertView;
	}

	public class HolderView {
		public TextView mUserNameTv;
		public ImageView mCheckImage;
	}
	

}

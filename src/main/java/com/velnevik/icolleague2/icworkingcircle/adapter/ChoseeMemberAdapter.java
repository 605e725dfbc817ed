/*
 * List adapter that shows the contact name of each ContactVo in its row. setData swaps the backing
 * list and triggers a refresh. getView reuses recycled rows through a ViewHolder kept in the view
 * tag.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;

import java.util.ArrayList;

public class ChoseeMemberAdapter extends BaseAdapter {

	private Context mContext;
	private final LayoutInflater inflater;

	public ChoseeMemberAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	private ArrayList<ContactVo> contactVos = new ArrayList<ContactVo>();

	/**
	 * Stores the caller's list reference rather than a copy. A null list is tolerated by getCount
	 * (0) and getItem (null).
	 */
	public void setData(ArrayList<ContactVo> contactVos) {
		this.contactVos = contactVos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contactVos!=null ?contactVos.size(): 0;
	}

	@Override
	public ContactVo getItem(int position) {
		return contactVos!=null?contactVos.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A row is inflated and its TextView looked up only once. Recycled rows get the cached
		// holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_choosed_hlv, null);
			holder = new ViewHolder();
			holder.itemName  = (TextView) convertView.findViewById(R.id.chooosed_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.itemName.setText(contactVos.get(position).getContactName());
		return convertView;
	}

	private static class ViewHolder {
		public TextView itemName;
	}

}

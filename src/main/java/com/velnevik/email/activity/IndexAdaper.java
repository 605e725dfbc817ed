/*
 * Feeds the letter column of IndexListView. It copies the given IndexItem list and shows each
 * item's letter. It also tags every row view with its item, so a click can recover the item.
 */
package com.velnevik.email.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnevik.email.R;

import java.util.ArrayList;
import java.util.List;

public class IndexAdaper extends BaseAdapter {
	private LayoutInflater inflater;
	private List<IndexItem> indexItemList;
	public IndexAdaper(Context context){
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Copies into its own list, created on first use, so later changes to the caller's list are
	 * not seen. The argument must be non-null.
	 */
	public void setIndexItemList (List<? extends IndexItem> list){
		if(indexItemList==null){
			indexItemList = new ArrayList<IndexItem>();
		}
		indexItemList.clear();
		indexItemList.addAll(list);
	}
	@Override
	public int getCount() {
		// Reports zero before any list is set.
		return indexItemList==null? 0: indexItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return indexItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(v==null){
			viewHolder = new ViewHolder();
			v = inflater.inflate(R.layout.email_index_item_layout, null);
			viewHolder.name = (TextView) v.findViewById(R.id.index_item_tv);
			v.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)v.getTag();
		}
		IndexItem indexItem = indexItemList.get(position);
		viewHolder.name.setText(indexItem.getCharactor());
		// Stored under email_tag_first so that IndexListView.onItemClick can read the item from
		// the clicked view.
		v.setTag(R.id.email_tag_first, indexItem);
		return v;
	}
	private class ViewHolder{
		TextView name;
	}

}

/*
 * Feeds a list of IndexItem entries to a list view, one text row per item showing its
 * getCharactor() value. setIndexItemList copies the given items into an internal list. getView
 * binds each row and also stores the IndexItem on the row view under R.id.tag_first, next to the
 * view holder in the default tag.
 */
package com.velnevik.icolleague2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnevik.bean.IndexItem;
import com.velnevik.icolleague2.base.R;

import java.util.ArrayList;
import java.util.List;

public class IndexAdaper extends BaseAdapter {
	private LayoutInflater inflater;
	private List<IndexItem> indexItemList;

	public IndexAdaper(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The items are copied into a list the adapter owns, so later changes to the caller's list do
	 * not affect it. A null argument throws from addAll. The caller must notify the adapter after
	 * calling this.
	 */
	public void setIndexItemList(List<IndexItem> viewIndexItemList) {
		if (indexItemList == null) {
			indexItemList = new ArrayList<IndexItem>();
		}
		indexItemList.clear();
		indexItemList.addAll(viewIndexItemList);
	}

	@Override
	public int getCount() {
		// The backing list stays null until the first setIndexItemList call, so the count is 0
		// until then.
		return indexItemList == null ? 0 : indexItemList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.index_item_layout, null);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.index_item_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		IndexItem item = indexItemList.get(position);
		viewHolder.name.setText(item.getCharactor());
		// The item is stored under a separate key so that it does not overwrite the ViewHolder
		// kept in the default tag. Code that holds the row view can read the item back with
		// getTag(R.id.tag_first).
		convertView.setTag(R.id.tag_first, item);
		return convertView;
	}

	private class ViewHolder {
		TextView name;
	}
}

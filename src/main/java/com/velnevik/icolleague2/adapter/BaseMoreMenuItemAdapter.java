/*
 * Adapts a list of MoreMenuItemBean entries into rows for a popup "more" menu, each showing a
 * name, an icon looked up by drawable name and a divider line. The constructor stores the list
 * through setmItems, so a null list becomes an empty one. getView then recycles row views through
 * a HolderView kept in the view tag, fills in name and icon, and hides the divider on the last
 * row.
 */
package com.velnevik.icolleague2.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.base.R;
import com.velnevik.icolleague2.utils.initdata.MoreMenuItemBean;

import java.util.ArrayList;
import java.util.List;

public class BaseMoreMenuItemAdapter extends BaseAdapter {
	/**
	 * Never null once the constructor has run. A non-null list is kept by reference, so later
	 * changes the caller makes to it show up here after the adapter is told to refresh.
	 */
	private List<MoreMenuItemBean> mItems ;
	private LayoutInflater inflater;
	private Context mContext ;
	private Resources resources;
	
	/**
	 * A null argument is replaced by a new empty list, so getCount returns 0 instead of throwing.
	 * This does not notify the list view; the caller must do that after swapping data.
	 */
	public void setmItems(List<MoreMenuItemBean> data){
		if(data==null){
			mItems = new ArrayList<MoreMenuItemBean>();
		}else {
			mItems = data;
		}
	}
	
	public BaseMoreMenuItemAdapter(Context context,List<MoreMenuItemBean> data) {
		
		setmItems(data);
		
		mContext = context;
		resources = context.getResources();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView ;
     	// A fresh row is inflated and its child views are cached in a HolderView in the tag. A
     	// recycled row reuses that cached HolderView, which avoids repeated findViewById calls.
     	if(convertView == null){
     		convertView = inflater.inflate(R.layout.popuwindow_base_more_menu_item, null);
     		holderView = new HolderView();
     		holderView.imageView = (ImageView) convertView.findViewById(R.id.base_item_icon_iv);
     		holderView.nameTv = (TextView) convertView.findViewById(R.id.base_item_name_tv);
     		holderView.lineView = convertView.findViewById(R.id.diver_line);
     		convertView.setTag(holderView);
     	}else {
     		holderView = (HolderView) convertView.getTag();
     	}
		// Only the last row hides its divider; for 3 items, position 2 gets GONE and positions 0
		// and 1 get VISIBLE. The else branch is needed because a recycled view may come from a row
		// that was last before.
		if (position==mItems.size()-1) {
			holderView.lineView.setVisibility(View.GONE);
		}else {
			holderView.lineView.setVisibility(View.VISIBLE);
		}
		
		MoreMenuItemBean item = mItems.get(position);
		holderView.nameTv.setText(item.name);
		//reflect to get the logo picture
		int iconId = resources.getIdentifier(mContext.getPackageName()+":drawable/"+item.iconIdName, null, null);
		// getIdentifier returns 0 when no drawable has that name in this package. In that case the
		// image view is left as it was, which on a recycled row is the previous row's icon.
		if(iconId!=0){
			try {   
				holderView.imageView.setImageResource(iconId);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return convertView;
	}
	
	/**
	 * Per-row cache of the inflated child views, stored with setTag on the row view.
	 */
	public class HolderView{
		public ImageView imageView ;	
		public TextView nameTv ;
		public View lineView;
	}

}

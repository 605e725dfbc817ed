/*
 * Adapts a list of CollectionTypeBean entries into popup rows, each with a title and an icon
 * resolved by drawable name at bind time. The list is set through setmItems, which replaces null
 * with an empty list. Row views are recycled through a HolderView stored in each view's tag.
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
import com.velnevik.icolleague2.utils.initdata.CollectionTypeBean;

import java.util.ArrayList;
import java.util.List;

public class CollectionTypeAdapter extends BaseAdapter {

	private List<CollectionTypeBean> mItems;
	private LayoutInflater inflater;
	private Context mContext ;
	private Resources resources;
	/**
	 * A null argument becomes a new empty list, so getCount and getItem never see null. A non-null
	 * list is stored by reference, not copied, and no change notification is sent.
	 */
	public void setmItems(List<CollectionTypeBean> items) {
		if(items==null){
			mItems = new ArrayList<CollectionTypeBean>();
		}else {
			this.mItems = items;
		}
		
		
	}

	public CollectionTypeAdapter(Context context, List<CollectionTypeBean> items) {
		mContext = context;
		setmItems(items);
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
     	// On the first bind the row is inflated and its icon and title views are cached in a
     	// HolderView tag. Later binds of a recycled row read that tag back.
     	if(convertView == null){
     		convertView = inflater.inflate(R.layout.popuwindow_collection_type_item, null);
     		holderView = new HolderView();
     		holderView.imageView = (ImageView) convertView.findViewById(R.id.base_item_icon_iv);
     		holderView.nameTv = (TextView) convertView.findViewById(R.id.base_item_name_tv);
     		convertView.setTag(holderView);
     	}else {
     		holderView = (HolderView) convertView.getTag();
     	}
		
		CollectionTypeBean item = mItems.get(position);
		// The row text comes from the bean's title and the icon from its icon field, which is used
		// as a drawable resource name in this app's package.
		holderView.nameTv.setText(item.title);
		//reflect to get the logo picture
		int iconId = resources.getIdentifier(mContext.getPackageName()+":drawable/"+item.icon, null, null);
		// A result of 0 means the name did not resolve, and the image view keeps whatever it
		// showed before.
		if(iconId!=0){
			try {   
				holderView.imageView.setImageResource(iconId);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return convertView;
	}
	
	public class HolderView{
		public ImageView imageView ;	
		public TextView nameTv ;
	}

}

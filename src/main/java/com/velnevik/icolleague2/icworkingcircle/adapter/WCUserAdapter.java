/*
 * Shows users as rows with an avatar and a user name. Each avatar URL comes from ConfigUtil's
 * contact head URL for the user's id and is loaded through the ImageLoader singleton. The options
 * built in the constructor show mine_default_man while loading, for an empty URI and on failure,
 * and cache in memory and on disk. setDataList replaces the list and triggers a redraw, and a null
 * list counts as empty.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircleservice.bean.UserBean;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WCUserAdapter extends BaseAdapter{
	private List<UserBean> dataList = new ArrayList<UserBean>();
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private Context context;
	private int type;
	public WCUserAdapter(Context context, List<UserBean> datas){
		this.context = context;
		dataList = datas;
		mInflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mine_default_man)
				.showImageForEmptyUri(R.drawable.mine_default_man)
				.showImageOnFail(R.drawable.mine_default_man).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}
	
	public void setDataList(List<UserBean> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public UserBean getItem(int arg0) {
		return dataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolde viewHolde = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.wc_user_item, null);
			viewHolde = new ViewHolde();
			viewHolde.image = (ImageView)convertView.findViewById(R.id.wc_user_iv);
			viewHolde.mUserName = (TextView)convertView.findViewById(R.id.wc_username_tv);
			convertView.setTag(viewHolde);
		}
		// The holder is read from the tag on both paths, so new and recycled rows bind the same
		// way.
		viewHolde = (ViewHolde)convertView.getTag();
		
		viewHolde.mUserName.setText(getItem(position).userName);
        // The numeric userId becomes a string by concatenation before the URL is built, so id 42
        // is passed as "42".
        String userHeadUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(getItem(position).userId + "");
        // On a recycled row the same image view gets a new request, and the loading drawable shows
        // until the new avatar arrives.
        ImageLoader.getInstance().displayImage(userHeadUrl, viewHolde.image, options);
		return convertView;
	}
	
	class ViewHolde{
		ImageView image;
		TextView mUserName;
	}

}

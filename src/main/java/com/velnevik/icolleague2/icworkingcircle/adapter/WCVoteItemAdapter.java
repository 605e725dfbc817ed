/*
 * Lists vote option names as numbered read-only rows, starting at 1. The list comes from the
 * constructor or from setDataList, which also triggers a redraw, and it must not be null because
 * getCount reads its size directly. Rows reuse a holder kept in the view's tag.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgVoteResultBean;

import java.util.List;

public class WCVoteItemAdapter extends BaseAdapter{
	private List<WCMsgVoteResultBean> dataList;
	private LayoutInflater mInflater;
	private Context mContext;
	public WCVoteItemAdapter(Context context, List<WCMsgVoteResultBean> datas){
		mContext = context;
		dataList = datas;
		mInflater = LayoutInflater.from(context);
	}
	
	public void setDataList(List<WCMsgVoteResultBean> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public WCMsgVoteResultBean getItem(int arg0) {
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
			convertView = mInflater.inflate(R.layout.wc_vote_item,null);
			viewHolde = new ViewHolde();
			viewHolde.mWCVoteNameTv = (TextView)convertView.findViewById(R.id.wc_vote_item_name_tv);
			convertView.setTag(viewHolde);
		}
		// Reading the tag on both paths binds new and recycled rows alike.
		viewHolde = (ViewHolde) convertView.getTag();
		WCMsgVoteResultBean bean = dataList.get(position);
		// Position 2 with name "Lunch" shows "3.Lunch".
		viewHolde.mWCVoteNameTv.setText((position + 1) + "." + bean.itemName);
		return convertView;
	}
	
	class ViewHolde{
		public TextView mWCVoteNameTv;
	}

}

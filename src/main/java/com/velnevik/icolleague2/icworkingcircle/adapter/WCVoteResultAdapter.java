/*
 * Binds vote option results to list rows. Each row shows the option name, a progress bar measured
 * against the total vote count, and the option's share as a percentage with one decimal place.
 * Rows come from the constructor or from setDataList, which refreshes the list. The total comes
 * from setTotal, which does not refresh the list, so a new total only shows when the rows are next
 * drawn.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgVoteResultBean;

import java.util.ArrayList;
import java.util.List;

public class WCVoteResultAdapter extends BaseAdapter{

	private List<WCMsgVoteResultBean> dataList = new ArrayList<WCMsgVoteResultBean>();
	private LayoutInflater mInflater;
	/**
	 * Total number of votes across all options. While it is zero, every row shows 0.0% and the bar
	 * uses a scale of 100.
	 */
	private int total = 0;
	
	public WCVoteResultAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}
	
	public WCVoteResultAdapter(Context context, List<WCMsgVoteResultBean> dataList) {
		this.dataList = dataList;
		mInflater = LayoutInflater.from(context);
	}
	
	public void setTotal(int total){
		this.total = total;
	}
	
	public void setDataList(List<WCMsgVoteResultBean> dataList) {
		this.dataList = dataList;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list passed to setDataList counts as empty.
		return dataList == null ? 0 :dataList.size();
	}

	@Override
	public WCMsgVoteResultBean getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolde viewHolder;
		// A recycled row keeps its view lookups in its tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_main_wc_list_vote_result_item, null);
			viewHolder = new ViewHolde();
			viewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.wc_vote_item_title_tv);
			viewHolder.mResultTv = (TextView) convertView.findViewById(R.id.wc_vote_item_result);
			viewHolder.mProgressPb = (ProgressBar) convertView.findViewById(R.id.wc_vote_progressbar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolde) convertView.getTag();
		}
		WCMsgVoteResultBean bean = this.getItem(position);
		viewHolder.mTitleTv.setText(bean.itemName);
		int result = 0;
		if(total != 0) {
			// Multiplying by 1000 keeps one decimal place in integer math: 1 vote of 3 gives 1000
			// / 3 = 333, which shows as 33.3%. The fraction is truncated, not rounded.
			result = bean.count * 1000 / total;
			viewHolder.mProgressPb.setMax(total);
		} else {
			// With no total, the raw count is drawn as progress on a scale of 100.
			viewHolder.mProgressPb.setMax(100);
		}
		// set after the max so the progress is not clamped to the previous max
		viewHolder.mProgressPb.setProgress(bean.count);
		viewHolder.mResultTv.setText(result/10.0 + "%");
		return convertView;
	}
	
	class ViewHolde {
		public TextView mTitleTv;
		public TextView mResultTv;
		public ProgressBar mProgressPb;
	}
}

/*
 * Shows task results as rows with a "#" number badge, the item name, a line naming who finished
 * the task and when, and an operate icon. The badge background depends on what
 * WCUtil.compareTodayByTime returns for the bean's finishAt. A click on the icon calls the
 * WCAdapterItemOperate given to setWCAdapterItemOperate, which also fixes the adapter-level
 * position passed to that callback. Until a callback is set, clicks do nothing.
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
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgTaskResultBean;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCUtil;

import java.util.ArrayList;
import java.util.List;

public class WCTaskResultAdapter extends BaseAdapter{
	private List<WCMsgTaskResultBean> dataList = new ArrayList<WCMsgTaskResultBean>();
	private LayoutInflater mInflater;
	/**
	 * Position supplied by the caller together with the callback, not a row index; getView's own
	 * position parameter hides this field.
	 */
	private int position;
	private WCAdapterItemOperate wcAdapterItemOperate;

    public WCTaskResultAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }
    
	public WCTaskResultAdapter(Context context, List<WCMsgTaskResultBean> datas) {
		dataList = datas;
		mInflater = LayoutInflater.from(context);
	}


	public void setWCAdapterItemOperate(WCAdapterItemOperate wcAdapterItemOperate, int position) {
		this.wcAdapterItemOperate = wcAdapterItemOperate;
		this.position = position;
	}


	public void setDataList(List<WCMsgTaskResultBean> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so setDataList(null) shows no rows.
		return this.dataList == null ? 0 : this.dataList.size();
	}

	@Override
	public WCMsgTaskResultBean getItem(int arg0) {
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
			convertView = mInflater.inflate(R.layout.fragment_main_wc_list_task_result_item,null);
			viewHolde = new ViewHolde();
			viewHolde.mNumTv = (TextView)convertView.findViewById(R.id.wc_task_content_num_tv);
			viewHolde.mContentTv = (TextView)convertView.findViewById(R.id.wc_task_content_tv);
			viewHolde.mUserTv = (TextView)convertView.findViewById(R.id.wc_task_do_tv);
			viewHolde.mOperateIv = (ImageView) convertView.findViewById(R.id.wc_task_do_iv);
			convertView.setTag(viewHolde);
		}else{
			viewHolde = (ViewHolde) convertView.getTag();
		}
		final WCMsgTaskResultBean bean = getItem(position);
		viewHolde.mNumTv.setText("#" + bean.num);
		viewHolde.mContentTv.setText(bean.itemName);
		// Only a result of exactly 0 selects the overdue-before background, and any other value
		// selects the gray one.
		long timeResult = WCUtil.compareTodayByTime(bean.finishAt);
		if(timeResult == 0){
			viewHolde.mNumTv.setBackgroundResource(R.drawable.shape_overdue_before_normal);
		}else{
			viewHolde.mNumTv.setBackgroundResource(R.drawable.shape_gray_normal);
		}
		// Joins the real finisher and its time string with the surrounding text, and a null field
		// prints as "null".
		viewHolde.mUserTv.setText(bean.realFinishor + "于" +  bean.realFinishAtStr + "完成");
		viewHolde.mOperateIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (wcAdapterItemOperate != null) {
					// Sends the adapter-level position stored by setWCAdapterItemOperate, not this
					// row's position, with the fixed code 18 and this row's itemId and status.
					wcAdapterItemOperate.operate(WCTaskResultAdapter.this.position, 18, bean.itemId, bean.status);
				}
			}
		});
		return convertView;
	}
	
	class ViewHolde{
		public TextView mNumTv;
		public TextView mContentTv;
		public TextView mUserTv;
		public ImageView mOperateIv;
	}

}

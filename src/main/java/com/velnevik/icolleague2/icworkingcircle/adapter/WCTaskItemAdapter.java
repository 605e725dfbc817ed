/*
 * Binds task result beans to read-only list rows, each showing a numbered item name and a line
 * with the finisher and the finish time. The constructor keeps the caller's list and an inflater,
 * and setDataList swaps the list and asks the list view to redraw. getView inflates the row layout
 * only when no recycled view is given, keeps the two text views in a holder stored as the view's
 * tag, and reuses them on later calls.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgTaskResultBean;

import java.util.List;

public class WCTaskItemAdapter extends BaseAdapter{
	private List<WCMsgTaskResultBean> dataList;
	private LayoutInflater mInflater;
	private Context mContext;
	public WCTaskItemAdapter(Context context, List<WCMsgTaskResultBean> datas){
		mContext = context;
		dataList = datas;
		mInflater = LayoutInflater.from(context);
	}
	
	public void setDataList(List<WCMsgTaskResultBean> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Requires a non-null list, because the size is read with no null check.
		return dataList.size();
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
			convertView = mInflater.inflate(R.layout.wc_task_item,null);
			viewHolde = new ViewHolde();
			viewHolde.mWCTaskNameTv = (TextView)convertView.findViewById(R.id.wc_task_item_name_tv);
			viewHolde.mWCTaskManageFinishTimeTv = (TextView)convertView.findViewById(R.id.wc_task_item_managepersonal_finishtime_tv);
			convertView.setTag(viewHolde);
		}
		// The tag is read on both paths, so a freshly inflated row and a recycled one are bound
		// the same way.
		viewHolde = (ViewHolde) convertView.getTag();
		WCMsgTaskResultBean bean = dataList.get(position);
		// Numbering starts at 1, so position 0 with name "Plan" shows "1.Plan".
		viewHolde.mWCTaskNameTv.setText((position + 1)+ "." + bean.itemName);
		
        String managePerson = bean.finishor;
        String finishTime = bean.finishAt;
        // A null or empty part becomes an empty string around the single space, so an empty
        // finisher with finish time "T" shows " T".
        viewHolde.mWCTaskManageFinishTimeTv.setText((TextUtils.isEmpty(managePerson) ? "" : managePerson)
                + " " + (TextUtils.isEmpty(finishTime) ? "" : finishTime));
		
		return convertView;
	}
	
	class ViewHolde{
		public TextView mWCTaskNameTv;
		public TextView mWCTaskManageFinishTimeTv;
	}

}

/*
 * Shows vote options as checkboxes and keeps each option's selected flag and vote count up to date
 * as the user votes. Callers set the rules through initData and setStart, and must pass the submit
 * text view to setOperateView before any row is bound, because getView and the click handling both
 * use it. getView decides per row whether a click toggles the choice, is blocked, or is undone
 * with a toast. setCBOnclick applies the single- or multi-choice rules to the shared list,
 * restyles the submit view and redraws.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgVoteResultBean;

import java.util.ArrayList;
import java.util.List;

public class WCVoteContentAdapter extends BaseAdapter{
	private List<WCMsgVoteResultBean> dataList = new ArrayList<WCMsgVoteResultBean>();
	/**
	 * Limit on how many options may be selected in multi-choice mode; 0 or less means no limit.
	 */
	private int max;
	private boolean isSingle;
	private boolean isModify;
	private boolean hasVote;
	private boolean isStart;
	private Resources mResuources;
	private TextView mVoteOperateTv;
	private LayoutInflater mInflater;
	private Context context;
	
	public WCVoteContentAdapter(Context context){
		this.context = context;
		mResuources = context.getResources();
		mInflater = LayoutInflater.from(context);
	}
	
	public WCVoteContentAdapter(Context context, List<WCMsgVoteResultBean> datas){
		dataList = datas;
		this.context = context;
		mResuources = context.getResources();
		mInflater = LayoutInflater.from(context);
	}
	
	public List<WCMsgVoteResultBean> getDataList() {
		return dataList;
	}
	
	/**
	 * Only the value 1 turns a flag on. initData does not redraw, so it belongs before the list is
	 * shown or before a setDataList call.
	 */
	public void initData(int max, int isSingle, int isModify, boolean hasVote){
		this.max = max;
		this.isSingle = isSingle == 1 ? true : false;
		this.isModify = isModify == 1 ? true : false;
		this.hasVote = hasVote;
	}
	
	public void setOperateView(TextView operateTv){
		this.mVoteOperateTv = operateTv;
	}
	
	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}

	public void setDataList(List<WCMsgVoteResultBean> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return  dataList == null ? 0 :dataList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolde viewHolde = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.fragment_main_wc_list_vote_content_item,null);
			viewHolde = new ViewHolde();
			viewHolde.mContentCb = (CheckBox) convertView.findViewById(R.id.wc_vote_item_content_cb);
			
			convertView.setTag(viewHolde);
		}else{
			viewHolde = (ViewHolde) convertView.getTag();
		}
		final ViewHolde holder = viewHolde;
		final WCMsgVoteResultBean bean = getItem(position);
		holder.mContentCb.setText(bean.itemName);
		holder.mContentCb.setChecked(bean.selected == 1 ? true : false);
		holder.mContentCb.setEnabled(true);
		// The submit view is shared by all rows, and each bind resets its enabled state.
		mVoteOperateTv.setEnabled(true);
		// Started and modifiable, or started and not yet voted: clicks go to setCBOnclick.
		// Started, already voted and not modifiable: the checkbox and the submit view are
		// disabled. Not started: a click unchecks the box and shows a toast.
		if(isStart){
			if(isModify){
				
				holder.mContentCb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						setCBOnclick(position,holder.mContentCb);
					}
				});
				
			}else if(hasVote){
				holder.mContentCb.setEnabled(false);
				mVoteOperateTv.setEnabled(false);
			}else{
				holder.mContentCb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						setCBOnclick(position,holder.mContentCb);
					}
				});
			}
		}else{
			holder.mContentCb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					holder.mContentCb.setChecked(false);
					Toast.makeText(context, "投票未开始", Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		Drawable drawable = null;
		if(isSingle){
			drawable = mResuources.getDrawable(R.drawable.wc_single_selector);
		}else{
			drawable = mResuources.getDrawable(R.drawable.wc_muplt_selector);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
		// the selector icon would not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
		holder.mContentCb.setCompoundDrawables(drawable, null, null, null);
		return convertView;
	}
	
	private void setCBOnclick(int position, CheckBox mContentCb){
		// Every selected option loses one vote and is cleared, then the clicked one is selected
		// and gains one. For example, with A selected at 3, a click on B at 5 leaves A at 2 and B
		// at 6, and clicking the already selected A leaves it selected at 3.
		if(isSingle){
			for(int i=0;i<dataList.size();i++){
				if(dataList.get(i).selected == 1){
					dataList.get(i).count -= 1;
				}
				dataList.get(i).selected = 0;
			}
			dataList.get(position).selected = 1;
			dataList.get(position).count += 1;
			mVoteOperateTv.setBackgroundResource(R.drawable.shape_button_blue_selector);
		}else{
			dataList.get(position).selected = mContentCb.isChecked() ? 1 : 0;
			int count = 0;
			for(int i=0;i<dataList.size();i++){
				if(dataList.get(i).selected == 1){
					count++;
				}
			}
			// With max 2 and two options already chosen, checking a third gives count 3, so the
			// click is undone and its vote count left unchanged; the early return also skips the
			// redraw.
			if(max > 0 && count > max){
				Toast.makeText(context, "最多选择"+max+"项", Toast.LENGTH_SHORT).show();
				mContentCb.setChecked(false);
				dataList.get(position).selected = 0;
				return;
				
			}
			dataList.get(position).count = mContentCb.isChecked() ? (dataList.get(position).count+1) : (dataList.get(position).count-1);
			// count is the number of selected options, so the submit view turns blue while at
			// least one is chosen and gray when none are.
			if(count > 0){
				mVoteOperateTv.setBackgroundResource(R.drawable.shape_button_blue_selector);
			}else{
				mVoteOperateTv.setBackgroundResource(R.drawable.shape_gray_normal);
			}
		}
		notifyDataSetChanged();
	}
	
	
	class ViewHolde{
		public TextView mTitleTv;
		public CheckBox mContentCb;
	}

}

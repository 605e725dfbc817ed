/*
 * Renders a task message: its title, deadline badge, progress bar and percentage, and per-item
 * results split into unfinished and finished lists. The constructor only looks up widgets;
 * refreshView runs the base refresh, takes the task bean from the message content, builds fresh
 * adapters and fills everything from that bean. The two list setters copy incoming data into the
 * holder's own lists and hand those to the adapters, so they need the adapters that refreshView
 * creates. The finished list starts collapsed behind a tag that toggles it.
 */
package com.velnevik.icolleague2.icworkingcircle.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCTaskContentAdapter;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCTaskResultAdapter;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgTaskBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgTaskResultBean;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCUtil;
import com.velnevik.icolleague2.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class WCMsgTaskHolderView extends WCMsgHolderView {

	public TextView mTaskTitleTv;
	public TextView mTaskEndTimeTv;
	public TextView mTaskStateTv;
	public TextView mTaskResultTv;
	public TextView mTaskProgressTv;
	public CustomListView customListView;
	public CustomListView customFinishListView;
	/**
	 * Owned by the holder: the setters clear and refill these lists in place rather than replacing
	 * them.
	 */
	public List<WCMsgTaskResultBean> mUnFinishList = new ArrayList<WCMsgTaskResultBean>();
	public List<WCMsgTaskResultBean> mFinishList = new ArrayList<WCMsgTaskResultBean>();
	public WCTaskContentAdapter mTaskContentAdapter;
	public WCTaskResultAdapter mTaskFinishContentAdapter;
	public ProgressBar mTaskProgressPB;
	public LinearLayout mTaskEndTimeLayout;
	public TextView mTaskFinishTagTv;
	public WCMsgTaskBean msgTaskBean;
	public LinearLayout finishLayout;

	/**
	 * A null or empty argument leaves the list empty; the adapter is given the holder's own list,
	 * not the caller's.
	 */
	public void setmUnFinishList(List<WCMsgTaskResultBean> mUnFinishList) {
		this.mUnFinishList.clear();
		if (mUnFinishList != null && mUnFinishList.size() > 0) {
			this.mUnFinishList.addAll(mUnFinishList);
		}
		this.mTaskContentAdapter.setDataList(this.mUnFinishList);
	}

	public void setmFinishList(List<WCMsgTaskResultBean> mFinishList) {

		this.mFinishList.clear();
		if (mFinishList != null && mFinishList.size() > 0) {
			this.mFinishList.addAll(mFinishList);
		}
		this.mTaskFinishContentAdapter.setDataList(this.mFinishList);
	}

	public WCMsgTaskHolderView(Context context, View convertView, WCMsgBean wCmsgBean,int position) {
		super(context, convertView, wCmsgBean,position);
		mTaskTitleTv = (TextView) convertView.findViewById(R.id.wc_task_title_tv);
		mTaskEndTimeTv = (TextView) convertView.findViewById(R.id.wc_task_end_time_tv);
		mTaskStateTv = (TextView) convertView.findViewById(R.id.wc_task_state_tv);
		mTaskResultTv = (TextView) convertView.findViewById(R.id.wc_task_progress_tv);
		mTaskProgressTv = (TextView) convertView.findViewById(R.id.wc_task_item_result);
		mTaskEndTimeLayout = (LinearLayout) convertView.findViewById(R.id.wc_task_end_time_layout);
		mTaskProgressPB = (ProgressBar) convertView.findViewById(R.id.wc_task_progressbar);
		customListView = (CustomListView) convertView.findViewById(R.id.wc_task_list);
		mTaskFinishTagTv = (TextView) convertView.findViewById(R.id.wc_task_finish_tag_tv);
		customFinishListView = (CustomListView) convertView.findViewById(R.id.wc_task_finish_list);
		finishLayout = (LinearLayout) convertView.findViewById(R.id.wc_task_finish_layout);
	}
	
	@SuppressWarnings("deprecation")
	public void refreshView() {
		super.refreshView();
		// Every task view is made visible first, so a GONE set by an earlier refresh of this
		// layout does not carry over; later steps hide what doesn't apply.
		mTaskTitleTv.setVisibility(View.VISIBLE);
		mTaskEndTimeTv.setVisibility(View.VISIBLE);
		mTaskStateTv.setVisibility(View.VISIBLE);
		mTaskResultTv.setVisibility(View.VISIBLE);
		mTaskProgressTv.setVisibility(View.VISIBLE);
		mTaskEndTimeLayout.setVisibility(View.VISIBLE);
		mTaskProgressPB.setVisibility(View.VISIBLE);
		customListView.setVisibility(View.VISIBLE);
		mTaskFinishTagTv.setVisibility(View.VISIBLE);
		customFinishListView.setVisibility(View.VISIBLE);
		finishLayout.setVisibility(View.VISIBLE);
		
		mMsgTitleTv.setText(R.string.wc_msg_task_title_tv);
		mMsgTitleTv.setTextColor(mContext.getResources().getColor(R.color.wc_main_text_light_color));
		if (mWCMsgBean.content != null) {
			msgTaskBean = mWCMsgBean.content.task;
			// Wraps the title in # marks for display, while the long press below copies the raw
			// title.
			mTaskTitleTv.setText("#" + mWCMsgBean.title + "#");
			mTaskTitleTv.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					showCopyMenu(view, mWCMsgBean.title);
					return true;
				}
			});
		}
		
		// New adapters are bound on every refresh, before the bean is checked, so the lists have
		// adapters even when no task bean is present. With null content, msgTaskBean keeps the
		// value from an earlier refresh.
		mTaskContentAdapter = new WCTaskContentAdapter(mContext);
		mTaskFinishContentAdapter = new WCTaskResultAdapter(mContext);
		customListView.setAdapter(mTaskContentAdapter);
		customFinishListView.setAdapter(mTaskFinishContentAdapter);

		if (msgTaskBean != null) {
			// 设置日期
			if(!TextUtils.isEmpty(msgTaskBean.endTime)){
				mTaskEndTimeTv.setText("截止日期："+msgTaskBean.endTimeStr);
				mTaskEndTimeLayout.setVisibility(View.VISIBLE);
				long differenctdays=0;
				// An endTime of "0" counts as one day ahead, so no badge is shown. Otherwise
				// compareTodayByTime decides: negative shows the overdue badge, zero the
				// overdue_before badge, positive hides the badge.
				if(TextUtils.isEmpty(msgTaskBean.endTime)||TextUtils.equals(msgTaskBean.endTime, "0")){
					differenctdays=1;
				}else{
					differenctdays=WCUtil.compareTodayByTime( msgTaskBean.endTime);
				}
				if(differenctdays<0l){
					mTaskStateTv.setText(R.string.wc_state_overdue_tv);
					mTaskStateTv.setVisibility(View.VISIBLE);
					mTaskStateTv.setBackgroundResource(R.drawable.shape_overdue_normal);
				}else if(differenctdays==0l){
					mTaskStateTv.setBackgroundResource(R.drawable.shape_overdue_before_normal);
					mTaskStateTv.setText(R.string.wc_state_overdue_before_tv);
					mTaskStateTv.setVisibility(View.VISIBLE);
				}else{
					mTaskStateTv.setVisibility(View.GONE);
				}
			}else{
				mTaskEndTimeLayout.setVisibility(View.GONE);
			}
			mTaskResultTv.setText("任务进度：" + msgTaskBean.finishCount + "/" + msgTaskBean.totalCount);
			int progress = 0;
			if (msgTaskBean.totalCount != 0) {
				// Progress is in tenths of a percent with integer division: 1 of 3 gives 1000 / 3
				// = 333, shown below as 33.3%. A totalCount of 0 leaves it at 0, shown as 0.0%.
				progress = msgTaskBean.finishCount * 1000 / msgTaskBean.totalCount;
			}

			// The bar takes the raw counts, so no scaling is needed: max 3 with progress 1 fills a
			// third.
			mTaskProgressPB.setMax(msgTaskBean.totalCount);

			mTaskProgressPB.setProgress(msgTaskBean.finishCount);
			mTaskProgressTv.setText((double) progress / 10 + "%");

			setmFinishList(msgTaskBean.taskFinishResultList);
			setmUnFinishList(msgTaskBean.taskUnFinishResultList);
			// Counted after copying, so a null finished list reads 0 here and the finished section
			// is hidden below.
			mTaskFinishTagTv.setText("有" + mFinishList.size() + "个任务已完成");
			
			this.mTaskContentAdapter.setWCAdapterItemOperate(wcAdapterItemOperate, position);
			this.mTaskFinishContentAdapter.setWCAdapterItemOperate(wcAdapterItemOperate, position);
			if (mFinishList.size() > 0) {
				Drawable img_off = mContext.getResources().getDrawable(R.drawable.wc_trigger_down);
				// setCompoundDrawables draws with the drawable's own bounds, so they are set to
				// its minimum size first.
				img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
				mTaskFinishTagTv.setCompoundDrawables(null, null, img_off, null);
				mTaskFinishTagTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Drawable img_on;
						// Toggles the list and swaps the arrow: down when collapsed, up when
						// expanded.
						if (customFinishListView.getVisibility() == View.VISIBLE) {
							customFinishListView.setVisibility(View.GONE);
							img_on = mContext.getResources().getDrawable(R.drawable.wc_trigger_down);
						} else {
							img_on = mContext.getResources().getDrawable(R.drawable.wc_trigger_up);
							customFinishListView.setVisibility(View.VISIBLE);
						}

						img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
						mTaskFinishTagTv.setCompoundDrawables(null, null, img_on, null);
					}
				});
				// With finished entries present, the list starts collapsed, matching the down
				// arrow set above.
				customFinishListView.setVisibility(View.GONE);
				finishLayout.setVisibility(View.VISIBLE);
			} else {
				finishLayout.setVisibility(View.GONE);
			}
		}

	}
}

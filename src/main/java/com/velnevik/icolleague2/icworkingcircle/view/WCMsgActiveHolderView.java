/*
 * Fills one message row that describes a circle activity: title, time span, place, content,
 * sign-up deadline and the three reply counts. It builds on WCMsgHolderView, which supplies the
 * message bean, context, position, title view, copy menu and item operator used here. The
 * constructor looks up the row's views once, and refreshView fills them from
 * mWCMsgBean.content.activity. Two time checks through WCUtil set the row's state: one against the
 * end date shows or hides the state label, the other against the sign-up deadline picks the button
 * mode. The button opens WCActiveApplyPopuwindow read-only or editable.
 */
package com.velnevik.icolleague2.icworkingcircle.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgActiveBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgBean;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCUtil;

/**
 * 圈子活动消息列表项
 */
public class WCMsgActiveHolderView extends WCMsgHolderView {
	/**
	 * 活动数据实体
	 */
	public WCMsgActiveBean msgActiveBean;
	/**
	 * 活动标题
	 */
	public TextView mActiveTitleTv;
	/**
	 * 活动时间
	 */
	public TextView mActiveTimeTv;
	/**
	 * 活动状态
	 */
	public TextView mActiveStateTv;
	/**
	 * 活动地址
	 */
	public TextView mActiveLocationTv;
	/**
	 * 活动内容
	 */
	public TextView mActiveContentTv;
	/**
	 * 活动报名截止时间
	 */
	public TextView mActiveApplyEndTimeTv;
	/**
	 * 活动参加数量
	 */
	public TextView mActiveApplyNumTv;
	/**
	 * 活动不参加数量
	 */
	public TextView mActiveUnApplyNumTv;
	/**
	 * 活动不确定数量
	 */
	public TextView mActiveNotSureApplyNumTv;
	/**
	 * 报名按钮
	 */
	public TextView mActiveApplyTv;

	/**
	 * Every view ID must exist in the inflated layout. A missing one leaves its field null, and
	 * refreshView then throws.
	 */
	public WCMsgActiveHolderView(Context context, View mView, WCMsgBean item, int position) {
		super(context, mView, item, position);

		mActiveTitleTv = (TextView) mView.findViewById(R.id.wc_active_title_tv);
		mActiveTimeTv = (TextView) mView.findViewById(R.id.wc_active_time_tv);
		mActiveStateTv = (TextView) mView.findViewById(R.id.wc_active_time_state_tv);
		mActiveLocationTv = (TextView) mView.findViewById(R.id.wc_active_location_tv);
		mActiveContentTv = (TextView) mView.findViewById(R.id.wc_active_content_tv);
		mActiveApplyEndTimeTv = (TextView) mView.findViewById(R.id.wc_active_apply_endtime_tv);
		mActiveApplyNumTv = (TextView) mView.findViewById(R.id.wc_active_apply_num_tv);
		mActiveUnApplyNumTv = (TextView) mView.findViewById(R.id.wc_active_unapply_num_tv);
		mActiveNotSureApplyNumTv = (TextView) mView.findViewById(R.id.wc_active_notsure_num_tv);
		mActiveApplyTv = (TextView) mView.findViewById(R.id.wc_active_apply_tv);
	}

	@Override
	public void refreshView() {
		// Called first so the base class fills the shared parts. The title text and colour set
		// below then override what the base wrote.
		super.refreshView();

		// Every view is made visible again on each refresh, so nothing left hidden by an earlier
		// refresh stays hidden.
		mActiveApplyTv.setVisibility(View.VISIBLE);
		mActiveTimeTv.setVisibility(View.VISIBLE);
		mActiveStateTv.setVisibility(View.VISIBLE);
		mActiveLocationTv.setVisibility(View.VISIBLE);
		mActiveContentTv.setVisibility(View.VISIBLE);
		mActiveApplyEndTimeTv.setVisibility(View.VISIBLE);
		mActiveApplyNumTv.setVisibility(View.VISIBLE);
		mActiveUnApplyNumTv.setVisibility(View.VISIBLE);
		mActiveNotSureApplyNumTv.setVisibility(View.VISIBLE);
		mActiveApplyTv.setVisibility(View.VISIBLE);

		mMsgTitleTv.setText(R.string.wc_msg_active_title_tv);
		mMsgTitleTv.setTextColor(mContext.getResources().getColor(R.color.wc_main_text_light_color));
		// Hidden by default. Only the end-date check below can show it.
		mActiveStateTv.setVisibility(View.GONE);
		// The activity fields and click handlers are cleared first, so a row without content or activity shows none.
		msgActiveBean = null;
		mActiveTitleTv.setText("");
		mActiveTimeTv.setText("");
		mActiveContentTv.setText("");
		mActiveLocationTv.setText("");
		mActiveApplyEndTimeTv.setText("");
		mActiveApplyNumTv.setText("");
		mActiveNotSureApplyNumTv.setText("");
		mActiveUnApplyNumTv.setText("");
		mActiveTitleTv.setOnLongClickListener(null);
		mActiveApplyTv.setOnClickListener(null);
		// Without content only the reset, empty fields remain. The button then has no handler and
		// shows whatever label it last had.
		if (mWCMsgBean != null && mWCMsgBean.content != null) {
			msgActiveBean = mWCMsgBean.content.activity;

			// For a title of "Picnic" the text is "#Picnic#". A long press copies the raw title,
			// without the # marks.
			mActiveTitleTv.setText("#" + mWCMsgBean.title + "#");
			mActiveTitleTv.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View notused) {
					showCopyMenu(notused, mWCMsgBean.title);
					return true;
				}
			});

			if (msgActiveBean != null) {
				// Start and end are joined with "~", so "3-01" and "3-02" show as "3-01~3-02".
				mActiveTimeTv.setText(msgActiveBean.startDateStr + "~" + msgActiveBean.endDateStr);
				mActiveContentTv.setText(msgActiveBean.activityContent);
				mActiveLocationTv.setText(msgActiveBean.activityPlace);
				mActiveApplyEndTimeTv.setText("报名截止：" + msgActiveBean.closeDateStr);
				mActiveApplyNumTv.setText("参加：" + msgActiveBean.joinCount);
				mActiveNotSureApplyNumTv.setText("不确定：" + msgActiveBean.notsureCount);
				mActiveUnApplyNumTv.setText("不参加：" + msgActiveBean.notjoinCount);

				// A negative result shows the state label. Any other result, zero included, hides
				// it.
				int currentResultOfActiveNotStarted = WCUtil.getCompareCurrentTimeResult(msgActiveBean.endDate);
				if (currentResultOfActiveNotStarted < 0) {
					mActiveStateTv.setVisibility(View.VISIBLE);
				} else {
					mActiveStateTv.setVisibility(View.GONE);
				}

				// A negative result switches the button to "view result" with a read-only popup,
				// the last argument true. Otherwise the button offers sign-up, or a status change
				// when isJoin is non-zero, with an editable popup.
				int currentResultOfCloseDate = WCUtil.getCompareCurrentTimeResult(msgActiveBean.closeDate);
				if (currentResultOfCloseDate < 0) {
					mActiveApplyTv.setText(R.string.wc_msg_active_look_result_tv);
					mActiveApplyTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 查看结果
							if (msgActiveBean.activityResult != null) {
								WCActiveApplyPopuwindow mPopuwindow = new WCActiveApplyPopuwindow(mContext, position, mWCMsgBean.msgId,
										msgActiveBean.activityResult, msgActiveBean.isJoin, true);
								// Passes on this row's operator so the popup can report its result
								// through the same channel as the row.
								mPopuwindow.setWCAdapterItemOperate(wcAdapterItemOperate);
								mPopuwindow.show();
							}
						}
					});
				} else {
					// Any non-zero isJoin counts as already signed up. Only 0 shows the plain
					// sign-up label.
					if (msgActiveBean.isJoin != 0) {// 已报名
						mActiveApplyTv.setText(R.string.wc_msg_active_change_result_tv);
					} else {
						mActiveApplyTv.setText(R.string.wc_msg_active_apply_tv);
					}
					mActiveApplyTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 报名或者更改状态
							if (msgActiveBean.activityResult != null) {
								WCActiveApplyPopuwindow mPopuwindow = new WCActiveApplyPopuwindow(mContext, position, mWCMsgBean.msgId,
										msgActiveBean.activityResult, msgActiveBean.isJoin, false);
								mPopuwindow.setWCAdapterItemOperate(wcAdapterItemOperate);
								mPopuwindow.show();
							}
						}
					});
				}
			}
		}
	}

}

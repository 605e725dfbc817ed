/*
 * Builds a drop-down menu for one circle, fixed to the circle id and name given at construction,
 * offering four entries: send message, task, activity and vote. The constructor inflates the
 * layout and builds the PopupWindow at once, so show can be called right after construction. Each
 * entry puts the circle id and name into an Intent for its screen and hands it to the operator set
 * through setWCAdapterItemOperate, then closes the menu. The menu never starts a screen itself, so
 * with no operator set a tap only closes it.
 */
package com.velnevik.icolleague2.icworkingcircle.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.activity.WCCreateActiveActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCCreateTaskActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCCreateVoteActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCSendMsgActivity;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.utils.DisplayUtil;

/**
 * 用于主界面发送消息的弹框
 */
public class WCMainPopuwindow {
	/**
	 * Must be an Activity, because initPopuwindow casts it to Activity to measure the screen
	 * width.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	private PopupWindow mPopupWindow;
	private int mCurrentWcId;
	private String mCurrentWcName;

	/**
	 * Optional. While it is null, menu taps build their Intent but nothing receives it.
	 */
	private WCAdapterItemOperate wcAdapterItemOperate;

	/**
	 * Can be set any time before a tap, since the click handlers read this field when they run,
	 * not when they were created.
	 */
	public void setWCAdapterItemOperate(WCAdapterItemOperate wcAdapterItemOperate) {
		this.wcAdapterItemOperate = wcAdapterItemOperate;
	}

	/**
	 * 
	 * @param mContext
	 *            上下文对象
	 * @param mCurrentWcId
	 *            圈子ID
	 * @param mCurrentWcName
	 *            圈子名称
	 */
	public WCMainPopuwindow(Context mContext, int mCurrentWcId, String mCurrentWcName) {
		this.mContext = mContext;
		this.mCurrentWcId = mCurrentWcId;
		this.mCurrentWcName = mCurrentWcName;
		this.mInflater = LayoutInflater.from(mContext);
		initPopuwindow();
	}

	/**
	 * 初始化资源
	 */
	public void initPopuwindow() {
		// Inflated with no parent because the PopupWindow below becomes its container and sets its
		// size.
		View view = mInflater.inflate(R.layout.popuwindow_wc_fragment_main, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 消费点击事件，不做处理
			}
		});
		// 发消息布局
		view.findViewById(R.id.wc_main_menu_send_msg_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, WCSendMsgActivity.class);
				mIntent.putExtra("wcId", mCurrentWcId);
				mIntent.putExtra("wcName", mCurrentWcName);
				if (wcAdapterItemOperate != null) {
					// The same three numbers go with all four entries. Only the Intent's target
					// screen tells the entries apart.
					wcAdapterItemOperate.operate(0, 17, mIntent, 501);
				}
				// Runs whether or not an operator was set, so a tap always closes the menu.
				mPopupWindow.dismiss();
			}
		});
		// 任务布局
		view.findViewById(R.id.wc_main_menu_task_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, WCCreateTaskActivity.class);
				mIntent.putExtra("wcId", mCurrentWcId);
				mIntent.putExtra("wcName", mCurrentWcName);
				if (wcAdapterItemOperate != null) {
					wcAdapterItemOperate.operate(0, 17, mIntent, 501);
				}
				mPopupWindow.dismiss();
			}
		});
		// 活动布局
		view.findViewById(R.id.wc_main_menu_activity_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, WCCreateActiveActivity.class);
				mIntent.putExtra("wcId", mCurrentWcId);
				mIntent.putExtra("wcName", mCurrentWcName);
				if (wcAdapterItemOperate != null) {
					wcAdapterItemOperate.operate(0, 17, mIntent, 501);
				}
				mPopupWindow.dismiss();
			}
		});
		// 投票布局
		view.findViewById(R.id.wc_main_menu_vote_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, WCCreateVoteActivity.class);
				mIntent.putExtra("wcId", mCurrentWcId);
				mIntent.putExtra("wcName", mCurrentWcName);
				if (wcAdapterItemOperate != null) {
					wcAdapterItemOperate.operate(0, 17, mIntent, 501);
				}
				mPopupWindow.dismiss();
			}
		});

		// Width is one third of the screen width, so 1080 pixels gives 360. The height wraps the
		// four entries.
		mPopupWindow = new PopupWindow(view, DisplayUtil.getWidthPixel((Activity) mContext) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background works together with outside-touchable and focusable below, so a tap
		// outside the menu or the back key closes it.
		mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
		mPopupWindow.setAnimationStyle(R.style.popwin_anim_down_style);
		mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
	}

	/**
	 * 显示弹框
	 * 
	 * @param parent
	 *            父窗口
	 * @param xoff
	 *            相对于原点x轴偏移量
	 * @param yoff
	 *            相对于原点y轴偏移量
	 */
	public void show(View parent, int xoff, int yoff) {
		// Normally set by the constructor. Calling initPopuwindow again builds a new window and
		// replaces this field.
		if (mPopupWindow != null) {
			mPopupWindow.showAsDropDown(parent, xoff, yoff);
		}
	}

	/**
	 * 显示弹框
	 * 
	 * @param parent
	 */
	public void show(View parent) {
		// Default position: 90 dp to the left of the anchor's left edge and 8 dp below it. Both dp
		// values are turned into pixels by DisplayUtil.
		show(parent, -DisplayUtil.dip2px(mContext, 90), DisplayUtil.dip2px(mContext, 8));
	}

}

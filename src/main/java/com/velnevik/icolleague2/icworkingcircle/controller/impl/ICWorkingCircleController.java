/*
 * Implements the working-circle controller as a process-wide singleton that other modules reach
 * through the ICWCController interface. Its working methods do three kinds of work. Some build
 * intents that open the working-circle screens. Others pass notice messages and review results to
 * the ICWCDbUtil singleton, and initDBUtil and resetDBUtil set up and destroy that helper. The
 * refresh methods broadcast an unread update through the Android context held by ICContext.
 */
package com.velnevik.icolleague2.icworkingcircle.controller.impl;

import android.content.Context;
import android.content.Intent;

import com.velnevik.icolleague2.icworkingcircle.activity.WCCreateShareToWcActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCMsgDetailActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCMsgNoticeListActivity;
import com.velnevik.icolleague2.icworkingcircle.activity.WCNewMsgListActivity;
import com.velnevik.icolleague2.icworkingcircleservice.sqlite.ICWCDbUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.cmp.workingcircle.ICWCController;
import com.velnevik.icolleague2.utils.cmp.workingcircle.WCNoticeMsgVo;
import com.velnevik.icolleague2.utils.context.ICContext;

import java.util.Date;
import java.util.List;

public class ICWorkingCircleController implements ICWCController {

	private static ICWorkingCircleController instance = null;

	private ICWorkingCircleController() { }

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized ICWorkingCircleController getInstance() {
		if (instance == null) {
			instance = new ICWorkingCircleController();
		}
		return instance;
	}

	@Override
	public Intent getWCDetailIntent(Context context) {
		return new Intent(context, WCMsgDetailActivity.class);
	}

	@Override
	public Intent getShareToWcIntent(Context context) {
		return new Intent(context, WCCreateShareToWcActivity.class);
	}

	@Override
	public Intent getWCNoticeMsgIntent(Context context) {
		return new Intent(context, WCMsgNoticeListActivity.class);
	}
	
	@Override
	public int processWCNoticeMsg(WCNoticeMsgVo vo) {
		
		// Returns whatever the database helper reports for adding this single notice.
		return ICWCDbUtil.getInstance().addWCNoticeMessage(vo);
	}
	
	@Override
	public void processWCNoticeMsgList(List<WCNoticeMsgVo> wcNoticeMsgList) {
		
		ICWCDbUtil.getInstance().insertWCNoticeMessages(wcNoticeMsgList);
	}
	
	@Override
	public void wcAuthorizationMsg(String msgId, String review, String title) {
		try {
			// Both strings are parsed as numbers. If either one is not numeric, or the update
			// throws, the exception is swallowed and nothing is stored.
			ICWCDbUtil.getInstance().updateWCMsgVerify(Long.parseLong(msgId), Integer.parseInt(review));
		} catch (Exception e) {}
	}
	
	@Override
	public long queryLastMessageTime() {
		
		return ICWCDbUtil.getInstance().queryLastMessageTime();
	}
	
	@Override
	public void cleanHistoryWCNoticeMsgVo() {
		
	}
	
	@Override
	public void updateWCNoticeMsgVoReadStatus(String msgId, boolean isRead) {
		
	}
	
	@Override
	public void setAllWCNoticeMsgVoRead() {
		
	}
	
	@Override
	public WCNoticeMsgVo queryWCNoticeMsgVo(String msgId) {
		
		return null;
	}
	
	@Override
	public WCNoticeMsgVo queryLatestWCNoticeMsgVo() {
		
		return null;
	}
	
	@Override
	public List<WCNoticeMsgVo> queryAllWCNoticeMsgVo() {
		
		// Passes the current time and 1000 to the paged query, so the result is that one page as
		// the helper returns it.
		return ICWCDbUtil.getInstance().queryWCNoticeMsgVoByPage(new Date().getTime(), 1000);
	}
	
	@Override
	public List<WCNoticeMsgVo> queryAllUnreadWCNoticeMsgVo() {
		
		return null;
	}
	
	@Override
	public int queryAllWCNoticeMsgVoTotal() {
		
		return 0;
	}
	
	@Override
	public int queryUnreadNum() {
		
		return 0;
	}
	
	@Override
	public void initDBUtil() {
		ICWCDbUtil.getInstance().initDBHelper();
	}
	
	@Override
	public void resetDBUtil() {
		ICWCDbUtil.getInstance().destroy();
	}

	@Override
	public void refreshMessageList() {
		// Defaults to a broadcast whose "unread" extra is false.
		refreshMessageList(false);
	}

	@Override
	public void refreshMessageList(boolean isUnread) {
		try {
			// The action string is built from the application context. The intent carries the
			// unread flag as a boolean extra. If any step throws, the stack trace is printed and
			// no broadcast is sent.
			String action = Constants.getCicleUnreadNumAction(ICContext.getInstance().getAndroidContext());
			Intent intent = new Intent(action);
			intent.putExtra("unread", isUnread);
			ICContext.getInstance().getAndroidContext().sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Intent getWCNoticeNewMsgIntent(Context context) {
		return new Intent(context, WCNewMsgListActivity.class);
	}
}

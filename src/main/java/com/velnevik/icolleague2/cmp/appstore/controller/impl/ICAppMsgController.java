/*
 * Routes app-message operations to per-user SQLite storage through one lazily created controller.
 * The first getInstance call builds it and runs dbInit, which gives each of the four managers a
 * fresh AppStoreDBOpenHelper built from the context and the cached user id. initDatabase destroys
 * the DB utilities, resets the managers and then repeats dbInit, so storage is reopened against
 * whatever user id is cached at that moment. The methods that carry out work delegate to the
 * AppMsgDBUtil or AppInfoDBUtil singletons.
 */
package com.velnevik.icolleague2.cmp.appstore.controller.impl;

import android.content.Context;
import android.text.TextUtils;

import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppInfoDBUtil;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppInfoManager;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppMsgDBUtil;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppMsgManager;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppStoreDBOpenHelper;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppTypeDBUtil;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppTypeManager;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.ModuleDBUtil;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.ModuleManager;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.cmp.appstore.AppMsgVo;
import com.velnevik.icolleague2.utils.cmp.appstore.IAppMsgController;

import java.util.List;

public class ICAppMsgController implements IAppMsgController {
	/**
	 * Assigned only inside the synchronized getInstance, so reads and writes are serialized by the
	 * class lock.
	 */
	private static ICAppMsgController instance;

	private ICAppMsgController() {
	}

	/**
	 * The context is used only on the first call to initialize the databases; later calls ignore
	 * it and return the existing instance.
	 */
	public static synchronized ICAppMsgController getInstance(Context context) {
		if (instance == null) {
			instance = new ICAppMsgController();
			instance.dbInit(context);
		}
		return instance;
	}

	/**
	 * With no cached user id nothing is initialized, and the managers keep whatever state they
	 * had, including a reset one. Each manager gets its own helper object, all built from the same
	 * context and user id.
	 */
	public void dbInit(Context context) {
		String userId = CacheUtil.getInstance().getUserId();
		if (!TextUtils.isEmpty(userId)) {
			AppInfoManager.initializeInstance(new AppStoreDBOpenHelper(context, userId));
			ModuleManager.initializeInstance(new AppStoreDBOpenHelper(context, userId));
			AppTypeManager.initializeInstance(new AppStoreDBOpenHelper(context, userId));
			AppMsgManager.initializeInstance(new AppStoreDBOpenHelper(context, userId));
		}
	}

	@Override
	public void initDatabase(Context context) {
		// The utilities are destroyed before their managers are reset, and dbInit runs last so the
		// new helpers are registered on freshly reset managers.
		AppInfoDBUtil.getInstance().destory();
		AppMsgDBUtil.getInstance().destory();
		ModuleDBUtil.getInstance().destory();
		AppTypeDBUtil.getInstance().destory();
		AppInfoManager.reset();
		ModuleManager.reset();
		AppTypeManager.reset();
		AppMsgManager.reset();
		dbInit(context);

	}

	@Override
	public void processAppMsg(AppMsgVo appMsg) {
		AppMsgDBUtil.getInstance().addAppNoticeMessage(appMsg);
	}

	@Override
	public List<AppMsgVo> queryAllAppMsg() {
		return null;
	}

	@Override
	public int queryAllAppMsgTotal() {
		return 0;
	}

	@Override
	public List<AppMsgVo> queryAllUnreadAppMsg() {
		return null;
	}

	@Override
	public int queryUnreadNum() {
		// The count comes straight from the message store, so it reflects every earlier
		// updateAppMsgReadStatus or setAllAppMsgRead call.
		return AppMsgDBUtil.getInstance().queryUnreadNum();
	}

	@Override
	public void setAppMsgNotify(boolean isNotify, boolean isSound) {

	}

	@Override
	public void cleanAppHistoryMsg() {
		AppMsgDBUtil.getInstance().deleteAllMsg();
	}

	@Override
	public void updateAppRedDotStatus(String appid, boolean hasRedIcon) {
		// Red-dot state is written through AppInfoDBUtil, so it sits with the app records rather
		// than the message records.
		AppInfoDBUtil.getInstance().updateAppRedDotStatus(appid, hasRedIcon);
	}

	@Override
	public void updateAppMsgReadStatus(String msgId, boolean isRead) {
		AppMsgDBUtil.getInstance().updateAppMsgReadStatus(msgId, isRead);

	}

	@Override
	public void setAllAppMsgRead() {
		AppMsgDBUtil.getInstance().updateAllAppMsgRead();

	}

	@Override
	public AppMsgVo queryAppMsg(String msgid) {
		return null;

	}

	@Override
	public AppMsgVo queryLatestAppMsg() {
		return AppMsgDBUtil.getInstance().queryLatestAppMessage();
	}

}

/*
 * Provides one app-store facade that other modules reach through getInstance. initAppStoreDisplay
 * sends the followed-app and app-list requests through AppStoreNetWork. It then sends a
 * GetPmdRequst whose response is cached in CacheUtil. The open* methods only build Intents, and
 * the get* methods read from the SQLite utilities. closeDB undoes the storage side: it destroys
 * the utilities, resets the managers, deletes the per-user database file and clears the download
 * manager's data.
 */
package com.velnevik.icolleague2.cmp.appstore.controller.impl;

import android.app.Activity;
import android.content.Intent;

import com.velnevik.icolleague2.browser.activity.WebActivity;
import com.velnevik.icolleague2.cmp.appstore.activity.AppMsgListActivity;
import com.velnevik.icolleague2.cmp.appstore.activity.AppMsgPushSetActivity;
import com.velnevik.icolleague2.cmp.appstore.service.core.AppStoreNetWork;
import com.velnevik.icolleague2.cmp.appstore.service.request.AppListRequest;
import com.velnevik.icolleague2.cmp.appstore.service.request.AttentionAppListRequest;
import com.velnevik.icolleague2.cmp.appstore.service.request.GetPmdRequst;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppInfoDBUtil;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppInfoManager;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppMsgDBUtil;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppMsgManager;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppTypeDBUtil;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppTypeManager;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.ModuleDBUtil;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.ModuleManager;
import com.velnevik.icolleague2.cmp.appstore.util.AppStoreDownloadManager;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.cmp.appstore.AppDownInfoVo;
import com.velnevik.icolleague2.utils.cmp.appstore.AppInfoVo;
import com.velnevik.icolleague2.utils.cmp.appstore.AppMsgVo;
import com.velnevik.icolleague2.utils.cmp.appstore.IAppStoreController;
import com.velnevik.icolleague2.utils.cmp.appstore.ModuleVo;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;

import java.io.File;
import java.util.List;

import okhttp3.Response;

public class ICAppStoreController implements IAppStoreController {

	/**
	 * Every read and write goes through the synchronized getInstance, which serializes creation.
	 */
	private static volatile ICAppStoreController instance;

	private ICAppStoreController() {
	}

	public static synchronized ICAppStoreController getInstance() {
		if (instance == null) {
			instance = new ICAppStoreController();
		}
		return instance;
	}

	@Override
	public void initAppStoreDisplay() {
		// Any exception from the requests is swallowed, so this method never throws to its caller,
		// and a failure in requestAttentionAppList also skips the pmd request.
		try {
			requestAttentionAppList();
			GetPmdRequst pmdRequest = new GetPmdRequst();
			// Without a board address there is no request to send.
			if (pmdRequest.getRequest() == null) {
				return;
			}
			// The response body is cached only on an HTTP success whose text lacks "err". The fail
			// callback does nothing, so the previously cached value is left in place.
			NetWork.getInstance().sendRequest(pmdRequest, new NetWorkCallback() {
				@Override
				public void success(String resultStr, Response response, Object... ext) {
					// The check is a plain substring test, so a body containing the letters err
					// anywhere, even inside a longer word, is not cached.
					if (response.isSuccessful() && !resultStr.contains("err"))
						CacheUtil.getInstance().setPmdMd5Data(resultStr);
				}

				@Override
				public void fail(int errCode, String message, Object... ext) {
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public Intent openAppMsgListActivity(Activity activity, int mode) {
		Intent intent = new Intent(activity, AppMsgListActivity.class);
		intent.putExtra("mode", mode);
		return intent;
	}

	@Override
	public Intent openWebActivity(Activity activity, String url, String title) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("OA_NAME", title);
		intent.putExtra("OA_URL", url);
		return intent;
	}

	@Override
	public Intent openAppMsgPushSetActivity(Activity activity) {
		return new Intent(activity, AppMsgPushSetActivity.class);
	}

	@Override
	public Intent openAirStationSetActivity(Activity activity) {
		return null;
	}

	@Override
	public List<AppInfoVo> getAllConcernedApps() {
		return AppInfoDBUtil.getInstance().queryAllConcernedApps();
	}

	@Override
	public List<ModuleVo> getAllConcernedModules() {
		return AppInfoDBUtil.getInstance().queryAllConcernedModules();
	}

	@Override
	public List<AppInfoVo> getPushEnableAndGotMsgApps() {
		return AppInfoDBUtil.getInstance().queryPushEnableAndGotMsgApps();
	}

	@Override
	public AppMsgVo getAppMsg(String appid) {
		return AppMsgDBUtil.getInstance().queryMessage(appid);
	}

	@Override
	public AppInfoVo getApp(String appId) {
		return AppInfoDBUtil.getInstance().queryAppInfo(appId);
	}

	@Override
	public void requestAttentionAppList() {
		// Sends two requests in order: the followed-app list, then the app list for the cached
		// user name with "android_phone" and an empty third argument.
		AppStoreNetWork.getInstance().sendRequest(new AttentionAppListRequest());
		AppStoreNetWork.getInstance().sendRequest(
				new AppListRequest(CacheUtil.getInstance().getUserName(), "android_phone", ""));

	}

	@Override
	public void closeDB() {
		// Steps run in a fixed order: destroy the utilities, reset the managers, delete the file,
		// clear downloads. Any exception is swallowed, so a failure at one step silently skips
		// every later one.
		try {
			AppMsgDBUtil.getInstance().destory();
			AppInfoDBUtil.getInstance().destory();
			ModuleDBUtil.getInstance().destory();
			AppTypeDBUtil.getInstance().destory();
			AppInfoManager.reset();
			ModuleManager.reset();
			AppTypeManager.reset();
			AppMsgManager.reset();
			// For a package a.b and cached user id 42 this path is
			// /data/data/a.b/databases/42_appstore_sqlite.db, so it depends on the same cached
			// user id that dbInit used.
			String path = "/data/data/" + ICContext.getInstance().getAndroidContext().getPackageName()
					+ "/databases/" + CacheUtil.getInstance().getUserId() + "_appstore_sqlite.db";
			File file = new File(path);
			// File.delete returns false rather than throwing when the file is absent, and that
			// result is ignored here.
			file.delete();
			// 释放下载管理
			AppStoreDownloadManager.getInstance(ICContext.getInstance().getAndroidContext()).clearDb();
		} catch (Exception e) {

		}
	}

	@Override
	public void startDownload(AppDownInfoVo appDownInfoVo) {

	}

	@Override
	public void stopDownload(AppDownInfoVo appDownInfoVo) {

	}

}

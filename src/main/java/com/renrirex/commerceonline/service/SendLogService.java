/*
 * Uploads operation logs and login logs stored in the local database. onCreate registers a
 * receiver for the once-a-minute time tick and for connectivity changes. The receiver keeps
 * netFlag in step with connection state. On each tick while netFlag is true, it calls
 * sendLogToServer, which starts an upload task for each non-empty log table, but only when the
 * "isactive" preference in "BXDLog" is false. onDestroy unregisters the receiver.
 */
package com.renrirex.commerceonline.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.locationDb.DBHelper;
import com.renrirex.commerceonline.core.locationDb.DataBaseFactory;
import com.renrirex.commerceonline.log.FileUploadLoginTask;
import com.renrirex.commerceonline.log.FileUploadYdotTask;
import com.renrirex.iplat4mlibrary.core.uitls.Iplat4mHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 
 * @ClassName: SendLogService
 * @Description: 定时发送数据库中的日志文件
 * 
 */
public class SendLogService extends Service {

	private static final String TAG = "AppStatusService";
	Iplat4mHelper st;
	private CommandReceiver cmdReceiver;
	/**
	 * Starts false, so nothing is uploaded until a CONNECTED broadcast arrives.
	 */
	private boolean netFlag = false;
	private boolean isStop = false;
	private ExecutorService threadPoolService;
	private DBHelper dbHelper;
	private String testStr;
	private Runnable businessRunnable;
	private static String userid;
	private int checkTime = 1000 * 60 * 2;
	private int currentDelayedTime;
	private int changedDelayedTime;
	private String packageName;
	private ActivityManager activityManager;

	public SendLogService() {
		threadPoolService = Executors.newFixedThreadPool(1);

	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {

		dbHelper = new DBHelper(this);
		// Read from the "loginInfo" preferences with an empty default; onStart later replaces it
		// with Utils.getUserId.
		userid = getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("username", "");
		cmdReceiver = new CommandReceiver();
		IntentFilter filter = new IntentFilter();
		// ACTION_TIME_TICK is delivered once a minute and only to receivers registered at runtime,
		// which is why registration happens here.
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(cmdReceiver, filter);
		Log.i("onStartCommand", "onCreate=");
		super.onCreate();

	}

	@Override
	public void onStart(Intent intent, int startId) {

		Log.v("tag", "serviceStarted");
		// The inherited onStartCommand calls onStart, so userid is refreshed on every start
		// request.
		userid = Utils.getUserId(this);
		Log.v("userid", userid);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.i("onStartCommand", "onStartCommand=");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		System.out.println("终止服务");
		isStop = true;
		// Pairs with registerReceiver in onCreate; without it the receiver would stay registered
		// to a dead service.
		unregisterReceiver(cmdReceiver);

		super.onDestroy();
	}

	public void handleResult(JSONObject json) {
		Log.v("tag", json.toString());
	}

	/**
	 * 
	 * @Title: sendLogToServer
	 * @Description: 将数据库中的日志发送给服务端
	 * @return void
	 */
	public void sendLogToServer() {

		// Replaces the helper built in onCreate with the factory instance on every call.
		dbHelper = DataBaseFactory.getInstance(SendLogService.this);

		Cursor loginCursor = dbHelper.selectLogin();
		Cursor optCursor = dbHelper.selectOperation();
		// 操作日志
		if (optCursor.getCount() > 0
				&& !getSharedPreferences("BXDLog", Context.MODE_PRIVATE)
						.getBoolean("isactive", true)) {
			FileUploadYdotTask dYdotTask = new FileUploadYdotTask(
					SendLogService.this, dbHelper);
			dYdotTask.execute(new Integer[0]);
		}

		// 登录日志
		if (loginCursor.getCount() > 0
				&& !getSharedPreferences("BXDLog", Context.MODE_PRIVATE)
						.getBoolean("isactive", true)) {
			FileUploadLoginTask loginLogTask = new FileUploadLoginTask(
					SendLogService.this, dbHelper);
			loginLogTask.execute(new Integer[0]);
		}
		// Both cursors are closed once their counts are read; the upload tasks get dbHelper, not
		// these cursors.
		loginCursor.close();
		optCursor.close();
	}

	private class CommandReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// compareToIgnoreCase returning 0 means the action equals CONNECTIVITY_ACTION,
			// ignoring case.
			if (intent.getAction().compareToIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION) == 0) {
				NetworkInfo info = (NetworkInfo) intent
						.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (info != null) {
					NetworkInfo.State state = info.getState();
					switch (state) {
					case CONNECTED: {
						Log.v("连接中","是");
						netFlag = true;
						break;
					}
					case DISCONNECTED: {
						Log.v("连接中","否");
						netFlag = false;
						break;
					}
					// Other states, such as CONNECTING, leave netFlag unchanged.
					default:
						break;

					}
				}
			}
			// Checked separately from the connectivity branch, so a connectivity broadcast never
			// uploads by itself. While connected, sendLogToServer runs about once per minute, on
			// each tick.
			if (intent.getAction().compareToIgnoreCase(Intent.ACTION_TIME_TICK) == 0 
					&& netFlag) {
				sendLogToServer();
			}
		}
	}
}

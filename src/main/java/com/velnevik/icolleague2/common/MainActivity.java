/*
 * Hosts the app's main screen: it wraps a tab navigation fragment in a two-sided sliding menu and
 * starts background work such as the update check, push binding and a service. It listens for
 * push, session-timeout and circle-unread broadcasts and reacts to network results through the
 * NetWorkCallback and HttpCallback methods. Push messages can arrive through the launch intent,
 * onNewIntent, broadcasts or an offline-message extra, and each route ends in jumpPageByMsg or
 * showNotification. Both pick a complaint screen or a token-signed web view by the message's
 * sourceFlag. Fields such as myNotifficationBean1, dia, alert_push, performanceBean, isPush and
 * url carry state between these steps, so handlePush must create alert_push before pushDialog can
 * run.
 */
package com.velnevik.icolleague2.common;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.AppUpdateManager;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.ComplainFaceAc;
import com.renrirex.commerceonline.complain.ComplainHetongAc;
import com.renrirex.commerceonline.complain.ComplainListAc;
import com.renrirex.commerceonline.complain.ComplainListReadyAc;
import com.renrirex.commerceonline.complain.ComplainPerformanceAc;
import com.renrirex.commerceonline.complain.bean.ComplainPerformanceBean;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.ICBaseNaviBarActivity;
import com.renrirex.commerceonline.gesturepwd.act.GuideGesturePasswordActivity;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDBService;
import com.renrirex.commerceonline.guide.GuideOneAc;
import com.renrirex.commerceonline.login.activity.GTXLoginActivity;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.net.http.ZhqService;
import com.renrirex.commerceonline.utils.BackgroundDetector;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.utils.ResourceUtil;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.velnevik.icolleague2.bean.RelustDataBean;
import com.velnevik.icolleague2.cmp.message.fragment.SlideMenuFragment;
import com.velnevik.icolleague2.cmp.message.net.MyNotifficationBean;
import com.velnevik.icolleague2.cmp.mine.fragment.MineFragment;
import com.velnevik.icolleague2.daemon.Service1;
import com.velnevik.icolleague2.fragment.TabNavigationFragment;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCSelectBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.GetMyWCRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.WCSelectResponse;
import com.velnevik.icolleague2.push.util.JQPushClient;
import com.velnevik.icolleague2.push.util.JQPushSettingUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.RomUtils;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.GetInitVersion;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Response;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ICBaseNaviBarActivity implements NetWorkCallback, HttpCallback {

	/**
	 * Points at the most recently created instance; onCreate overwrites it each time an instance
	 * is created.
	 */
	public static MainActivity self;

	private SlidingMenu slideMenu;
	private MineFragment mineFragment;
	/**
	 * Defaults to true, but onCreate replaces it with the "client_show_handle" config value.
	 */
	boolean showHandle = true;

	private MyPushReceiver myPushReceiver;

	public static final String AUTO_ENTER_CHAT_ID = "auto_chat_id";
	public static final String SHOW_CHAT_LIST_FLAG = "show_chat_list";

	/**
	 * Holds the "open" extra of the launching intent, or null when the extra is absent; passLock
	 * fills it.
	 */
	private String open = "";

	private CustomDialogReceiver customDialogReceiver;

	/**
	 * Must run before initListeners, which registers a close listener on slideMenu, and before any
	 * of the menu methods that dereference slideMenu without a null check.
	 */
	private void initData() {
		// The left menu shows this MineFragment and the right (secondary) menu shows a
		// SlideMenuFragment, each placed into its own frame by a fragment transaction.
		mineFragment = new MineFragment();

		// 创建侧滑menu
		slideMenu = new SlidingMenu(this);
		// Swipes cannot open either menu at first; only switchSlideMenu(true), toggleSlideMenu,
		// showLeftMenu or showRightMenu reveal them.
		slideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slideMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slideMenu.setBackgroundResource(R.drawable.bg_slide_menu);
		slideMenu.setMenu(R.layout.menu_frame_left);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_left, mineFragment).commit();

		// LEFT_RIGHT enables both sides, so the right-side width and secondary menu set below
		// actually take effect.
		slideMenu.setMode(SlidingMenu.LEFT_RIGHT);
		// The content keeps 80dp visible when the left menu is open; dip2px converts it to pixels
		// for the current density.
		slideMenu.setBehindOffset(DisplayUtil.dip2px(this, 80));
		slideMenu.setFadeEnabled(true);
		slideMenu.setBehindScrollScale(0.65f);
		slideMenu.setFadeDegree(1f);
		slideMenu.setShadowWidth(DisplayUtil.dip2px(this, 6));

		// The right menu is 120dp wide, in contrast to the left one, which fills all but the 80dp
		// offset.
		slideMenu.setRightBehindWidth(DisplayUtil.dip2px(this, 120));
		slideMenu.setSecondaryMenu(R.layout.menu_frame_right);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_right, new SlideMenuFragment()).commit();
		// Push binding waits 2000 ms after screen setup and is skipped when no user id has been
		// stored, so a logged-out user is never bound.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(Utils.getUserId(context))) {
					iplat4mBindPush();
				}
			}
		}, 2000);
	}

	private void iplat4mBindPush() {
		// The device id is only written to the log; the binding below uses just the user id.
		String deviceId = JQPushSettingUtil.getInstance().getJqPushOptionConfig().getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Fallback form is "#" + package name + "#" + telephony device id, built only when the
			// push config holds no id.
			deviceId = "#" + getPackageName() + "#" + tm.getDeviceId();
		}
		Log.e("MainActivity", "deviceId = " + deviceId);
		JQPushClient.bindPushService(this, Utils.getUserId(context));
	}

	// 判断当前应用程序处于前台还是后台
	public boolean isForeground(Context context) {
		// A null context, or no running process whose name equals the package name with foreground
		// importance, gives false.
		if (context != null) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(context.getPackageName())) {
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NetWorkObserver.getInstance().addObserver(this, GetInitVersion.class);
		// Resets the cached top-item unread count to 0 each time the main screen is created.
		CacheUtil.getInstance().setTopItemUnReadCount(0);

		self = this;
		// Reads the launch intent before the other setup steps.
		passLock();
		initData();
		initListeners();
		initReceiver();
		setSwipeBackEnable(false);
		// Registers this activity with ExitApplication so its exit() call in onBackPressed can
		// close it along with the others.
		ExitApplication.getInstance(this).addActivity(this);

		showHandle = ResourceUtil.getConfBoolean(this, "client_show_handle");

		// A "finish" action returns here and skips the tab fragment, service, update check and
		// handlePush; onResume then sends the user to the login screen.
		if (getIntent().getAction() != null && !"".equals(getIntent().getAction())) {
			if (getIntent().getAction().equals("finish")) {
				return;
			}
		}

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_frame_footer_tab_navigation, new TabNavigationFragment()).commit();

		startService(new Intent(this, Service1.class));

		// Both callbacks are empty, so the outcome of the update check is not acted on here.
		AppUpdateManager.getInstance(this).doAppUpdate(false, new AppUpdateManager.AppUpdateListener() {
			@Override
			public void onSucess() {

			}

			@Override
			public void onFail(AppErr errMsg) {

			}
		});

		LogUtil.showLargeLog("=========onCreate======");
		// Runs last; it also creates alert_push, which pushDialog needs.
		handlePush();
	}

	private void handlePush() {
		// isPush and url feed pushUrl; url becomes null when the extra is absent.
		isPush = getIntent().getBooleanExtra("isPush", false);
		url = getIntent().getStringExtra("url");
		LogUtil.showLargeLog("url=" + url);
		LogUtil.showLargeLog("isPush=" + isPush);

		// A fresh builder per call, since onNewIntent calls handlePush again; pushDialog builds
		// each dialog from it.
		alert_push = new AlertDialog.Builder(this);

		LogUtil.showLargeLog("================isPush content:" + getIntent().getStringExtra("content"));
		if (getIntent().getStringExtra("content") != null) {
			try {
				// The first attempt expects the nested form data.hidden.{sourceFlag,url,type} plus
				// data.{content,title}, and passes them in jumpPageByMsg's parameter order, with
				// the hidden type in the last slot.
				final JSONObject obj = new JSONObject(getIntent().getStringExtra("content"));
				jumpPageByMsg(obj.getJSONObject("data").getJSONObject("hidden").getString("sourceFlag"),
						obj.getJSONObject("data").getJSONObject("hidden").getString("url"),
						obj.getJSONObject("data").getString("content"),
						obj.getJSONObject("data").getString("title"),
						obj.getJSONObject("data").getJSONObject("hidden").getString("type"));
			} catch (Exception e) {
				// Reached when any key is missing. For example,
				// {"data":{"sourceFlag":"complaintArea","url":"abc"}} has no hidden object, so the
				// flat form retries as jumpPageByMsg("complaintArea","abc","","","").
				LogUtil.showLargeLog("=========catch ======");
				try {
					String content = getIntent().getStringExtra("content");
					JSONObject obj = new JSONObject(content);
					JSONObject data = obj.getJSONObject("data");
					jumpPageByMsg(data.getString("sourceFlag"),
							data.getString("url"), "", "", "");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} else {
			LogUtil.showLargeLog("=========content = null======");
		}
	}


	public void pushUrl() {
		// url must be non-null whenever isPush is true, since contains() is called on it.
		if (isPush) {
			LogUtil.showLargeLog("isPush");
			String pingUrl;
			if (url.contains("?")) {
				pingUrl = url + "&token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(context) + "&access_token=" + Utils.getLoginToken() + "&workerNumber=" + Utils.getUserId(context);
			} else {
				pingUrl = url + "?token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(context) + "&access_token=" + Utils.getLoginToken() + "&workerNumber=" + Utils.getUserId(context);
			}
			LogUtil.showLargeLog("pingUrl = " + url);
			Intent entry = new Intent(context, CommonPlatformWebViewAct.class);
			entry.putExtra("url", pingUrl);
			entry.putExtra("windowOrientation", true);
			startActivity(entry);
		}
	}

	private void showGuideUI() {
		// The flag is saved before the guide starts, so the guide appears only on the first call
		// and later calls do nothing.
		if (Utils.getMainGuideFlag(this) == false) {
			Utils.saveMainGuideFlag(this, true);
			GuideOneAc.start(this);

		}

	}

	private void getPushToken() {
		String refreshUrl = null;
		if (ConstantData.IS_TEST) {

			refreshUrl = ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/refreshToken.action";
		} else {
			refreshUrl = ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/refreshToken.action";
		}
		// The request body is this map serialized by Gson into a single "json" form parameter.
		Map<String, String> m = new HashMap<String, String>();
		// 工号
		m.put("workNumber", Utils.getUserId(this));
		// 系统类型
		m.put("systemType", "GTX");
		m.put("token", Utils.getLoginToken());
		// 用户姓名
		m.put("name", Utils.getUserName(this));
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("json", gson.toJson(m));
		client.post(refreshUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				String jsonObj = new String(responseBody);
				// A body containing "DOCTYPE" is treated as an HTML page rather than JSON and is
				// ignored.
				if (jsonObj.contains("DOCTYPE")) {
					return;
				}

				try {
					// The body is URL-decoded as UTF-8 before parsing, and its "token" value
					// replaces the stored "token" preference.
					JSONObject newToken = new JSONObject(URLDecoder.decode(jsonObj, "UTF-8"));
					LogUtil.showLargeLog("newToken received");
					String token = newToken.getString("token");
					PreferencesUtil.setPreferences(context, "token", token);
					if (url.equals("")) {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}

			// Failures are ignored, leaving the stored token unchanged.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}

		});

	}

	/**
	 * One Gson instance shared by the token requests and both receivers.
	 */
	Gson gson = new Gson();

	private void passLock() {
		// A null intent leaves open at its initial empty string.
		if (getIntent() != null)
			open = getIntent().getStringExtra("open");
	}

	@Override
	protected void findViews() {
	}

	private void initListeners() {
		// Closing either menu turns swipe opening off again through switchSlideMenu(false).
		this.slideMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				MainActivity.this.switchSlideMenu(false);
			}
		});

		// One receiver instance is registered under three filters; the single unregisterReceiver
		// call in onDestroy removes all three registrations.
		customDialogReceiver = new CustomDialogReceiver();
		registerReceiver(customDialogReceiver, new IntentFilter(Constants.getSessionTimeOutReceiverAction(this)));
		registerReceiver(customDialogReceiver, new IntentFilter(Constants.getIndexMessage(this)));
		registerReceiver(customDialogReceiver, new IntentFilter(Constants.getCicleUnreadUpdateAction(this)));
	}

	/**
	 * Handles three actions: index messages show a push dialog and notification, session timeouts
	 * either ask for a restart or log the user out, and circle-unread updates refresh the circle
	 * list.
	 */
	private class CustomDialogReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (TextUtils.equals(action, Constants.getIndexMessage(MainActivity.this.context))) {
				String mainWcId = intent.getStringExtra("wcId");
				LogUtil.showLargeLog("mainWcId=" + mainWcId);
				String msgId = intent.getStringExtra("msgId");
				LogUtil.showLargeLog("kyou  msgId= " + msgId);
				// Only wcId "4" and "5" are handled, and identically; any other value does
				// nothing. The extra must be present, because a switch on a String dereferences
				// it.
				switch (mainWcId) {
					case "4":
						String pushData = intent.getStringExtra("data");
						// Stored in myNotifficationBean1 so done() can replay the same message
						// after a token refresh.
						myNotifficationBean1 = gson.fromJson(pushData, MyNotifficationBean.class);
						myNotifficationBean1.setMsgId(msgId);
						pushDialog(myNotifficationBean1.getTitle(), myNotifficationBean1.getContent(),
								myNotifficationBean1.getHidden().getUrl(), myNotifficationBean1);
						showNotification(myNotifficationBean1, 1);
						break;
					case "5":
						pushData = intent.getStringExtra("data");
						myNotifficationBean1 = gson.fromJson(pushData, MyNotifficationBean.class);
						myNotifficationBean1.setMsgId(msgId);
						pushDialog(myNotifficationBean1.getTitle(), myNotifficationBean1.getContent(),
								myNotifficationBean1.getHidden().getUrl(), myNotifficationBean1);
						showNotification(myNotifficationBean1, 1);

						break;
				}

			}

			if (TextUtils.equals(action, Constants.getSessionTimeOutReceiverAction(context))) {
				boolean isChange = intent.getBooleanExtra("initChange", false);
				// initChange true means the config changed, and the user is only asked to restart;
				// otherwise the session is cleared and the user is sent to login.
				if (isChange) {
					showWarnning("配置文件已更新，请重新启动应用");
				} else {
					// Clears fingerprint, gesture password, saved password and the remember flag,
					// so the next login needs fresh credentials.
					PreferencesUtil.setPreferences(MainActivity.this.context, "FingerPrint", "");
					GesturePwdDBService.deleteGesturePwd(Utils.getUserId(MainActivity.this.context));
					// Two separate editors, each committed synchronously before the logout call.
					getSharedPreferences("loginInfo", MODE_PRIVATE).edit().putString("pwd", "").commit();
					getSharedPreferences("loginInfo", MODE_PRIVATE).edit().putBoolean("isCheck", false).commit();
					int type = intent.getIntExtra("type", 0);
					ICContext.getInstance().getMessageController().logoutIC(MainActivity.this, type);
					// Clearing saveIndex and homeIronList drops the home screen state kept for the
					// old session.
					PreferencesUtil.setPreferences(MainActivity.this.context, "saveIndex", null);
					PreferencesUtil.setPreferences(MainActivity.this.context, "homeIronList", null);
					toast("您的账号已在其他手机登录");
					Intent entry = new Intent(MainActivity.this.context, GTXLoginActivity.class);
					startActivity(entry);
				}

			}
			if (TextUtils.equals(action, Constants.getCicleUnreadUpdateAction(MainActivity.this))) {
				// The result returns asynchronously through success() tagged GetMyWCRequest and is
				// handled by parseWCList.
				MainActivity.this.getWCDataList();
			}
		}
	}

	@Override
	protected void setViews() {
	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected void setViewsShow() {
	}

	@Override
	protected void saveLog() {

	}

	@Override
	protected void initViewDataMgr() {
	}

	@Override
	public void setLeftButton(TextView leftButton) {

	}

	@Override
	public boolean onlyLeftNaviButton() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public String getWinTitle() {
		return null;
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	public void setRightButton(TextView rightButton) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.showLargeLog("不可见状态");
		// Dismissing on pause keeps the push dialog from outliving the visible screen; pushDialog
		// checks isShowing(), so a later push can show a new one.
		if (dia != null) {
			dia.dismiss();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.showLargeLog("可见状态");
		// Both permission flags are set to true on every resume.
		PreferencesUtil.setPreferences(getApplicationContext(), "jdb_permission", true);
		PreferencesUtil.setPreferences(getApplicationContext(), "yhyb_permission", true);
		if (getIntent().getAction() != null && !"".equals(getIntent().getAction())) {
			// Pairs with the early return in onCreate: the saved password is cleared and login
			// opens in a new task with CLEAR_TOP, then this screen finishes.
			if (getIntent().getAction().equals("finish")) {
				getSharedPreferences("loginInfo", MODE_PRIVATE).edit().putString("pwd", "").commit();
				Intent entry = new Intent(this, GTXLoginActivity.class);
				entry.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(entry);
				finish();
				return;
			}
		}
		// Forces portrait whenever the current request is anything else.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// With no saved gesture pattern, the user is sent to set one up; the other branches run
		// only once a pattern exists.
		if (!ExitApplication.getInstance(this).getLockPatternUtils().savedPatternExists()) {
			startActivity(new Intent(this, GuideGesturePasswordActivity.class));
		} else {
			// The verify flag is consumed here, so verification opens once per time the flag is
			// set.
			if (ExitApplication.isOpenVerify) {
				ExitApplication.getInstance(this).openVerify();
				ExitApplication.isOpenVerify = false;
			} else {
				try {
					// 获取从离线消息拿到的数据再判定是哪一种
					LogUtil.showLargeLog("拿到离线消息的数据  " + getIntent().getStringExtra("icpush_message"));
					// A missing extra makes JSONObject(null) throw, and the empty catch below
					// skips routing silently.
					JSONObject mJsonObject = new JSONObject(getIntent().getStringExtra("icpush_message"));
					// Replacing the extra with "" makes the next resume's parse fail, so the
					// offline message is routed only once.
					getIntent().putExtra("icpush_message", "");
					LogUtil.showLargeLog("消息1122  " + mJsonObject.getJSONObject("data").getString("sourceFlag"));
					jumpPageByMsg(mJsonObject.getJSONObject("data").getString("sourceFlag"),
							mJsonObject.getJSONObject("data").getString("url"), "", "", "");
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.showLargeLog("=========onNewIntent======");
		// setIntent is needed so handlePush and onResume read the new intent rather than the one
		// that created the activity.
		setIntent(intent);
		handlePush();
	}

    @Override
    protected void onStart() {
        // The password-check flag is set before super.onStart() runs when either the gesture view
        // is enabled or a check is already active.
        if (BackgroundDetector.getInstance().isGesturePwdViewEnabled()
                || BackgroundDetector.getInstance().isPasswordCheckActive()) {
            BackgroundDetector.getInstance().setPasswordCheckActive(true);
        }
        super.onStart();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the observer and receiver registrations made in onCreate; the null checks cover
		// receivers that were never created.
		NetWorkObserver.getInstance().removeObserver(this, GetInitVersion.class);
		if (customDialogReceiver != null) {
			unregisterReceiver(customDialogReceiver);
		}
		if (myPushReceiver != null) {
			unregisterReceiver(myPushReceiver);
		}
	}

	@Override
	public void success(String result, Response res, Object... cycleHandle) {
		try {
			// Responses are told apart by the request tag, which equals the simple class name of
			// the request type.
			if (res != null && res.request().tag().equals(GetInitVersion.class.getSimpleName())) {
				if (TextUtils.isEmpty(result)) {
					return;
				}
				// A non-empty result becomes a RelustDataBean, and its data, made into a string by
				// the + "", is passed to DownLoadInitTask.
				RelustDataBean dataBean = new Gson().fromJson(result, RelustDataBean.class);
				if (dataBean.getData() != null) {
					new DownLoadInitTask(MainActivity.this).execute(dataBean.getData() + "");
				}
			}

			if (res != null && res.request().tag().equals(GetMyWCRequest.class.getSimpleName()) && !TextUtils.isEmpty(result)) {
				parseWCList(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void parseWCList(String result) {
		List<WCSelectBean> list = new ArrayList<>();
		WCSelectResponse response = new Gson().fromJson(result, WCSelectResponse.class);
		// Only code "1000" with non-null data sends a broadcast; any other response sends nothing.
		if (response != null && TextUtils.equals(response.code, "1000") && response.data != null) {
			list.addAll(response.data);
			int mCicleUnreadCnt = 0;
			// Sums unread counts over all circles. For counts 0, 2 and 1 the total is 3, so
			// "unread" is true; when all are 0 it is false.
			for (WCSelectBean bean : list) {
				mCicleUnreadCnt = mCicleUnreadCnt + bean.unReadCount;
			}

			if (mCicleUnreadCnt > 0) {
				try {
					String action = Constants.getCicleUnreadNumAction(ICContext.getInstance().getAndroidContext());
					Intent CicleIntent = new Intent(action);
					CicleIntent.putExtra("unread", true);
					ICContext.getInstance().getAndroidContext().sendBroadcast(CicleIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					String action = Constants.getCicleUnreadNumAction(ICContext.getInstance().getAndroidContext());
					Intent CicleIntent = new Intent(action);
					CicleIntent.putExtra("unread", false);
					ICContext.getInstance().getAndroidContext().sendBroadcast(CicleIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void switchSlideMenu(boolean bIsOpenSlide) {
		// true allows full-screen swipes to open the menus; false disables swiping.
		if (bIsOpenSlide) {
			this.setSlideMenuTouchMode(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else {
			this.setSlideMenuTouchMode(SlidingMenu.TOUCHMODE_NONE);
		}
	}

	@Override
	public void toggleSlideMenu() {
		// The null check covers calls made before initData has built the menu.
		if (this.slideMenu != null) {
			this.slideMenu.toggle();
		}
	}

	@Override
	public void showLeftMenu() {
		// Unlike toggleSlideMenu, this has no null check on slideMenu.
		slideMenu.showMenu();

		// Mine info is refreshed only when a mine controller has been registered.
		if (ICContext.getInstance().getMineController() != null) {
			ICContext.getInstance().getMineController().updateMineInfo();
		}

	}

	@Override
	public void showRightMenu() {
		this.slideMenu.showSecondaryMenu();

	}

	@Override
	public void error(String error) {

	}

	@Override
	public void fail(int result, String msg, Object... cycleHandle) {
	}

	/**
	 * @description: 设置slideMenu的滑动模式 SlidingMenu.TOUCHMODE_NONE（取消滑动模式）
	 * SlidingMenu.TOUCHMODE_MARGIN （只支持边缘滑动） SlidingMenu.TOUCHMODE_FULLSCREEN（全屏滑动）
	 */
	public void setSlideMenuTouchMode(int slideMenuTouchMode) {
		// The null check covers calls made before initData.
		if (this.slideMenu != null) {
			this.slideMenu.setTouchModeAbove(slideMenuTouchMode);
		}
	}

	/**
	 * Shared by getPerformance and both getReadKnowReport callbacks; the last response to arrive
	 * overwrites it.
	 */
	ComplainPerformanceBean performanceBean;

	/**
	 * 质量异议的查看
	 *
	 * @param complainUuid
	 * @param type
	 */
	private void getPerformance(final String complainUuid, final String type, final String title, final String content) {
		// Sends the complaint uuid, token, staff id and seg number in the URL query with empty
		// form params. Status "500" shows the server message. Type "0" offers ComplainFaceAc with
		// the bottom shown, type "1" offers ComplainPerformanceAc with it hidden, and each type
		// also posts a notification. Any other type only dismisses the loading dialog.
		final LoadingDialog dialog = LoadingDialog.getInstance(this);
		String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!queryComplaintTempletInfo.action?token=" + Utils.getToken()
				+ "&complaintUuid=" + complainUuid + "&staffId=" + Utils.getUserId(context) + "&segNo=" + Utils.getSeg_no();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		com.velnevik.email.activity.LogUtil.showLog("抱怨报告complainUuid=" + complainUuid);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int code, Header[] heard, byte[] body) {
				final String json = new String(body);
				LogUtil.showLargeLog("抱怨报告=" + json);
				Gson gson = new Gson();
				performanceBean = gson.fromJson(json, ComplainPerformanceBean.class);
				if (performanceBean.getStatus().equals("500")) {
					toast(performanceBean.getMsg());
					dialog.dismiss();
				} else {
					NotificationManager ns = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notify;
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					PendingIntent pendingIntent;
					switch (performanceBean.getData().getType()) {
						case "0":
							// This local dia shadows the field, so onPause does not dismiss this
							// confirmation dialog.
							AlertDialog dia = new AlertDialog.Builder(context)
									.setTitle("温馨提示")
									.setIcon(R.drawable.icon_zhq)
									.setMessage("您有一条签收信息。")
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											Intent intent = new Intent(context, ComplainFaceAc.class);
											intent.putExtra("complainUuid", complainUuid);
											intent.putExtra("type", type);
											intent.putExtra("data", json);
											intent.putExtra("hiddenBottom", false);
											intent.putExtra("qrCode", "1");
											intent.putExtra("show", "1");
											intent.putExtra("checkIn", true);
											startActivity(intent);
											dialogInterface.dismiss();
										}
									})
									.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											dialogInterface.dismiss();
										}
									})
									.setCancelable(false)
									.show();
							dialog.dismiss();

							//消息栏
							Intent mIntent = new Intent(context, ComplainFaceAc.class);
							mIntent.putExtra("complainUuid", complainUuid);
							mIntent.putExtra("type", type);
							mIntent.putExtra("data", json);
							mIntent.putExtra("hiddenBottom", false);
							mIntent.putExtra("qrCode", "1");
							mIntent.putExtra("show", "1");
							mIntent.putExtra("checkIn", true);
							// Request code 2 with FLAG_CANCEL_CURRENT cancels any earlier pending
							// intent that has the same code and target activity, so only the
							// newest one stays valid.
							pendingIntent = PendingIntent.getActivity(context, 2, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
							notify = builder.setSmallIcon(R.drawable.icon_zhq)
									.setContentTitle("您有一条抱怨信息需要处理")
									.setTicker(content)
									.setAutoCancel(true)
									.setContentText(content)
									.setContentIntent(pendingIntent)
									.build();
							// Fixed id 1, so each such notification replaces the previous one with
							// that id.
							ns.notify(1, notify);

							break;
						case "1":
							new AlertDialog.Builder(context)
									.setTitle("温馨提示")
									.setIcon(R.drawable.icon_zhq)
									.setMessage("您有一条签收信息。")
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											Intent intent = new Intent(context, ComplainPerformanceAc.class);
											intent.putExtra("complainUuid", complainUuid);
											intent.putExtra("type", type);
											intent.putExtra("data", json);
											intent.putExtra("hiddenBottom", true);
											intent.putExtra("qrCode", "1");
											intent.putExtra("show", "1");
											intent.putExtra("checkIn", true);
											startActivity(intent);
											dialogInterface.dismiss();
										}
									})
									.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											dialogInterface.dismiss();
										}
									})
									.setCancelable(false)
									.show();
							//消息栏
							mIntent = new Intent(context, ComplainPerformanceAc.class);
							mIntent.putExtra("complainUuid", complainUuid);
							mIntent.putExtra("type", type);
							mIntent.putExtra("data", json);
							mIntent.putExtra("hiddenBottom", true);
							mIntent.putExtra("qrCode", "1");
							mIntent.putExtra("show", "1");
							mIntent.putExtra("checkIn", true);
							pendingIntent = PendingIntent.getActivity(context, 2, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
							notify = builder.setSmallIcon(R.drawable.icon_zhq)
									.setContentTitle("您有一条抱怨信息需要处理")
									.setTicker(content)
									.setAutoCancel(true)
									.setContentText(content)
									.setContentIntent(pendingIntent)
									.build();
							ns.notify(1, notify);
							break;
						default:
							break;
					}
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(int code, Header[] heard, byte[] body, Throwable error) {
				// On failure the stack trace is printed and only the loading dialog closes;
				// nothing is shown to the user.
				error.printStackTrace();
				dialog.dismiss();
			}
		});
	}


	/**
	 * Same query as getPerformance with a 30 s timeout, but it posts a notification under the
	 * caller's title, content and id (nofifyFlag) instead of showing a dialog. hiddenBottom is
	 * passed through to the opened screen.
	 */
	private void getReadKnowReport(final String complainUuid, final String type, final String title, final String content, final int nofifyFlag, final boolean hiddenBottom) {
		final LoadingDialog dialog = LoadingDialog.getInstance(this);
		String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!queryComplaintTempletInfo.action?token=" + Utils.getToken()
				+ "&complaintUuid=" + complainUuid + "&staffId=" + Utils.getUserId(context) + "&segNo=" + Utils.getSeg_no();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.setTimeout(30000);
		LogUtil.showLargeLog("Report of Complaint complainUuid=" + complainUuid);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int code, Header[] heard, byte[] body) {
				final String json = new String(body);
				LogUtil.showLargeLog("抱怨报告=" + json);
				Gson gson = new Gson();
				performanceBean = gson.fromJson(json, ComplainPerformanceBean.class);
				if (performanceBean.getStatus().equals("500")) {
					toast(performanceBean.getMsg());
					dialog.dismiss();
				} else {
					Intent intent = null;
					switch (performanceBean.getData().getType()) {
						case "0":
							intent = new Intent(context, ComplainFaceAc.class);
							intent.putExtra("complainUuid", complainUuid);
							intent.putExtra("type", type);
							intent.putExtra("data", json);
							intent.putExtra("hiddenBottom", hiddenBottom);
							intent.putExtra("show", "1");
							break;
						case "1":
							intent = new Intent(context, ComplainPerformanceAc.class);
							intent.putExtra("complainUuid", complainUuid);
							intent.putExtra("type", type);
							intent.putExtra("data", json);
							intent.putExtra("hiddenBottom", hiddenBottom);
							intent.putExtra("show", "1");
							break;
					}
					// An unrecognised type builds no intent, so no notification is posted.
					if (intent == null) {
						dialog.dismiss();
						return;
					}
					//启动通知栏的查看
					NotificationManager ns = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notify;
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					PendingIntent pendingIntent;


					//消息栏
					pendingIntent = PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					notify = builder.setSmallIcon(R.drawable.icon_zhq)
							.setContentTitle(title)
							.setTicker(content)
							.setAutoCancel(true)
							.setContentText(content)
							.setContentIntent(pendingIntent)
							.build();
					// Using the caller's id lets several report notifications coexist;
					// showNotification passes a random one.
					ns.notify(nofifyFlag, notify);

					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(int code, Header[] heard, byte[] body, Throwable error) {
				error.printStackTrace();
				dialog.dismiss();
			}
		});
	}

	/**
	 * Variant used when the user has already chosen to view: the report opens directly in an
	 * activity and no notification is posted.
	 */
	private void getReadKnowReport(final String complainUuid, final String type, final boolean hiddenBottom) {
		final LoadingDialog dialog = LoadingDialog.getInstance(this);
		String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!queryComplaintTempletInfo.action?token=" + Utils.getToken()
				+ "&complaintUuid=" + complainUuid + "&staffId=" + Utils.getUserId(context) + "&segNo=" + Utils.getSeg_no();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.setTimeout(30000);
		LogUtil.showLargeLog("Report of Complaint complainUuid=" + complainUuid);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int code, Header[] heard, byte[] body) {
				final String json = new String(body);
				LogUtil.showLargeLog("抱怨报告=" + json);
				Gson gson = new Gson();
				performanceBean = gson.fromJson(json, ComplainPerformanceBean.class);
				if (performanceBean.getStatus().equals("500")) {
					toast(performanceBean.getMsg());
					dialog.dismiss();
				} else {
					Intent intent = null;
					// Types other than "0" and "1" start nothing and only close the loading
					// dialog.
					switch (performanceBean.getData().getType()) {
						case "0":
							intent = new Intent(context, ComplainFaceAc.class);
							intent.putExtra("complainUuid", complainUuid);
							intent.putExtra("type", type);
							intent.putExtra("data", json);
							intent.putExtra("hiddenBottom", hiddenBottom);
							intent.putExtra("show", "1");
							startActivity(intent);
							break;
						case "1":
							intent = new Intent(context, ComplainPerformanceAc.class);
							intent.putExtra("complainUuid", complainUuid);
							intent.putExtra("type", type);
							intent.putExtra("data", json);
							intent.putExtra("hiddenBottom", hiddenBottom);
							intent.putExtra("show", "1");
							startActivity(intent);
							break;
					}
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(int code, Header[] heard, byte[] body, Throwable error) {
				error.printStackTrace();
				dialog.dismiss();
			}
		});
	}

	private void showNotification(MyNotifficationBean myNotifficationBean, int nofifyFlag) {
		// The ROM check, the sourceFlag branches and the generic fallback all return before
		// posting more than one notification; several branches pass hiddenUrl on as the complaint
		// or contract uuid.
		int offset = 1;
		// A random id from 0 to 99999 lets notifications stack; a repeat of an earlier id replaces
		// that notification.
		int CurrentNums = new Random().nextInt(100000);

		LogUtil.showLargeLog("===================自定义推送通知content:" + myNotifficationBean.getContent());

		// On ROMs matched by the RomUtils checks nothing is posted here; the caller's push dialog
		// still appears.
		if (RomUtils.checkIsHuaweiRom() || RomUtils.checkIsMiuiRom()) {
			LogUtil.showLargeLog("================是小米华为手机,不进行自定义推送弹框!!");
			return;
		} else {
			LogUtil.showLargeLog("MainActivity 通知栏  ");
			String title = myNotifficationBean.getTitle();
			String content = myNotifficationBean.getContent();
			String hiddenUrl = myNotifficationBean.getHidden().getUrl();
			String sourceFlag = myNotifficationBean.getSourceFlag();
			if (sourceFlag != null && !sourceFlag.equals("")) {
				if (sourceFlag.equals("samplePlant")) {

					// samplePlant goes through getPerformance, which shows its own dialog and a
					// notification with the fixed id 1.
					getPerformance(hiddenUrl, "1", title, content);
					return;

				} else if (sourceFlag.equals("sampleTechnology")) {

					NotificationManager ns = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notify;
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					PendingIntent pendingIntent;
					// sampleTechnology opens the complaint list with flag "2" and isJiaofu false,
					// matching jumpPageByMsg's branch for the same flag.
					Intent mIntent = new Intent(context, ComplainListAc.class);
					mIntent.putExtra("isJiaofu", false);
					mIntent.putExtra("flag", "2");
					pendingIntent = PendingIntent.getActivity(context,
							2, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
					notify = builder.setSmallIcon(R.drawable.icon_zhq)
							.setContentTitle(title)
							.setTicker(content)
							.setAutoCancel(true)
							.setContentText(content)
							.setContentIntent(pendingIntent)
							.build();
					ns.notify(CurrentNums, notify);
					return;
				} else if (sourceFlag.equals("sendSample") || sourceFlag.equals("receiveSample")) {
					// For the remote-report flags, getReadKnowReport posts the notification after
					// its request returns; "1" with the bottom hidden here, "2" with it shown for
					// complaintArea.
					getReadKnowReport(hiddenUrl, "1", title, content, CurrentNums, true);
					return;
				} else if (sourceFlag.equals("factoryReply") || sourceFlag.equals("transformDissent")) {
					//启动通知栏的查看
					NotificationManager ns = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notify;
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					PendingIntent pendingIntent;
					//消息栏
					Intent mIntent = new Intent(MainActivity.this, ComplainListReadyAc.class);
					mIntent.putExtra("flag", "1");
					pendingIntent = PendingIntent.getActivity(context,
							2, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
					notify = builder.setSmallIcon(R.drawable.icon_zhq)
							.setContentTitle(title)
							.setTicker(content)
							.setAutoCancel(true)
							.setContentText(content)
							.setContentIntent(pendingIntent)
							.build();
					ns.notify(CurrentNums, notify);
					return;
				} else if (sourceFlag.equals("complaintArea")) {
					getReadKnowReport(hiddenUrl, "2", title, content, CurrentNums, false);
					return;
				} else if (sourceFlag.equals("contractRemind")) {

					NotificationManager ns = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notify;
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					PendingIntent pendingIntent;
					// The contract screen receives hiddenUrl as its uuid, with type "1" and tab
					// "0".
					Intent intent = new Intent(getApplicationContext(), ComplainHetongAc.class);
					intent.putExtra("type", "1");
					intent.putExtra("tabFlag", "0");
					intent.putExtra("uuid", hiddenUrl);
					pendingIntent = PendingIntent.getActivity(context,
							2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					notify = builder.setSmallIcon(R.drawable.icon_zhq)
							.setContentTitle(title)
							.setTicker(content)
							.setAutoCancel(true)
							.setContentText(content)
							.setContentIntent(pendingIntent)
							.build();
					ns.notify(CurrentNums, notify);
					return;
				}
			}
			// 未识别的sourceFlag按普通推送处理
			if (hiddenUrl == null) {
				Intent intent = new Intent(context, MainActivity.class);
				PendingIntent pi = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder tmdBuilder = new NotificationCompat.Builder(context);
				Notification notification = tmdBuilder.setSmallIcon(R.drawable.icon_zhq).setContentTitle(title)
						.setTicker(content).setAutoCancel(true).setContentText(content)
						.setContentIntent(pi).build();
				nm.notify(CurrentNums, notification);
				return;
			} else {
				// With a url, the notification reopens this screen with url and isPush set, which
				// handlePush reads back into the fields that pushUrl uses.
				Intent intent = new Intent();
				intent.setClassName(context, "com.velnevik.icolleague2.common.MainActivity");
				LogUtil.showLargeLog("hiddenUrl=" + myNotifficationBean.getHidden().getUrl());
				intent.putExtra("url", myNotifficationBean.getHidden().getUrl());
				intent.putExtra("isPush", true);
				PendingIntent pi = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder tmdBuilder = new NotificationCompat.Builder(context);
				Notification notification = tmdBuilder.setSmallIcon(R.drawable.icon_zhq).setContentTitle(title)
						.setTicker(content).setAutoCancel(true).setContentText(content)
						.setContentIntent(pi).build();

				nm.notify(CurrentNums, notification);
			}
		}
	}

	/**
	 * Both are written by handlePush; url starts as "" until a push intent sets it.
	 */
	private boolean isPush = false;
	private String url = "";
	int notificationId = 1;

	@Override
	public void done(String info, int task) {
		// 654 is the task code getNewToken passes to zhqService, so only that token response is
		// handled here.
		if (task == 654) {
			if (info.contains("DOCTYPE")) {
				return;
			}
			try {
				// Stores the token in both the preference "token" and loginInfo "logintoken"
				// before replaying the pending push message.
				JSONObject newToken = new JSONObject(URLDecoder.decode(info, "UTF-8"));
				LogUtil.showLargeLog("newToken654 received");
				String token = newToken.getString("token");
				PreferencesUtil.setPreferences(context, "token", token);
				getSharedPreferences("loginInfo", MODE_PRIVATE).edit().putString("logintoken", token).commit();

				// Needs myNotifficationBean1 to have been set by a receiver; otherwise the
				// exception is caught after the token has already been saved.
				String title = myNotifficationBean1.getTitle();
				String content = myNotifficationBean1.getContent();
				String hiddenUrl = myNotifficationBean1.getHidden().getUrl();
				pushDialog(title, content, hiddenUrl, myNotifficationBean1);
				showNotification(myNotifficationBean1, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The push dialog currently shown, if any; pushDialog and onPause check it.
	 */
	public AlertDialog dia;
	/**
	 * Last push message parsed by either receiver, read by done().
	 */
	MyNotifficationBean myNotifficationBean1;
	/**
	 * Created in handlePush; each show() builds a new dialog from the builder's latest settings.
	 */
	public AlertDialog.Builder alert_push;

	private void pushDialog(final String titleStr, final String contentStr, final String url, final MyNotifficationBean myNotifficationBean) {
		// Only one push dialog shows at a time; while one is up, new messages get no dialog.
		if (dia != null && dia.isShowing()) {
			return;
		}
		// Requires alert_push to exist, meaning handlePush has run; onCreate skips handlePush for
		// the "finish" action.
		dia = alert_push.setTitle(titleStr)
				.setIcon(R.drawable.icon_zhq)
				.setMessage(contentStr)
				.setPositiveButton("查看", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The hidden sourceFlag picks the target screen, and the message id fills
						// the last parameter.
						jumpPageByMsg(myNotifficationBean.getHidden().getSourceFlag(), url, contentStr, titleStr, myNotifficationBean.getMsgId());
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.setCancelable(false)
				.show();

	}

	private void jumpPageByMsg(String sourceFlag, final String url, String contentStr, String titleStr, String msgType) {
		LogUtil.showLargeLog("sourceFlag = " + sourceFlag);
		if (sourceFlag != null) {
			if (sourceFlag.equals("sampleTechnology")) {
				Intent intent = new Intent(getApplicationContext(), ComplainListAc.class);
				intent.putExtra("isJiaofu", false);
				intent.putExtra("flag", "2");
				startActivity(intent);
			} else if (sourceFlag.equals("sendSample") || sourceFlag.equals("receiveSample")) {
				getReadKnowReport(url, "1", true);
			} else if (sourceFlag.equals("factoryReply") || sourceFlag.equals("transformDissent")) {
				Intent intent = new Intent(getApplicationContext(), ComplainListReadyAc.class);
				intent.putExtra("flag", "1");
				startActivity(intent);
			} else if (sourceFlag.equals("complaintArea")) {
				getReadKnowReport(url, "2", false);
			} else if (sourceFlag.equals("samplePlant")) {
				getPerformance(url, "1", titleStr, contentStr);
			} else if (sourceFlag.equals("contractRemind")) {
				Intent intent = new Intent(getApplicationContext(), ComplainHetongAc.class);
				intent.putExtra("type", "1");
				intent.putExtra("tabFlag", "0");
				intent.putExtra("uuid", url);
				startActivity(intent);
			} else {
				// An unknown flag with an empty or null url does nothing.
				if (TextUtils.isEmpty(url)) {
					return;
				}
				String pingUrl;
				if (url.contains("?")) {
					pingUrl = url + "&token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(context) + "&access_token=" + Utils.getLoginToken() + "&workerNumber=" + Utils.getUserId(context);
				} else {
					pingUrl = url + "?token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(context) + "&access_token=" + Utils.getLoginToken() + "&workerNumber=" + Utils.getUserId(context);
				}
				Intent mIntent = new Intent(context, CommonPlatformWebViewAct.class);
				mIntent.putExtra("url", pingUrl);
				mIntent.putExtra("title", titleStr);
				mIntent.putExtra("windowOrientation", true);
				startActivity(mIntent);
			}
		} else {
			// A null sourceFlag follows the same web-view path as an unrecognised one.
			if (TextUtils.isEmpty(url)) {
				return;
			}
			String pingUrl;
			if (url.contains("?")) {
				pingUrl = url + "&token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(context) + "&access_token=" + Utils.getLoginToken() + "&workerNumber=" + Utils.getUserId(context);
			} else {
				pingUrl = url + "?token=" + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(context) + "&access_token=" + Utils.getLoginToken() + "&workerNumber=" + Utils.getUserId(context);
			}
			Intent mIntent = new Intent(context, CommonPlatformWebViewAct.class);
			mIntent.putExtra("url", pingUrl);
			mIntent.putExtra("title", titleStr);
			mIntent.putExtra("windowOrientation", true);
			startActivity(mIntent);
		}

	}

	/**
	 * 从服务器获取智慧圈有关数据列表
	 */
	private void getWCDataList() {
		// When connected, the request passes this activity as the callback, so the reply comes
		// back through success().
		if (NetWorkUtil.isNetworkConnected(this)) {
			NetWork.getInstance().sendRequest(new GetMyWCRequest(), this);
		} else {
			Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the token request for getNewToken; the reply arrives in done() under task 654.
	 */
	ZhqService zhqService = new ZhqService();

	private void getNewToken() {
		String url = null;
		if (ConstantData.IS_TEST) {

			url = ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/refreshToken.action";
		} else {
			url = ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/refreshToken.action";
		}
		// Same payload as getPushToken: work number, a fixed system type, the login token and the
		// user name, serialized into one JSON string.
		Map<String, String> m = new HashMap<String, String>();
		// 工号
		m.put("workNumber", Utils.getUserId(context));
		// 系统类型
		m.put("systemType", "GTX");
		m.put("token", Utils.getLoginToken());
		// 用户姓名
		m.put("name", Utils.getUserName(context));
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("json", gson.toJson(m));
		LogUtil.showLargeLog("newToken654 workNumber=" + Utils.getUserId(context));
		LogUtil.showLargeLog("newToken654=" + url);
		zhqService.getShoppingToken(this,gson.toJson(m), url, 654);
	}


	private class MyPushReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the "ReadPushMSG" action is handled, and a dialog is shown only while the app
			// is in the foreground.
			if (intent.getAction().equals("ReadPushMSG")) {
				// 读消息
				System.out.println("收到广播!");
				String pushMessage = intent.getStringExtra("msgContent");
				if (!TextUtils.isEmpty(pushMessage) && isForeground(context)) {
					try {
						JSONObject obj = new JSONObject(pushMessage);
						// The "data" object becomes the bean, and data.hidden.type is stored as
						// its message id.
						String pushData = obj.getString("data");
						String msgType = obj.getJSONObject("data").getJSONObject("hidden").getString("type");
						myNotifficationBean1 = gson.fromJson(pushData, MyNotifficationBean.class);
						myNotifficationBean1.setMsgId(msgType);
						// Unlike the index-message path, this shows only the dialog and no
						// notification; parse failures are silently ignored.
						pushDialog(myNotifficationBean1.getTitle(), myNotifficationBean1.getContent(),
								myNotifficationBean1.getHidden().getUrl(), myNotifficationBean1);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * true while the restart warning is on screen, and set back to false when it is confirmed.
	 */
	private boolean backEnable;

	private void showWarnning(String warn) {
		// The dialog cannot be cancelled by back or an outside touch, so confirming is the only
		// way out.
		backEnable = true;
		CustomDialog.Builder b = new CustomDialog.Builder(this);
		b.setTitle("温馨提示");
		b.setMessage(warn);
		b.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				backEnable = false;
				ConfigUtil.getInst().exit();
				ConfigUtil.getInst().activitySet.clear();
				CacheUtil.getInstance().setIsFirstUse(true);
				// The relaunch alarm must be scheduled before System.exit ends the process, or the
				// app would not restart.
				reOpenAPP();
				dialog.dismiss();
				System.exit(0);
			}
		});
		Dialog d = b.create();
		d.setCancelable(false);
		d.setCanceledOnTouchOutside(false);
		d.show();
	}

	private void reOpenAPP() {
		// Uses the package's launcher intent with CLEAR_TOP and CLEAR_TASK, so the relaunch starts
		// a fresh task.
		Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(this.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent mRestartIntent = PendingIntent.getActivity(getApplicationContext(), -1, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// 50毫秒后重启应用
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 50, mRestartIntent);
	}

	//按返回键退出应用
	@Override
	public void onBackPressed() {
		// Replaces the default back action with a confirmation; confirming finishes this screen,
		// calls ExitApplication.exit and then ends the process.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("智慧圈")
				.setIcon(R.drawable.icon_zhq)
				.setMessage("点击确定按键退出智慧圈")
				.setPositiveButton("好的", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						MainActivity.this.finish();
						ExitApplication.getInstance(context).exit();
						System.exit(0);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.cancel();
					}
				})
				.setCancelable(false)
				.show();

	}

	private void initReceiver() {
		myPushReceiver = new MyPushReceiver();
		IntentFilter filterPush = new IntentFilter();
		filterPush.addAction("ReadPushMSG");
		// Passing a broadcast permission means only senders holding the package's
		// ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION" permission reach this receiver; the null
		// handler runs onReceive on the main thread.
		registerReceiver(myPushReceiver, filterPush, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);

	}
}

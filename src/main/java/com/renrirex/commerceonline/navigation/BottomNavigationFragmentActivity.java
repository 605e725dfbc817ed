/*
 * An abstract host activity with a left sliding menu, a ViewPager of fragments switched by a
 * RadioGroup, gesture-lock checks on resume, and app-update download and install. Subclasses
 * supply the fragments, the layout, both listeners and the download file name parts. onCreate
 * builds the sliding menu and layout, then finds views (which also starts a silent update check),
 * then wires the adapter and listeners. The handler receives update messages: DOWNLOAD builds
 * filePath and calls doDownLoad, after a confirmation dialog when not on WiFi. doDownLoad runs a
 * foreground download under a progress dialog that can switch to a notification-driven background
 * download, and both paths end by opening the package installer on filePath.
 */
package com.renrirex.commerceonline.navigation;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.AppUpdateManager;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.core.BaseFragmentActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.gesturepwd.act.GuideGesturePasswordActivity;
import com.renrirex.commerceonline.navigation.adapter.BottomNavigationAdapter;
import com.renrirex.commerceonline.navigation.fragment.CustomerFragment;
import com.renrirex.commerceonline.service.LockService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public abstract class BottomNavigationFragmentActivity extends
		BaseFragmentActivity {
	public static int PAGEFLAG = -1;
	public static int PAGECODE = -1;
	/**
	 * Set to the most recently created instance in onCreate, after its views are wired.
	 */
	public static BottomNavigationFragmentActivity self;
	/**
	 * Assigned from getSlidingMenu() in setContentViews; showSlidingMenu checks it for null.
	 */
	public static SlidingMenu sm;
	public ViewPager viewPager;
	public RadioGroup mSwitcher;
	protected BottomNavigationAdapter adapter;
	private RadioGroup.OnCheckedChangeListener mCCListener;
	private ViewPager.OnPageChangeListener mPCListener;
	private ProgressDialog dialog;
	// 底部按钮
	private final int INDEX_CUST = 0;// 工作台
	private final int INDEX_BUSINESSTOOL = 1;// 应用工具
	private final int INDEX_CONTRACT = 2;// 通讯录
	private int bindCount = 0;

	/**
	 * Read in onCreate from "loginInfo"/"username", defaulting to an empty string; onResume treats
	 * empty as no logged-in user and skips verification.
	 */
	private String userId;
	/**
	 * The returned list is passed as-is to BottomNavigationAdapter in setViews.
	 */
	public abstract List<Fragment> initFragmentList();

	/**
	 * Used through getLayoutId by setContentViews, so the layout must contain navi_view_pager and
	 * navi_switcher for findViews.
	 */
	public abstract int getContentViewLayoutId();

	/**
	 * This listener and the one below are only installed in setViews; any syncing between tabs and
	 * pages has to happen inside them.
	 */
	public abstract RadioGroup.OnCheckedChangeListener getOnCheckedChangeListener();

	public abstract ViewPager.OnPageChangeListener getOnPageChangeListener();

	
	/**
	 * 获取下载文件所在目录
	 */
	public abstract String ExistFileName();

	/**
	 * 获取下载文件路径
	 */
	public abstract String getFilePath();

	/**
	 * 获取进度条的显示信息
	 */
	public abstract String getDialogMsg();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the layout must be set before findViews looks up views, and setViews
		// needs viewPager and mSwitcher already found.
		setContentViews();
		findViews();
		setViews();
		self = this;
		// commit() writes the "isactive" flag synchronously.
		getSharedPreferences("BXDLog", Context.MODE_PRIVATE).edit().putBoolean("isactive", true).commit();
		userId = getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString(
				"username", "");
		
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Three cases: with no saved gesture pattern, go to the setup screen; with LockService not
		// in the foreground and a user stored, verify; otherwise verify only once when
		// isOpenVerify is set, then clear it.
		if(!ExitApplication.getInstance(this).getLockPatternUtils().savedPatternExists()){
			startActivity(new Intent(this, GuideGesturePasswordActivity.class));
		}
		else if(!LockService.isRunningForeground && !"".equals(userId)){
			ExitApplication.getInstance(this).openVerify();
		}
		else {
			if(ExitApplication.isOpenVerify){
				ExitApplication.getInstance(this).openVerify();
				ExitApplication.isOpenVerify = false;
			}
		}
	}

	@Override
	protected void findViews() {
		viewPager = (ViewPager) findViewById(R.id.navi_view_pager);
		mSwitcher = (RadioGroup) findViewById(R.id.navi_switcher);
		// Finding views also starts an update check with false, and both callbacks are empty, so
		// its result is not handled here.
		AppUpdateManager.getInstance(this).doAppUpdate(false, new AppUpdateManager.AppUpdateListener() {
			
			@Override
			public void onSucess() {
			}
			
			@Override
			public void onFail(AppErr err) {
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return getContentViewLayoutId();
	}

	@Override
	protected void setViews() {
		// The adapter uses the support fragment manager, so the fragments are support-library
		// Fragments.
		adapter = new BottomNavigationAdapter(getSupportFragmentManager(), initFragmentList());
		viewPager.setAdapter(adapter);
		mCCListener = getOnCheckedChangeListener();
		mPCListener = getOnPageChangeListener();
		viewPager.setOnPageChangeListener(mPCListener);
		mSwitcher.setOnCheckedChangeListener(mCCListener);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so Back only goes back in the home page fragment and
		// does nothing when it is null.
		if (CustomerFragment.homepageFragment != null) {
			CustomerFragment.homepageFragment.goBack();
		}
	}
	
	
	/**
	 * 进行下载
	 */
	public void doDownLoad(final Message msg ) {
		// A fresh dialog is made on each call; the download threads reach it through this field.
		dialog = new ProgressDialog(this);
		// Not cancelable, so only the two buttons close it.
		dialog.setCancelable(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setTitle("正在下载" + getDialogMsg());
		dialog.setButton("后台下载", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				String appName = ConstantData.getAppName();
				int appIcon = ConstantData.getAppIcon();
				// Clearing isUILoad ends the foreground loop without installing, and the
				// background thread then downloads again from the start.
				isUILoad = false;
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notification = new Notification(appIcon,appName,System.currentTimeMillis());
				// The notification vibrates and is removed when tapped.
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				new Thread(new DownLoadFileBackgroundRunnable(ConstantData.SERVICEVERSION)).start();
				showLoadingNotification();
			}
		});
		dialog.setButton2("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				isUILoad = false;
			}
		});
		dialog.show();
		// Set true just before the thread starts so its loop keeps reading.
		isUILoad = true;
		new Thread(new DownLoadFileRunnable(ConstantData.SERVICEVERSION))
				.start();

	}
	
	/**
	 * Created only in the background-download button handler; both notification methods rely on it
	 * being set first.
	 */
	Notification notification;
	NotificationManager notificationManager;
	/**
	 * 显示正在下载
	 */
	public void showLoadingNotification(){
		
		CharSequence contentTitle = getDialogMsg();
		
		notification.setLatestEventInfo(this, contentTitle, "下载中...", null);
		// Id 0 lets the finished notification replace this one.
		notificationManager.notify(0, notification);
	}
	
	/**
	 * 显示下载完毕
	 */
	public void showDownloadedNotification(){
		CharSequence contentTitle = getDialogMsg();
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		File file = new File(filePath);
		
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Tapping the finished notification opens the installer on the downloaded file.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.setLatestEventInfo(this, contentTitle, "下载完成！请点击安装", contentIntent);
		notificationManager.notify(0, notification);
	}
	
	/**
	 * Shared between the UI thread and the foreground download thread; false ends the read loop
	 * and skips install.
	 */
	private boolean isUILoad = true;

	/**
	 * 默认的下载后台线程
	 * 
	 */
	public class DownLoadFileBackgroundRunnable implements Runnable {
		private String serviceVersion;

		public DownLoadFileBackgroundRunnable(String serviceVersion) {
			this.serviceVersion = serviceVersion;
		}

		@Override
		public void run() {
			try {
				URL mUrl = new URL(ConstantData.UPDATEURL);
				URLConnection conn = mUrl.openConnection();
				conn.getContentLength();
				System.out.println("文件长度" + conn.getContentLength());
				File file = new File(filePath);
				// Either branch is followed by FileOutputStream, which creates or truncates the
				// file.
				if (!file.exists()) {
					file.createNewFile();
				} else {
					file.delete();
				}
				InputStream is = conn.getInputStream();
				byte[] buff = new byte[1024];
				int len;
				OutputStream os = null;
				try {
					os = new FileOutputStream(filePath);
					while ((len = is.read(buff)) != -1) {
						os.write(buff, 0, len);
					}
				} finally {
					try {
						if (os != null) {
							os.close();
						}
					} finally {
						is.close();
					}
				}
				// The handler shows the finished notification, and the installer is also started
				// right away.
				handler.sendEmptyMessage(ConstantData.SUCESSDOWNLOAD);
				installApkFile(file);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(ConstantData.FAILDOWNLOAD);
			}
		}
	}

	
	/**
	 * 下载线程
	 * 
	 */
	public class DownLoadFileRunnable implements Runnable {
		private String serviceVersion;

		public DownLoadFileRunnable(String serviceVersion) {
			this.serviceVersion = serviceVersion;
		}

		@Override
		public void run() {
			try {
				URL mUrl = new URL(ConstantData.UPDATEURL);
				URLConnection conn = mUrl.openConnection();
				// getContentLength returns -1 when the server sends no length.
				int length = conn.getContentLength();
				dialog.setMax(length);
				dialog.setProgress(0);
				System.out.println("文件长度" + conn.getContentLength());
				File file = new File(filePath);
				if (!file.exists()) {
					file.createNewFile();
				} else {
					file.delete();
				}
				InputStream is = conn.getInputStream();
				byte[] buff = new byte[1024];
				int len;
				int process = 0;
				OutputStream os = null;
				try {
					os = new FileOutputStream(filePath);
					// The read runs before the flag is checked, so the chunk read when isUILoad
					// turns false is dropped and not written.
					while ((len = is.read(buff)) != -1 && isUILoad) {
						// Running byte total for the progress bar; three full reads give 3072.
						process += len;
						dialog.setProgress(process);
						os.write(buff, 0, len);
					}
				} finally {
					try {
						if (os != null) {
							os.close();
						}
					} finally {
						is.close();
					}
				}
				// Dismissed both on completion and on an early stop; only a completed foreground
				// run goes to install.
				dialog.dismiss();
				if (isUILoad) {
					installApkFile(file);
				}
			} catch (Exception e) {
				e.printStackTrace();
				dialog.dismiss();
				handler.sendEmptyMessage(ConstantData.FAILDOWNLOAD);
			}
		}
	}

	private String filePath;

	
	/**
	 * Built on the activity's thread, so messages posted by the download threads are handled
	 * there.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case ConstantData.RETURNEXCEPTION_MSG:
				Toast.makeText(BottomNavigationFragmentActivity.this, "网络异常,请稍后再试",
						Toast.LENGTH_LONG).show();
				break;
			case ConstantData.NONEEDUPDATE:
				Toast.makeText(BottomNavigationFragmentActivity.this, "已是最新版本!",
						Toast.LENGTH_LONG).show();
				break;
			case ConstantData.FAILDOWNLOAD:
				MyToast.showToast(mContext, "下载更新失败");
				break;
			case ConstantData.SUCESSDOWNLOAD:
				showDownloadedNotification();
				break;
			case ConstantData.DOWNLOAD:
				// Plain concatenation, so the directory part must end with a separator: "/a/" and
				// "b.apk" give "/a/b.apk".
				filePath = ExistFileName() + getFilePath();
				if (BaseTools.isWifiNet(BottomNavigationFragmentActivity.this)) {
					doDownLoad(msg);
				}else{
					//当前是2g/3G网络，确认是否继续下载
					AlertDialog.Builder alertDialog =new AlertDialog.Builder(BottomNavigationFragmentActivity.this);
					alertDialog.setTitle("提示").setMessage("当前是2G/3G网络，建议wifi网络下载，确定下载吗？")
					.setNegativeButton("取消", null)
					.setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							doDownLoad(msg);
						}
					});
					alertDialog.create().show();
				}	
			default:
				break;
			}
		}
	};

	/**
	 * 安装apk 文件
	 * @param file
	 */
	public void installApkFile(File file) {
		// Opens the file through a file URI with the APK MIME type so the system installer handles
		// it.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/** 设置内容 */
	private void setContentViews() {
		// The menu is configured before setContentView and setBehindContentView.
		sm = getSlidingMenu();
		sm.setBackgroundColor(Color.rgb(37, 37, 37));
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.slide_menu_shadow);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Offset is 38.2% of the screen width, truncated: 1080 px gives 412.
		if(dm.widthPixels>0){  
            sm.setBehindOffset((int) (dm.widthPixels * 0.382));  
        }else{
        	sm.setBehindOffsetRes(60);
        }
		sm.setFadeDegree(0.35f);
		// Swiping cannot open the menu; showSlidingMenu opens it and then enables full-screen
		// touch.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		sm.setMode(SlidingMenu.LEFT);
		// left Behind
		setContentView(getLayoutId());
		setBehindContentView(new LeftContentView(this).getLeftContentView());
	}

	/** 显示左侧滑动菜单 */
	public void showSlidingMenu(){
		if(sm != null && !sm.isMenuShowing()){
			sm.showMenu();
			sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
	}
	
}

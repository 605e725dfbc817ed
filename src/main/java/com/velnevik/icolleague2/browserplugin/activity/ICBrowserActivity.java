/*
 * Hosts a browser fragment built from the EMMBrowserSettings passed in the intent under
 * "ic_browser_settings", beneath a header bar with back, close and title views. onCreate reads the
 * intent extras to decide whether the header is shown and what the title says, adds the fragment
 * on first creation, and registers a receiver for "SET_APPBAR_SHOW" broadcasts that show or hide
 * parts of the header. The header back button and the system back key both go to the current
 * fragment's goBack, and close finishes the activity. Whenever header parts change, the title
 * width is recomputed after a short delay.
 */
package com.velnevik.icolleague2.browserplugin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.browserplugin.R;
import com.velnevik.icolleague2.browserplugin.entity.EMMBrowserSettings;
import com.velnevik.icolleague2.browserplugin.fragment.ICBrowserFragment;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.initdata.InitConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Activity of the browser plugin
 * 
 */
public class ICBrowserActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "browser";
	private TextView mCloseTv, mBackTv;

	private TextView mTitleTv;
	private ImageButton mMoreBtn;
	private EMMBrowserSettings mBrowserSettings;
	private View mBrowserLayout;
	private FragmentManager fm;
	private ICBrowserFragment mCurFragment;
	/**
	 * Set from the "OA_FORCE_SHOW_TITLE" extra; when true, the broadcast receiver ignores every
	 * header visibility change.
	 */
	private boolean forceShowTopLayout = false;
	private AppStoreBroadcastReceiver mAppStoreBroadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_activity_browser);
		setSwipeBackEnable(false);
		
		WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
		// Gives WebView's static config callback the application window manager; onDestroy passes
		// null so that static field stops holding it.
		setConfigCallback(windowManager);

		mBrowserLayout = findViewById(R.id.browser_container);
		initView();
		setData();
		initListener();
		fm = getSupportFragmentManager();
		// On recreation the fragment manager restores the existing fragment, so nothing is added
		// and mCurFragment stays unset until switchContent is called.
		if (savedInstanceState == null) {
			mCurFragment = ICBrowserFragment.newInstance(mBrowserSettings);
			fm.beginTransaction().add(R.id.browser_container, mCurFragment, TAG).commit();
		}
		mAppStoreBroadcastReceiver = new AppStoreBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("SET_APPBAR_SHOW");
		registerReceiver(mAppStoreBroadcastReceiver, filter);
	}

	private void initView() {
		mCloseTv = (TextView) findViewById(R.id.header_bar_tv_close);
		mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
		mMoreBtn = (ImageButton) findViewById(R.id.header_bar_btn_more);
		mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		Intent intent = getIntent();
		forceShowTopLayout = intent.getBooleanExtra("OA_FORCE_SHOW_TITLE", false);
		// The header is shown when the caller forces it or when the app store config flag is "0";
		// otherwise it keeps its layout default.
		if (forceShowTopLayout || "0".equals(InitConfig.getInstance().appStoreBrowserNavHidden)) {
			findViewById(R.id.title).setVisibility(View.VISIBLE);
			mBackTv.setVisibility(View.VISIBLE);
			mBackTv.setText(R.string.base_back);
			// The negative padding pulls the back text 5dp closer to its drawable.
			mBackTv.setCompoundDrawablePadding(-DisplayUtil.dip2px(this, 5f));
			mCloseTv.setVisibility(View.VISIBLE);
			mCloseTv.setText("关闭");
		}
		// Without this extra mBrowserSettings stays null, and that null is what onCreate passes to
		// newInstance.
		if (intent.hasExtra("ic_browser_settings")) {
			mBrowserSettings = (EMMBrowserSettings) intent.getSerializableExtra("ic_browser_settings");
		}
		if (mBrowserSettings != null) {
			if (mBrowserSettings != null && mBrowserSettings.getTitle() != null) {
				setTitle(mBrowserSettings.getTitle());
				initTitleWidth();
			}
		}
	}

	private void initListener() {
		mCloseTv.setOnClickListener(this);
		mBackTv.setOnClickListener(this);
		mMoreBtn.setOnClickListener(this);
	}

	/**
	 * 打开浏览器
	 * <p>
	 * 打开浏览器
	 * </p>
	 * 
	 * @param context
	 * @param settings
	 */
	public static void launch(Context context, EMMBrowserSettings settings) {
		Intent intent = new Intent(context, ICBrowserActivity.class);
		intent.putExtra("ic_browser_settings", settings);
		context.startActivity(intent);
	}

	/**
	 * 打开浏览器
	 * <p>
	 * 打开浏览器
	 * </p>
	 * 
	 * @param context
	 * @param settings
	 * @param options 未使用
	 */
	public static void launch(Context context, EMMBrowserSettings settings, Map<String, Object> options) {
		Intent intent = new Intent(context, ICBrowserActivity.class);
		intent.putExtra("ic_browser_settings", settings);
		context.startActivity(intent);
	}
	
	/**
	 * 获取IC浏览器的Intent
	 * 
	 * @param context
	 * @param settings
	 */
	public static Intent getICBrowserIntent(Context context, EMMBrowserSettings settings) {
		Intent intent = new Intent(context, ICBrowserActivity.class);
		intent.putExtra("ic_browser_settings", settings);
		return intent;
	}

	@Override
	protected void onResume() {
		// Recomputed on every resume because the header views may have changed visibility while
		// the activity was paused.
		initTitleWidth();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.header_bar_tv_back) {
			if(mCurFragment!=null){
				mCurFragment.goBack();
			}
		} else if (id == R.id.header_bar_tv_close) {
			finish();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(mCurFragment!=null){
			mCurFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if(mCurFragment!=null){
			mCurFragment.goBack();
		}else{
			super.onBackPressed();			
		}
	}

	@Override
	protected void onDestroy() {
		// If unregistering throws, setConfigCallback(null) is skipped, but super.onDestroy still
		// runs.
		try {
			unregisterReceiver(mAppStoreBroadcastReceiver);
			setConfigCallback(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void initTitleWidth() {
		// Delayed 100ms so that getWidth returns measured widths after layout. The title gets the
		// screen width minus twice the space taken on the left, which keeps it centered. Example
		// at 3x density: screen 1080, 11dp is 33, back 120, close 100 plus 12dp (36) gives
		// closeSpace 136, so the width is 1080 - (33 + 120 + 136) * 2 = 502.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitleTv.getLayoutParams();
				int closeSpace = 0;
				if (mCloseTv.getVisibility() == View.VISIBLE) {
					closeSpace = mCloseTv.getWidth() + DisplayUtil.dip2px(ICBrowserActivity.this, 12f);
				}
				lp.width = DisplayUtil.getWidthPixel(ICBrowserActivity.this)
						- (DisplayUtil.dip2px(ICBrowserActivity.this, 11f) + mBackTv.getWidth() + closeSpace) * 2;
				mTitleTv.setLayoutParams(lp);
			}
		}, 100);
	}

	public void switchContent(ICBrowserFragment oldFragment, ICBrowserFragment toFragment, String tag) {
		// Switching to the fragment that is already current does nothing.
		if (mCurFragment != toFragment) {
			mCurFragment = toFragment;
			FragmentTransaction transaction = fm.beginTransaction();
			// A fragment that is not yet attached is added with the given tag. One that is already
			// attached is only shown, so its state is kept. In both cases the old fragment is
			// hidden, not removed.
			if (!toFragment.isAdded()) {
				transaction.hide(oldFragment).add(R.id.browser_container, toFragment, tag).commit();
			} else {
				transaction.hide(oldFragment).show(toFragment).commit();
			}
		}
	}
	
	private class AppStoreBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (forceShowTopLayout) {
				return;
			}
			// An unknown type leaves every view unchanged, but the title width is still
			// recomputed.
			if (TextUtils.equals("SET_APPBAR_SHOW", intent.getAction())) {
				boolean show = intent.getBooleanExtra("show", false);
				// type: 0 = whole header, 1 = close button, 2 = back button
				int type = intent.getIntExtra("type", 0);
				if (type == 1) {
					if (show) {
						mCloseTv.setVisibility(View.VISIBLE);
					} else {
						mCloseTv.setVisibility(View.GONE);
					}
				} else if (type == 0) {
					if (show) {
						findViewById(R.id.title).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.title).setVisibility(View.GONE);
					}
				} else if (type == 2) {
					if (show) {
						mBackTv.setVisibility(View.VISIBLE);
					} else {
						mBackTv.setVisibility(View.GONE);
					}
				}
				initTitleWidth();
			}
		}

	}

	public void setConfigCallback(WindowManager windowManager) {
		try {
			// WebView.mWebViewCore -> mBrowserFrame -> static sConfigCallback
			Field sConfigCallback = WebView.class.getDeclaredField("mWebViewCore").getType()
					.getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
			sConfigCallback.setAccessible(true);
			Object sConfigCallbackObj = sConfigCallback.get(null);
			// When the static callback has no instance there is nothing to update.
			if (sConfigCallbackObj == null) {
				return;
			}
			Field mWindowManager = sConfigCallback.getType().getDeclaredField("mWindowManager");
			mWindowManager.setAccessible(true);
			mWindowManager.set(sConfigCallbackObj, windowManager);
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes the WebView databases, then the WebView cache and data directories under the app's
	 * cache and data folders, each only if it exists.
	 */
	private void clearCache() {
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		File webviewDataDir = new File(getFilesDir().getParent() + "/app_webview");
		if (webviewDataDir.exists()) {
			deleteFile(webviewDataDir);
		}
		File webDataDir = new File(getFilesDir().getParent() + "/app_database");
		if (webDataDir.exists()) {
			deleteFile(webDataDir);
		}
	}

	/**
	 * Deletes children before their directory, because File.delete fails on a directory that is
	 * not empty.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			// For a plain file this second delete finds nothing and simply returns false.
			file.delete();
		}
	}

}

/*
 * Shows the settings menu. It opens the sub-screens for skin, sound and lock, and the per-app push
 * settings screen supplied by the app store controller. It also has a push toggle that registers
 * or unregisters this device with the server. A toggle click flips mIsPushOn optimistically and
 * posts the request on a new thread. The result callbacks hop back to the UI thread and flip the
 * flag and toggle back unless the server answers 200 with the message "OK". onStop saves whatever
 * mIsPushOn holds at that point.
 */
package com.velnevik.icolleague2.cmp.mine.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.HttpPost;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.TaskResult;
import com.velnevik.icolleague2.utils.context.ICContext;

import java.util.LinkedHashMap;

public class SettingActivity extends BaseActivity {
	private RelativeLayout mHeaderRoot;
	private TextView mBackTv;
	private TextView mTitleTv;
	private LinearLayout mPustLayout;
	private LinearLayout mSkinLayout;
	private LinearLayout mSoundLaout;
	private LinearLayout mPinManaLayout;
	private ToggleButton mToggleBtn;
	/**
	 * Last known push state, read from CacheUtil in initData and saved in onStop; the request
	 * callbacks may reset it after the click.
	 */
	private boolean mIsPushOn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		initListeners();
		initData();
		
	}

	private void initData() {
		mIsPushOn = CacheUtil.getInstance().getPushState(CacheUtil.getInstance().getUserId());
		mToggleBtn.setChecked(mIsPushOn);
	}

	private void initListeners() {
		mBackTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPustLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both the controller and the intent it returns are null-checked; if either is
				// null the click does nothing.
				if (ICContext.getInstance().getAppStoreController() != null) {
					Intent intent = ICContext.getInstance().getAppStoreController().openAppMsgPushSetActivity(SettingActivity.this);
					if (intent != null) {
						startActivity(intent);
					}
				}	
			}
		});
		
		mSkinLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, SkinActivity.class);
				startActivity(intent);
			}
		});
		
		mSoundLaout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, SoundSetingActivity.class);
				startActivity(intent);
			}
		});
		
		mPinManaLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, PinManaActivity.class);
				startActivity(intent);
			}
		});
		
		mToggleBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A ToggleButton has already switched its checked state by the time onClick runs.
				// The offline branch therefore sets the button back to mIsPushOn, which has not
				// been flipped, and shows a toast.
				if (NetWorkUtil.isNetworkConnected(SettingActivity.this)) {
					DialogUtil.getInstance().showProgressDialog(SettingActivity.this);
					// The flag now holds the requested state. The request's callbacks undo it if
					// the request does not succeed.
					mIsPushOn = !mIsPushOn;
					if (mIsPushOn) {
						//接收推送
						receiveMpc2();
					}else{
						//拒绝推送
						refuseMpc2();
					}
				}else{
					mToggleBtn.setChecked(mIsPushOn);
					DialogUtil.getInstance().cancelProgressDialog();
					Toast.makeText(SettingActivity.this, getResources().getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Asks the server to stop pushing to this device. The body carries the user id, that user's
	 * device token, a fixed device type and an empty app code, in that insertion order.
	 */
	private void refuseMpc2() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String username = CacheUtil.getInstance().getUserId();
		params.put("username", username);
		params.put("deviceToken", CacheUtil.getInstance().getDeviceToken(username));
		params.put("deviceType", "android_phone");
		params.put("appcode", "");
		String url = ConfigUtil.getInst().getRefuseMpc2Url();
		final HttpPost post = new HttpPost(params, url, HttpPost.RequestType.APPSTORE);
		post.setTaskResult(new TaskResult() {
			@Override
			public void taskResultFail(Exception e) {
				// The callback may arrive off the main thread, so the view update is posted with
				// runOnUiThread. A thrown request puts push back on.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mIsPushOn = true;
						mToggleBtn.setChecked(true);
						DialogUtil.getInstance().cancelProgressDialog();
					}
				});
			}
			
			@Override
			public void taskResult(final String response, final int responseCode,
					final String responseMessage) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (null != response && responseCode == 200) {
							if ("OK".equals(responseMessage)) {
								
							} else {
								
							}
						} else {
							// 网络不可用
						}
						// Only a non-null response with code 200 and message "OK" counts as
						// success. Example: code 200 with message "Error" still reverts the toggle
						// to on.
						if (null == response || responseCode != 200 || !"OK".equals(responseMessage)) {
							mIsPushOn = true;
							mToggleBtn.setChecked(true);
						}
						DialogUtil.getInstance().cancelProgressDialog();
					}
				});
			}
		});
		// The request runs on its own plain thread. The progress dialog is shown afterward, and
		// the cancel listener set after it only affects this dialog.
		Thread t = new Thread(post);
		t.start();
		DialogUtil.getInstance().showProgressDialog(this);
		DialogUtil.getInstance().setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog detaches the callback from this request.
				post.setTaskResult(null);
			}
		});
	}

	/**
	 * Mirror of refuseMpc2 against the receive URL. Here any failure puts push back off instead of
	 * on.
	 */
	private void receiveMpc2() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String username = CacheUtil.getInstance().getUserId();
		params.put("username", username);
		params.put("deviceToken", CacheUtil.getInstance().getDeviceToken(username));
		params.put("deviceType", "android_phone");
		params.put("appcode", "");
		String url = ConfigUtil.getInst().getReceiveMpc2Url();
		final HttpPost post = new HttpPost(params, url, HttpPost.RequestType.APPSTORE);
		post.setTaskResult(new TaskResult() {
			@Override
			public void taskResultFail(Exception e) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mIsPushOn = false;
						mToggleBtn.setChecked(false);
						DialogUtil.getInstance().cancelProgressDialog();
					}
				});
			}
			
			@Override
			public void taskResult(final String response, final int responseCode,
					final String responseMessage) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (null != response && responseCode == 200) {
							if ("OK".equals(responseMessage)) {
								
							} else {
								
							}
						} else {
							// 网络不可用
						}
						// Same success rule as the refuse request: a null response, a code other
						// than 200 or a message other than "OK" turns push back off.
						if (null == response || responseCode != 200 || !"OK".equals(responseMessage)) {
							mIsPushOn = false;
							mToggleBtn.setChecked(false);
						}
						DialogUtil.getInstance().cancelProgressDialog();
					}
				});
			}
		});
		Thread t = new Thread(post);
		t.start();
		DialogUtil.getInstance().showProgressDialog(this);
		DialogUtil.getInstance().setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				post.setTaskResult(null);
			}
		});
	}
	
	private void initView() {
		mHeaderRoot = (RelativeLayout) findViewById(R.id.header_bar_root);
		mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
		mBackTv.setVisibility(View.VISIBLE);
		mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
		mTitleTv.setText(R.string.mine_setting_title);
		mPustLayout = (LinearLayout) findViewById(R.id.setting_push_info);
		mSkinLayout = (LinearLayout) findViewById(R.id.setting_skin);
		mSoundLaout = (LinearLayout) findViewById(R.id.setting_sound);
		mPinManaLayout = (LinearLayout) findViewById(R.id.setting_pin);
		mToggleBtn = (ToggleButton) findViewById(R.id.setting_toggle);
	}
	
	@Override
	protected void onStop() {
		CacheUtil.getInstance().savePushState(CacheUtil.getInstance().getUserId(), mIsPushOn);
		super.onStop();
	}

	/**
	 * 启动该Activity
	 * @param ctx
	 */
	public static void launch(Context ctx, String title){
		// The title passed in travels as the "title" extra. NEW_TASK allows launching from a
		// non-Activity context.
		Intent i = new Intent(ctx, SettingActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("title", title);
		ctx.startActivity(i);
	}
}

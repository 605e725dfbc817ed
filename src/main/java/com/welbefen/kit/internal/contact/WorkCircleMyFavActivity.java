/*
 * Shows the current user's stored (favourited) work-circle messages in a
 * ContactDetailFavMessageScreen placed inside the shared detail layout. onCreate sets the layout,
 * looks up the current identity id and binds the title bar views, then loads the screen with the
 * MY_STORE query type. Results from activities started from that screen come back through
 * onActivityResult and are passed to CommonUtils together with the screen's messages, adapter and
 * group id.
 */
package com.welbefen.kit.internal.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.circle.MessageQueryType;

@SuppressLint("UseSparseArrays")
public class WorkCircleMyFavActivity extends BaseActivity {

	private ContactDetailFavMessageScreen favScreen = null;

	private LinearLayout contentLayout = null;

	private ProgressBar firstloading;

	private ImageView nodata;
	// 标题条
	private ImageButton titleLeftButton = null;
	// 显示标题名称
	private TextView titleName = null;

	/**
	 * The value -999 holds only until onCreate replaces it with the current identity's id.
	 */
	private int identityId = -999;

	/**
	 * 初始加载收藏内容屏幕实例</br>
	 */
	private void initScreen() {
		titleName.setText(R.string.mx_work_circle_pop_my_favmessage);
		// The screen is built once and then reused. It receives the progress bar and empty-state
		// image found in initView, so initView must run first.
		if (favScreen == null) {
			favScreen = new ContactDetailFavMessageScreen(
					WorkCircleMyFavActivity.this, firstloading, nodata);
		}
		favScreen.load(identityId,
				MessageQueryType.MESSAGE_QUERY_TYPE_MY_STORE);
		// Removing the old children first keeps exactly one screen in the content area.
		contentLayout.removeAllViews();
		contentLayout.addView(favScreen, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}

	/**
	 * 初始化标题</br>
	 */
	private void initView() {
		titleName = (TextView) findViewById(R.id.title_name);
		titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		nodata = (ImageView) findViewById(R.id.nodata);
		firstloading = (ProgressBar) findViewById(R.id.firstloading);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that arrive before the screen exists are ignored.
		if (favScreen != null) {
			CommonUtils.handleActivityResult(this, favScreen.getMessages(),
					favScreen.getAdapter(), requestCode,
					resultCode, data, favScreen.getGroupId());

		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_contact_noswitch_detail);
		contentLayout = (LinearLayout) findViewById(R.id.contact_detail_content);
		identityId = AccountManager.getInstance().getCurrentUser()
				.getCurrentIdentity().getId();
		initView();
		initScreen();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		// Back finishes the screen and consumes the key; other keys go to the base class.
		case KeyEvent.KEYCODE_BACK:
			flag = true;
			finish();
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

}

/*
 * Toggles notification sound and vibration. Both settings are stored in CacheUtil as the strings
 * "1" (on) and "0" (off). initData sets each button from the stored string. Each click writes the
 * new value at once, so nothing is held back for onStop.
 */
package com.velnevik.icolleague2.cmp.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.utils.CacheUtil;

public class SoundSetingActivity extends BaseActivity {
	private RelativeLayout mHeaderRoot;
	private TextView mBackTv;
	private TextView mTitleTv;
	private ToggleButton soundToggleBtn;
	private ToggleButton vibrationToggleBtn;
	private String mIsOpenSound;
	private String mIsOpenvibration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sound);
		initView();
		initListeners();
		initData();
	}

	private void initListeners() {
		mBackTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		soundToggleBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					// isChecked already reflects the state after the click, so checked writes "1"
					// and unchecked writes "0".
					if (soundToggleBtn.isChecked()) {
						CacheUtil.getInstance().setSound("1");
					} else {
						CacheUtil.getInstance().setSound("0");
					}
			}
		});
		
		vibrationToggleBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					if (vibrationToggleBtn.isChecked()) {
						CacheUtil.getInstance().setVibration("1");
					} else {
						CacheUtil.getInstance().setVibration("0");
					}
			}
		});
	}

	private void initView() {
		mHeaderRoot = (RelativeLayout) findViewById(R.id.header_bar_root);
		mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
		mBackTv.setVisibility(View.VISIBLE);
		mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
		mTitleTv.setText(R.string.mine_sound_setting_title);
		soundToggleBtn = (ToggleButton) findViewById(R.id.sound_toggle);
		vibrationToggleBtn = (ToggleButton) findViewById(R.id.vibration_toggle);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		mIsOpenSound = CacheUtil.getInstance().getSound();
		// Only the exact string "1" counts as on; any other stored value shows the toggle off.
		soundToggleBtn.setChecked(mIsOpenSound.equals("1")?true:false);
		mIsOpenvibration = CacheUtil.getInstance().getVibration();
		vibrationToggleBtn.setChecked(mIsOpenvibration.equals("1")?true:false);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 启动该Activity
	 * 
	 * @param ctx
	 */
	public static void launch(Context ctx) {
		// NEW_TASK allows starting this screen from a non-Activity context.
		Intent i = new Intent(ctx, SoundSetingActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}
}

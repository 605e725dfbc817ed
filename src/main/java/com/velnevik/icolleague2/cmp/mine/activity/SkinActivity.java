/*
 * Lets the user pick a blue or red skin. Only the check mark of the chosen option is shown. Each
 * pick sends a "mine.change_skin" broadcast carrying a "mine_is_blue" boolean so that receivers
 * can restyle at once. The choice is held in mIsBlue, loaded from CacheUtil for the current user
 * in initData and written back in onStop.
 */
package com.velnevik.icolleague2.cmp.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.utils.CacheUtil;

public class SkinActivity extends BaseActivity {
	private RelativeLayout mHeaderRoot;
	private TextView mBackTv;
	private TextView mTitleTv;
	private LinearLayout mBlueLayout;
	private ImageView mBlueIv;
	private LinearLayout mRedLayout;
	private ImageView mRedIv;
	
	/**
	 * true means blue, false means red; this is the same meaning as CacheUtil's skin-color value.
	 */
	private boolean mIsBlue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_skin);
		initView();
		initListeners();
		initData();
	}

	private void initData() {
		mIsBlue = CacheUtil.getInstance().getSkinColor(CacheUtil.getInstance().getUserId());
		changeLayoutVisible(mIsBlue);
	}

	private void initListeners() {
		mBackTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBlueLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsBlue = true;
				changeLayoutVisible(mIsBlue);
				// The broadcast goes out on every tap, even when that color is already selected.
				sendChangeSkinBroadCast(mIsBlue);
			}
		});
		mRedLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsBlue = false;
				changeLayoutVisible(mIsBlue);
				sendChangeSkinBroadCast(mIsBlue);
			}
		});
	}
	
	private void sendChangeSkinBroadCast(boolean isBlue){
		Intent intent = new Intent();
		intent.putExtra("mine_is_blue", isBlue);
		intent.setAction("mine.change_skin");
		sendBroadcast(intent);
	}
	
	/**
	 * Exactly one check mark is visible. INVISIBLE rather than GONE keeps the hidden mark's space,
	 * so the rows do not shift when the choice changes.
	 */
	private void changeLayoutVisible(boolean isBlue){
		int blueVisibility,redVisibility;
		if (isBlue) {
			blueVisibility = View.VISIBLE;
			redVisibility = View.INVISIBLE;
		}else{
			blueVisibility = View.INVISIBLE;
			redVisibility = View.VISIBLE;
		}
		
		mBlueIv.setVisibility(blueVisibility);
		mRedIv.setVisibility(redVisibility);
	}
	
	private void initView() {
		mHeaderRoot = (RelativeLayout) findViewById(R.id.header_bar_root);
		mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
		mBackTv.setVisibility(View.VISIBLE);
		mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
		mTitleTv.setText("换肤");
		mBlueLayout = (LinearLayout) findViewById(R.id.skin_blue);
		mBlueIv = (ImageView) findViewById(R.id.skin_blue_check);
		mRedLayout = (LinearLayout) findViewById(R.id.skin_red);
		mRedIv = (ImageView) findViewById(R.id.skin_red_check);
	}
	
	
	@Override
	protected void onStop() {
		// Stored under the current CacheUtil user id, so each user keeps a separate skin.
		CacheUtil.getInstance().saveSkinColor(mIsBlue, CacheUtil.getInstance().getUserId());
		super.onStop();
	}
	
	/**
	 * 启动该Activity
	 * @param ctx
	 */
	public static void launch(Context ctx){
		Intent i = new Intent(ctx, SkinActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}
}

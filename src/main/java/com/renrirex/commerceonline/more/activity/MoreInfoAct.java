/*
 * Shows the "More" menu of tappable rows. findViews binds each row and gives them all one shared
 * listener, ocl. ocl tells the rows apart by view id and then does one of three things: opens
 * another screen, runs an app-update check behind a loading dialog, or opens the phone dialer.
 * Opening the menu, the update check and the hotline row are each written to the operation log,
 * and page start and end are reported to Baidu Mobile Statistics.
 */
package com.renrirex.commerceonline.more.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.AppUpdateManager;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.xtsz.activity.SystemSetActivity;

/**
 * 更多
 *
 **/
public class MoreInfoAct extends BaseNaviBarActivity {

	private LinearLayout ll_update; // 检查更新


	private LinearLayout ll_about; // 关于
	private LinearLayout ll_jieshao; // 介绍
	private LinearLayout ll_jpyy;
	private LinearLayout ll_sysSet; // 系统设置
	private LinearLayout ll_myinfo; //我的个人信息
	private LinearLayout ll_mycontacts; //我的通讯录
	private LinearLayout ll_jieshao_zhq; //智慧圈介绍
	private LinearLayout ll_khdh; //客服电话
	private LinearLayout ll_ewm; //扫描二维码

	/**
	 * This holds the loading dialog for the current update check, so that both update callbacks
	 * can reach it to dismiss it.
	 */
	LoadingDialog dialog;

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public String getWinTitle() {
		return "更多";
	}

	@Override
	public void setRightButton(TextView rightButton) {

	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	public void setLeftButton(TextView leftButton) {
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreInfoAct.this.finish();
			}
		});
	}

	@Override
	protected int getLayoutId() {

		return R.layout.ywgj_gtx_moreinfo;
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void initViewDataMgr() {

	}

	@Override
	protected void findViews() {
		ll_sysSet = (LinearLayout) findViewById(R.id.ll_sysSet);
		ll_about = (LinearLayout) findViewById(R.id.ll_about);
		ll_jieshao = (LinearLayout) findViewById(R.id.ll_jieshao);
		ll_jpyy = (LinearLayout) findViewById(R.id.ll_jpyy);
		ll_update = (LinearLayout) findViewById(R.id.ll_update);
		ll_myinfo = (LinearLayout) findViewById(R.id.ll_myinfo);
		ll_mycontacts = (LinearLayout) findViewById(R.id.ll_mycontacts);
		ll_jpyy = (LinearLayout) findViewById(R.id.ll_jpyy);
		ll_ewm = (LinearLayout) findViewById(R.id.ll_ewm);
		ll_jieshao_zhq = (LinearLayout) findViewById(R.id.ll_jieshao_zhq);
		ll_khdh = (LinearLayout) findViewById(R.id.ll_khdh);
		// Every row uses the same listener, so adding a row means binding it here and adding a
		// matching id branch in ocl.
		ll_jieshao_zhq.setOnClickListener(ocl);
		ll_khdh.setOnClickListener(ocl);
		ll_sysSet.setOnClickListener(ocl);
		ll_about.setOnClickListener(ocl);
		ll_jieshao.setOnClickListener(ocl);
		ll_jpyy.setOnClickListener(ocl);
		ll_update.setOnClickListener(ocl);
		ll_myinfo.setOnClickListener(ocl);
		ll_mycontacts.setOnClickListener(ocl);
		ll_jpyy.setOnClickListener(ocl);
		ll_ewm.setOnClickListener(ocl);
	}

	@Override
	protected void setViewsShow() {

	}

	@Override
	protected void setViews() {

	}

	@Override
	protected void getShowData() {

	}

	View.OnClickListener ocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int id = v.getId();
			if (id == R.id.ll_sysSet) {
				startActivity(new Intent(MoreInfoAct.this,
						SystemSetActivity.class));
			} else if (id == R.id.ll_about) {

				startActivity(new Intent(MoreInfoAct.this,
						AboutBaoXiaoDiAct.class));
			}else if (id == R.id.ll_jieshao) {
				startActivity(new Intent(MoreInfoAct.this,
						AboutIntroducedActivity.class));
			}else if (id==R.id.ll_jpyy){
				startActivity(new Intent(MoreInfoAct.this,
						ApkInfoActivity.class));
			}else if (id == R.id.ll_update) {
				// The operation is logged before the check begins, so it is recorded whatever the
				// outcome.
				dbHelper.insertOperation("助手", "更多", "检测更新");
				// The dialog is assigned before the update request starts, because either callback
				// may dismiss it.
				dialog = LoadingDialog.getInstance(MoreInfoAct.this,
						"版本检查更新中...", false);
				AppUpdateManager.getInstance(MoreInfoAct.this).doAppUpdate(true,
						new AppUpdateManager.AppUpdateListener() {
							@Override
							public void onSucess() {
								// Success and failure both just close the dialog; this screen
								// shows no error of its own.
								dialog.dismiss();
							}

							@Override
							public void onFail(AppErr error) {
								dialog.dismiss();
							}
						});
			} else if(id==R.id.ll_myinfo){
					Intent intent=new Intent(MoreInfoAct.this,
							MyInfoAct.class);
					startActivity(intent);
			}else if(id==R.id.ll_mycontacts) {
					Intent intent=new Intent(MoreInfoAct.this,
							MyContactsAct.class);
					startActivity(intent);
			}else if(id==R.id.ll_jieshao_zhq) {
				Intent intent=new Intent(MoreInfoAct.this,WisdomCircleIntroduceAct.class);
				startActivity(intent);
			}else if(id==R.id.ll_khdh) {
				dbHelper.insertOperation("助手", "更多", "客服电话");
				// ACTION_DIAL only opens the dialer with the number filled in, and the user still
				// has to place the call.
				Uri callUri = Uri.parse("tel:" + "4000000000-1");
				Intent intent = new Intent(Intent.ACTION_DIAL, callUri);
				startActivity(intent);
			}else if(id==R.id.ll_ewm) {
				Intent intent=new Intent(MoreInfoAct.this,QRCodeScannerAct.class);
				startActivity(intent);
			}
		}
	};
	@Override
	protected void saveLog() {
		// The empty last field marks a visit to the menu itself, unlike the named actions logged
		// from its rows.
		dbHelper.insertOperation("助手", "更多", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "更多");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "更多");
	}
}

/*
 * Shows a version-notes screen whose heading is built from the app name and the installed version
 * name. It also records a visit in the operation log and reports page start and end to Baidu
 * Mobile Statistics. getShowData writes into tv_code1, so it relies on findViews having bound that
 * view first.
 */
package com.renrirex.commerceonline.more.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;

public class BanbenActivity extends BaseNaviBarActivity {

	private TextView tv_code1;

	@Override
	public String getWinTitle() {
		return "版本说明";
	}

	@Override
	public void setRightButton(TextView rightButton) {
	}

	@Override
	public void setLeftButton(TextView leftButton) {
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_banben;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void initViewDataMgr() {
		
	}

	@Override
	protected void findViews() {
		tv_code1 = (TextView) findViewById(R.id.tv_code1);
	}

	@Override
	protected void setViewsShow() {
	}

	@Override
	protected void setViews() {
	}
	@Override
	protected void getShowData() {
		try {
			PackageManager manager = getPackageManager();
			// The lookup is for this app's own package, and flags 0 ask for no optional details
			// because only versionName is read.
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			String version = info.versionName;
			System.out.println("code---------"+version);
			// For example, app name "A" and version "2.1" give the heading "AV2.1新功能说明", with no
			// space around the "V".
			tv_code1.setText(ConstantData.getAppName()+"V"+version+"新功能说明");
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, the heading keeps whatever text the layout gives it.
			e.printStackTrace();
		}
	}

	@Override
	protected void saveLog() {
		dbHelper.insertOperation("助手", "更多", "版本说明");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is passed to onPageEnd, so the two calls pair up as one page visit.
		StatService.onPageStart(this, "更多_版本说明");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "更多_版本说明");
	}
}

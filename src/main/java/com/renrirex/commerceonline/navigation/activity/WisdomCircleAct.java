/*
 * Shows the "智慧圈" tab as a bare navigation-bar page with no content of its own. Opening it records
 * an operation through dbHelper. StatService times each visit between onResume and onPause. Its
 * view, data and parameter hooks are empty.
 */
package com.renrirex.commerceonline.navigation.activity;

import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;

/**
 * 功能介绍：主界面--“智慧圈”页面
 */
public class WisdomCircleAct extends BaseNaviBarActivity {

	@Override
	public boolean onlyLeftNaviButton() {
		return false;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public void setLeftButton(TextView leftBtn) {

	}

	@Override
	public void setRightButton(TextView rightBtn) {

	}

	@Override
	public String getWinTitle() {
		return "智慧圈";
	}

	@Override
	protected void saveLog() {
		// Uses the tab name as the operation name, with the two other fields left empty.
		dbHelper.insertOperation("智慧圈", "", "");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is passed to onPageEnd in onPause, so StatService can match each
		// visit's start to its end.
		StatService.onPageStart(this, "智慧圈");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "智慧圈");
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void findViews() {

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
	protected int getLayoutId() {
		// An empty page under the nav bar (its title is the tab's name).
		return com.renrirex.baoxiaodi.R.layout.navi_bar_common;
	}

	@Override
	protected boolean setWindowOrientation() {
		// Returns false for the orientation hook.
		return false;
	}

	@Override
	protected void initViewDataMgr() {

	}

}

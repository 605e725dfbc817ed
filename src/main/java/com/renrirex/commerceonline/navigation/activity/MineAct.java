/*
 * Shows a tab page by handing a fixed web address and title "我" to BaseWebViewActivity. It asks
 * for a title-only bar with the top view hidden. Its logging, parameter, data and data-manager
 * hooks are empty, so this screen records no operation and loads nothing of its own.
 */
package com.renrirex.commerceonline.navigation.activity;

import android.widget.Button;
import android.widget.TextView;

import com.renrirex.commerceonline.webview.BaseWebViewActivity;

/**
 * 功能介绍：主界面--“我的”页面
 */
public class MineAct extends BaseWebViewActivity {


	@Override
	public String getUrl() {
		// This is the only page source; the address is returned unchanged, with no query
		// parameters or user data added.
		return "http://esales.example/portal/online/MobileBusiness/weixin/building.html";
	}
	
	@Override
	public boolean onlyLeftNaviButton() {
		return false;
	}

	@Override
	public boolean onlyTitle() {
		return true;
	}

	@Override
	public void setLeftButton(TextView leftBtn) {
		
	}

	@Override
	public void setRightButton(TextView rightBtn) {
		
	}

	@Override
	public String getWinTitle() {
		return "我";
	}

	@Override
	protected void saveLog() {
		
	}

	@Override
	protected void getParentParas() {
		
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void getShowData() {
		
	}

	@Override
	public void saveWebLog(String operationName) {
	}

	@Override
	protected void initViewDataMgr() {
		
	}

	@Override
	public boolean isShowTopView() {
		// Returns false together with onlyTitle true, so the bar and button callbacks above have
		// nothing to configure.
		return false;
	}
	 
}

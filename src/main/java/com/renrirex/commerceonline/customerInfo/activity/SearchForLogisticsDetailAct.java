/*
 * A web view activity in which every override returns a constant or does nothing. It loads the
 * empty URL, has a null title and no top view, and attaches no button handlers or log entries.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.widget.TextView;

import com.renrirex.commerceonline.webview.BaseWebViewActivity;

public class SearchForLogisticsDetailAct extends BaseWebViewActivity {

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public String getUrl() {
		// An empty address is handed to the base class as the page to load.
		return "";
	}

	@Override
	public void setLeftButton(final TextView naviBarLeftButton) {
	}

	@Override
	public void setRightButton(TextView naviBarRightButton) {

	}

	@Override
	public String getWinTitle() {
		return null;
	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void initViewDataMgr() {
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}
	@Override
	protected void saveLog() {
	}

	@Override
	public boolean isShowTopView() {
		return false;
	}
	
	@Override
	public void saveWebLog(String url) {
		
	}

}

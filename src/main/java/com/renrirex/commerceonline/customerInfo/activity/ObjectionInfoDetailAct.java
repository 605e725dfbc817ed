/*
 * Shows whatever URL the caller put in the "url" intent extra, in a web view with the top bar
 * visible. Back steps through the web history before closing. Page start and end are reported to
 * Baidu statistics under this screen's own page name, and opening the screen writes one
 * operation-log entry.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

public class ObjectionInfoDetailAct extends BaseWebViewActivity {

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public String getUrl() {
		// No default is applied, so a missing extra hands null to the base class.
		String url = getIntent().getStringExtra("url");
		System.out.println(url);
		return url;
	}

	@Override
	public void setLeftButton(final TextView naviBarLeftButton) {
		naviBarLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back stays inside the page history while there is one and finishes only at its
				// start.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
	}

	@Override
	public void setRightButton(TextView naviBarRightButton) {

	}

	@Override
	public String getWinTitle() {
		return "";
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
		dbHelper.insertOperation("客户", "异议信息", "");
	}
	
	  @Override
	 protected void onResume() {
	 	super.onResume();
		 StatService.onPageStart(this, "栏目_异议信息");
	 	
	 	}
	  


	 	@Override
	 protected void onPause() {
	 	super.onPause();
		 StatService.onPageEnd(this, "栏目_异议信息");

        }

	@Override
	public boolean isShowTopView() {
		return true;
	}
	
	@Override
	public void saveWebLog(String url) {
		
	}

}

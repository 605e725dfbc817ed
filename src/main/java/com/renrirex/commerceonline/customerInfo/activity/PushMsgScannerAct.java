/*
 * Displays the page of the push message that CustomerProgramaDataMgr marks as current, with no top
 * bar and no title. initViewDataMgr captures that message and getUrl returns its URL, so the
 * message must be captured before the URL is requested. The back button unwinds the web history
 * before finishing.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.PushMsg;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

public class PushMsgScannerAct extends BaseWebViewActivity {

	PushMsg pushMsg ;
	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void getParentParas() {
	}

	@Override
	protected void initViewDataMgr() {
		// The message is read once here. If the data manager later marks another message as
		// current, this page keeps using the one it captured.
		pushMsg = CustomerProgramaDataMgr.getInstance(context).getCurrentPushMsg();
	}

	@Override
	public String getUrl() {
		return pushMsg.getUrl();
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	public boolean isShowTopView() {
		return false;
	}

	@Override
	public String getWinTitle() {
		return "";
	}

	@Override
	public void setRightButton(TextView naviBarRightButton) {

	}

	@Override
	public void setLeftButton(TextView naviBarLeftButton) {
		naviBarLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back steps through the web history first and closes only when none is left.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected void saveLog() {
		dbHelper.insertOperation("客户栏目", "查看推送消息", "");
	}

	@Override
	public void saveWebLog(String url) {

	}

}

/*
 * Shows a fixed web page of past price policies in the shared web-view screen. Apart from its
 * address and title it matches LatestPriceAct, with one left button that goes back through the
 * page history before closing.
 */
package com.renrirex.commerceonline.price.activity;

import android.widget.TextView;
import android.view.View;
import android.widget.Button;

import com.renrirex.commerceonline.webview.BaseWebViewActivity;

/**
 * 价格政策往期
 *
 */
public class LearlyPriceAct extends BaseWebViewActivity{

	@Override
	public String getUrl() {
		// getUrl takes no input, so every open loads this same page.
		return "http://prices.example/wap/F-3.html";
	}
	@Override
	protected void getParentParas() {

	}
	@Override
	public void saveWebLog(String linkURL) {

	}
	@Override
	protected void getShowData() {

	}
	@Override
	protected void saveLog() {

	}
	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}
	@Override
	public boolean onlyTitle() {
		return false;
	}
	@Override
	public void setLeftButton(TextView leftBtn) {
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back inside the web view comes first; finish runs only when there is no
				// earlier page, for example right after the first load.
				if (webView.canGoBack()) {
					webView.goBack();
				}else {
					finish();
				}
			}
		});
	}
	@Override
	public void setRightButton(TextView rightBtn) {

	}
	@Override
	public boolean isShowTopView() {
		// Returning false hides the base class's top view.
		return false;
	}
	@Override
	public String getWinTitle() {
		return "往期价格政策";
	}
	@Override
	protected void initViewDataMgr() {

	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

}

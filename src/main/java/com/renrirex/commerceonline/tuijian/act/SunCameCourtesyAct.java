/*
 * Shows a minimal web page screen for the recommend-gift home page. Its URL and title come from
 * static fields that callers set before launch, only the left navigation button is shown, and most
 * base class hooks are left empty. The left button steps back through web history and closes the
 * screen once no history remains.
 */
package com.renrirex.commerceonline.tuijian.act;

import android.view.View;
import android.widget.TextView;

import com.renrirex.commerceonline.webview.BaseWebViewActivity;

/**
 * 推荐有礼首页
 */
public class SunCameCourtesyAct extends BaseWebViewActivity {
	/**
	 * Both fields are static and shared across instances, and getUrl and getWinTitle read their
	 * current values on every call.
	 */
	public static String title = "";
	public static String url = "";

	@Override
	public boolean isShowTopView() {

		return false;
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
	public void setLeftButton(TextView leftButton) {

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
	}

	@Override
	public void setRightButton(TextView rightButton) {
		
	}

	@Override
	protected void initViewDataMgr() {
		
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String getWinTitle() {
		return title;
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
	protected void saveLog() {
		
	}

	@Override
	public void saveWebLog(String url) {
		
	}
}

/*
 * Web view screen that opens the url passed in the intent, extended with the user's mobile number,
 * token and staff id. It has no top bar, and its data and logging hooks do nothing.
 */
package com.renrirex.commerceonline.signup;

import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class SignUpAc extends BasePlatformWebViewActivity {
	String url = "";
	@Override
	protected void getShowData() {
	}

	@Override
	protected void initViewDataMgr() {
	}

	@Override
	protected void getParentParas() {
	}

	@Override
	public boolean isShowTopView() {
		return false;
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	public String getUrl() {
		String tokenPart = "&token=" + Utils.getToken();
		// The extra must already contain a query string, because the parameters are appended
		// starting with an ampersand.
		url = getIntent().getStringExtra("url") + "&mobile="
				+ Utils.getUserMobile(context) + tokenPart
				+ "&staffId=" + Utils.getUserId(context);
		// the token is masked so it does not end up in the log
		LogUtil.showLargeLog("扫描签到=" + url.replace(tokenPart, "&token=***"));
		
		return url;

	}

	@Override
	protected void saveLog() {
	}

	@Override
	public void saveWebLog(String url) {
		
	}
}

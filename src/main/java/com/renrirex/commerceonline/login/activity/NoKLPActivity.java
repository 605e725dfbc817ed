/*
 * Shows the web page named by the launching intent's "url" extra with no top bar, and closes when
 * a URL passed to saveWebLog contains "ydyy=1". Its single left button steps back through the web
 * view's history and closes the activity once no earlier page remains. saveLog records one
 * operation under the login category, and each visible period is timed as a page in Baidu Mobile
 * Stats.
 */
package com.renrirex.commerceonline.login.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

public class NoKLPActivity extends BaseWebViewActivity {
	private static final String TAG = "NoKLPActivity";

	@Override
	public String getUrl() {
		// Null when the intent carries no "url" extra.
		String temp = getIntent().getStringExtra("url");
		Log.v(TAG, "url=" + temp);
		return temp;
	}

	@Override
	public boolean isShowTopView() {
		return false;
	}

	@Override
	public void saveWebLog(String url) {
		// The marker may appear anywhere in the URL, in the path, query or fragment.
		if(url.contains("ydyy=1"))
			finish();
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
				if (webView.canGoBack()) {
					webView.goBack();
				} else
					finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView rightBtn) {
	}

	@Override
	public String getWinTitle() {
		return "";
	}

	@Override
	protected void initViewDataMgr() {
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
	protected void saveLog() {
		dbHelper.insertOperation("登录", "没有口令牌", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "登录_没有口令牌");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "登录_没有口令牌");
	}

}

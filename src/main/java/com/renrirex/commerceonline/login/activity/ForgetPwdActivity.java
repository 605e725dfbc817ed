/*
 * Shows a forgot-password page in the shared web-view screen, loading the address passed in the
 * launching Intent's "url" extra. The overrides hide the top view, leave the title empty and keep
 * only a left navigation button. Resume and pause open and close a statistics page session. A web
 * log message containing ydyy=1 closes the screen.
 */
package com.renrirex.commerceonline.login.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

/**
 * 忘记密码界面
 */
public class ForgetPwdActivity extends BaseWebViewActivity{
	private static final String TAG = "ForgetPwdActivity";


	@Override
	protected boolean setWindowOrientation() {
		return false;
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
	public boolean isShowTopView() {
		return false;
	}

	@Override
	public String getWinTitle() {
		return "";
	}

	@Override
	public void setLeftButton(TextView leftButton) {
		// Steps back through the web view's page history first, and closes the activity only when
		// there is no page to go back to.
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(webView.canGoBack()){
					webView.goBack(); //后退
				}else{
					finish();
				}
			}
		});
		
	}


	@Override
	public void setRightButton(TextView rightButton) {

	}

	@Override
	public String getUrl() {
		Intent intent = getIntent();
		// Null when the launcher put no "url" extra in the Intent.
		String url = intent.getStringExtra("url");
		Log.v(TAG, "url=" + url);
		return url;
	}

	@Override
	protected void getShowData() {
		
	}

	@Override
	protected void initViewDataMgr() {
		
	}

	
	@Override
	protected void saveLog() {
		// Records a login / forgot-password operation entry each time the base class asks for a
		// log.
		dbHelper.insertOperation("登录", "忘记密码", "");
	}
	
	@Override
	protected void getParentParas() {
		
	}
	
	@Override
	public void saveWebLog(String content) {
		if(content.contains("ydyy=1")){
			finish();
		}
	}
	
@Override
protected void onResume() {
    super.onResume();
    StatService.onPageStart(this, "登录_忘记密码");
}

@Override
protected void onPause() {
    super.onPause();
    StatService.onPageEnd(this, "登录_忘记密码");
}
}

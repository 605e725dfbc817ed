/*
 * Sets up a BaseWebViewActivity screen with the window title "愿景与规划". Only the left navigation
 * button appears, the top view is hidden, and the logging and data hooks are left empty.
 */
package com.renrirex.commerceonline.baosteelintroduce.activity;

import android.widget.TextView;
import android.view.View;
import android.widget.Button;

import com.renrirex.commerceonline.webview.BaseWebViewActivity;

public class PlanningAct extends BaseWebViewActivity {
	@Override
	public String getUrl() {
		return "";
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
				// The button goes back through the web view's page history first, and calls finish
				// only when there is nothing to go back to.
				if (webView.canGoBack())
					webView.goBack();
				else
					finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView rightBtn) {
	}

	@Override
	public String getWinTitle() {
		return "愿景与规划";
	}

	@Override
	protected void saveLog() {
	}

	@Override
	protected void getParentParas() {
	}

	@Override
	protected void getShowData() {
	}

	@Override
	protected void initViewDataMgr() {
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	public boolean isShowTopView() {
		return false;
	}

	@Override
	public void saveWebLog(String url) {
	}

}

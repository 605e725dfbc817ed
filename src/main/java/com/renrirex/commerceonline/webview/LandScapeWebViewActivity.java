/*
 * Web view screen that loads the URL from the launching Intent's "url" extra. It shows a top bar
 * whose only button, on the left, closes the screen, and it leaves the base class's logging and
 * data-loading hooks empty.
 */
package com.renrirex.commerceonline.webview;

import android.view.View;
import android.widget.TextView;

public class LandScapeWebViewActivity extends BaseWebViewActivity {

	private String url;

	@Override
	protected void saveLog() {
	}

	@Override
	public String getUrl() {
		// Reads the extra on every call instead of caching it, and returns null when the Intent
		// has no "url".
		return getIntent().getStringExtra("url");
	}

	@Override
	protected void getParentParas() {
	}

	@Override
	protected void initViewDataMgr() {
	}

	@Override
	protected void getShowData() {
	}

	@Override
	public String getWinTitle() {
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
	protected boolean setWindowOrientation() {
		return true;
	}

	@Override
	public void setLeftButton(TextView leftBtn) {
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LandScapeWebViewActivity.this.finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView rightBtn) {
	}

	@Override
	public boolean isShowTopView() {
		return true;
	}

	@Override
	public void saveWebLog(String url) {
		
	}

}

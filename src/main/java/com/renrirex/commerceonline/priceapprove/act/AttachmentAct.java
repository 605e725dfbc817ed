/*
 * Shows the URL passed in the "attachmentUrl" intent extra in the base WebView screen, with only a
 * left navigation button and no top view, title, search URL or logging. The left button steps back
 * through WebView history and closes the screen once there is nothing left to go back to.
 */
package com.renrirex.commerceonline.priceapprove.act;

import android.view.View;
import android.widget.TextView;

import com.renrirex.commerceonline.webview.BaseWebViewForSearchActivity;

public class AttachmentAct extends BaseWebViewForSearchActivity {

	/**
	 * 获取传进来的URL
	 */
	@Override
	public String getUrl() {
		// Null when the extra is absent; PriceApproveAct and TechProtocolListAct set it in
		// beforeJump when they hand a link over.
		return getIntent().getStringExtra("attachmentUrl");
	}

	/**
	 * 获取外部传参
	 */
	@Override
	protected void getParentParas() {
	}

	@Override
	protected void initViewDataMgr() {
	}

	@Override
	public void setLeftButton(TextView leftBtn) {
		// 用于自定义左侧按钮用途
		leftBtn.setOnClickListener(new View.OnClickListener() {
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
	public void setRightButton(TextView rightBtn) {
		// 用于自定义右侧按钮用途
	}

	@Override
	protected void saveLog() {
	}

	@Override
	public String getWinTitle() {
		return "";
	}

	@Override
	public String searchUrl() {
		return "";
	};

	/**
	 * 获取访问的URL，用于日志记录
	 */
	public void saveWebLog(String pageUrl) {

	};

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	public boolean isShowTopView() {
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
	protected void getShowData() {

	}

}

/*
 * Shows the after-sales service web page under a fixed title. Its address is built from the
 * current token and the user id. The base web-view activity loads whatever getUrl returns. saveLog
 * writes one fixed operation record, and onResume and onPause time the page under a single Baidu
 * Mobile Stats name. The left button steps back through web history before closing.
 */
package com.renrirex.commerceonline.baosteelintroduce.activity;

import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;

/**
 * 售后服务系统
 *
 */
public class ServiceSystemAct extends BaseWebViewActivity {
	
	@Override
	public boolean isShowTopView() {
		return true;
	}

	@Override
	protected void initViewDataMgr() {
	}

	@Override
	protected void saveLog() {
		dbHelper.insertOperation("助手", "关于宝钢", "售后服务体系");
	}

	@Override
	protected void getParentParas() {
	}
	
	@Override
	protected void getShowData() {
	}
	
	@Override
	public String getUrl() {
		// Builds the address on every call from the current token and user id. In the log copy,
		// everything after "token=" up to the next "&" is replaced, so "?token=abc&systemType=GTX"
		// is logged as "?token=***&systemType=GTX".
		String url = "http://portal.example/portal/online/MobileBusiness/contact/customerServices.html" +
				"?token=" + Utils.getToken() +
				"&systemType=GTX&workNumber=" + Utils.getUserId(context);
		// 日志中隐藏token
		LogUtil.showLargeLog("售后服务体系=" + url.replaceAll("token=[^&]*", "token=***"));
		return url;
	}
	
	@Override
	public String getWinTitle() {
		return "售后服务体系";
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
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is used in onPause, so the start and end of a visit pair up.
		StatService.onPageStart(this, "关于宝钢_营销网络_售后服务体系");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "关于宝钢_营销网络_售后服务体系");
	}

	@Override
	public void saveWebLog(String title) {
		
	}
}

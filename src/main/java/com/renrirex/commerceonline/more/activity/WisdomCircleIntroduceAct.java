/*
 * Opens a feature introduction page in the platform web view. getUrl builds the address with the
 * login token, system type GTX and the user's work number, and logs it with the token masked. The
 * left button steps back through web history before it closes the screen. Baidu page timing is
 * paired across onResume and onPause.
 */
package com.renrirex.commerceonline.more.activity;

import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class WisdomCircleIntroduceAct extends BasePlatformWebViewActivity {
	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	public void setLeftButton(TextView leftImageView) {
		leftImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The screen closes only after the web view has no history left to go back
				// through.
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					finish();
				}
			}
		});

	}
	
	@Override
	public void setRightButton(TextView rightImageView) {
		
	}	
	
	@Override
	protected void saveLog() {
		dbHelper.insertOperation("助手", "更多", "智慧圈功能介绍");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(WisdomCircleIntroduceAct.this, "更多_智慧圈介绍");
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(WisdomCircleIntroduceAct.this, "更多_智慧圈介绍");
	}
	@Override
	public String getWinTitle() {
		return "智慧圈介绍";
	}

	@Override
	public boolean isShowTopView() {
		return true;
	}

	@Override
	protected void getParentParas() {
		
	}

	@Override
	public String getUrl() {
		// For example, token abc and user 1001 give
		// …zhq_gnjs.html?token=abc&systemType=GTX&workNumber=1001.
		String url = "https://ecommerce.example/wxfw/zhq_gnjs.html?token="+Utils.getLoginToken() +"&systemType=GTX&workNumber="+Utils.getUserId(context);
		// 日志中隐藏登录令牌
		LogUtil.showLargeLog("智慧圈功能介绍="+url.replaceFirst("token=[^&]*", "token=***"));
		return url;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	protected void setViews() {
		
	}
	@Override
	public void saveWebLog(String url) {
		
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
}

/*
 * Web-view screen for overseas price policy. getUrl builds the address from
 * ConstantData.WEBURL_DYNAMIC, the session token and the current user id. The left button steps
 * back through the page history while there is any and otherwise closes the screen.
 * initViewDataMgr loads customer data and the stored user name into fields. onResume and onPause
 * bracket a StatService page visit, and saveLog records the visit through dbHelper.
 */
package com.renrirex.commerceonline.price.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;

/**
 * 海外价格政策
 */
public class OverSeasPriceAct extends BaseWebViewActivity{
	/**
	 * Filled in initViewDataMgr from the CustomerProgramaDataMgr singleton.
	 */
	private CustomerInfo customerInfo;
	/**
	 * Filled in initViewDataMgr from the "username" key of the loginInfo preferences, with "" when
	 * the key is absent.
	 */
	private String userid;
	
	@Override
	public boolean isShowTopView() {
		return true;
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
	public String getWinTitle() {
		return "";
	}

	@Override
	public String getUrl() {
		SharedPreferences preferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		String nickName = preferences.getString("nickName", "");
		// The user id is sent twice, as staffId and as workNumber. With token T and user U the
		// query is ?token=T&staffId=U&systemType=GTX&workNumber=U.
		String url = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/queryExportPrice.do?token=" + ConstantData.mToken + "&staffId=" + Utils.getUserId(this) + "&systemType=GTX" + "&workNumber=" + Utils.getUserId(context);
		// 日志中不输出令牌
		LogUtil.showLargeLog("海外价格=" + url.replace("token=" + ConstantData.mToken, "token=***"));
		return url;
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	public void setLeftButton(TextView btn) {
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// webView comes from the base class; with no history left, finish() closes the
				// screen.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
	}

	@Override
	public void setRightButton(TextView btn) {
		
	}

	@Override
	protected void getParentParas() {
		
	}

	@Override
	protected void getShowData() {
		
	}

	@Override
	public void saveWebLog(String title) {
		
	}
	
	@Override
	protected void saveLog() {
		dbHelper.insertOperation("助手", "宝钢价格查询", "海外价格政策");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		StatService.onPageStart(this, "宝钢价格_海外价格政策");
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "宝钢价格_海外价格政策");
	}

	@Override
	protected void initViewDataMgr() {
		// viewDataMgr is a base-class field; it is cast back to CustomerProgramaDataMgr to read
		// the customer info.
		viewDataMgr = CustomerProgramaDataMgr.getInstance(context);
		customerInfo = ((CustomerProgramaDataMgr)viewDataMgr).getCustomerInfo();
		SharedPreferences preferences = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		userid = preferences.getString("username", "");
	}

}

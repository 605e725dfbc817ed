/*
 * Shows a customer-satisfaction web page for the customer currently held by
 * CustomerProgramaDataMgr, inside the shared web-view activity. initViewDataMgr loads that
 * customer and the saved login name into fields, and getUrl reads both, so getUrl depends on
 * initViewDataMgr having run first. The back button steps through the web history before closing
 * the screen. saveWebLog records a year-and-quarter label whenever a loaded address asks for
 * satisfaction details.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

/**
 * 客户满意度界面
 */
public class CustomerSatisfactionAct extends BaseWebViewActivity {

	/**
	 * Customer taken from the shared data manager; it stays null until initViewDataMgr runs.
	 */
	private CustomerInfo customerInfo;
	/**
	 * Login name read from the "loginInfo" preferences, or "" if none is saved; it is sent as
	 * staffId.
	 */
	private String userid;


	@Override
	public void setRightButton(TextView textView) {
		
	}

	@Override
	public void setLeftButton(TextView textView) {
		textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back first moves through pages already visited in the web view; only when no
				// history remains does it close the activity.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
	}
	
	@Override
	public boolean isShowTopView() {
		return true;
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
	public String getUrl() {
		String url = "";
		// Only an exact empty abbreviation falls back to the full Chinese name; any other value,
		// including null, is used as customerName.
		if ("".equals(customerInfo.getChineseUsnmAbbr())) {
			// The token here comes from ConstantData.mToken, while workNumber comes from
			// Utils.getUserId.
			url = ConstantData.WEBURL_DYNAMIC + "/crm_mobile/satisfaction.do?" +
					"customerId=" + customerInfo.getCustomerId() +"&customerName=" + customerInfo.getChineseUserName() +
					"&staffId=" + userid + "&" + "token=" +ConstantData.mToken + "&systemType=GTX&workNumber=" + Utils.getUserId(this.context);
		} else {
			url = ConstantData.WEBURL_DYNAMIC + "/crm_mobile/satisfaction.do?" +
					"customerId=" + customerInfo.getCustomerId() +"&customerName=" + customerInfo.getChineseUsnmAbbr() +
					"&staffId=" + userid + "&" + "token=" +ConstantData.mToken + "&systemType=GTX&workNumber=" + Utils.getUserId(this.context);
		}
		
		return url;
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected boolean setWindowOrientation() {
		return true;
	}

	@Override
	protected void saveLog() {
		dbHelper.insertOperation("客户", "客户满意度","");
	}

	@Override
	protected void onResume() {
		super.onResume();      
		StatService.onPageStart(this, "客户_客户满意度");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "客户_客户满意度");
	}

	@Override
	protected void initViewDataMgr() {
		viewDataMgr = CustomerProgramaDataMgr.getInstance(context);
		customerInfo = ((CustomerProgramaDataMgr)viewDataMgr).getCustomerInfo();
		
		SharedPreferences shared=context.getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
		userid = shared.getString("username", "");
	}

	@Override
	public void saveWebLog(String url) {
		
		// The address must contain year=, quarter= and customerId= in that order. Each piece
		// starts after its key (5 and 8 characters long) and stops one character before the next
		// key, which drops the '&'. For example, "year=A&quarter=B&customerId=" gives "A年B季度".
		if (url.contains("getSatisfactionDetail")) {
			String thisTime = url.substring(url.indexOf("year=") + 5, url.indexOf("quarter=") - 1) + "年" + url.substring(url.indexOf("quarter=") + 8, url.indexOf("customerId=") - 1) + "季度";
			Log.v("满意度季度", thisTime);
			dbHelper.insertOperation("满意度", "查看满意度详情","满意度季度:" + thisTime);
		}
	}

	@Override
	public void webViewSettings() {
		webView.getSettings().setUseWideViewPort(true);
	}

	@Override
	public boolean setWindowOrientationSensor() {
		return true;
	}
}

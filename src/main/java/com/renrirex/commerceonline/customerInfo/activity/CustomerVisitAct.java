/*
 * Shows the customer-visit web page for the customer held by CustomerProgramaDataMgr, using the
 * platform web-view base with its top bar hidden. initViewDataMgr fills the customer and
 * login-name fields that getUrl then joins into the interview address, so that call must come
 * before getUrl. Back navigation moves through the web history before closing. saveWebLog logs the
 * visit date of each visit-record or visit-plan page that the web view opens.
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
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;

/**
 * 客户走访界面
 */
public class CustomerVisitAct extends BasePlatformWebViewActivity {

	/**
	 * Customer taken from the shared data manager; it stays null until initViewDataMgr runs.
	 */
	private CustomerInfo customerInfo;
	/**
	 * Login name from the "loginInfo" preferences, or "" when absent; it is sent as staffId.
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
				// Back goes to the previous web page while there is one, and otherwise closes the
				// activity.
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
		return false;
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
		// An exact empty abbreviation selects the full Chinese name; any other value, null
		// included, is sent as customerName.
		if ("".equals(customerInfo.getChineseUsnmAbbr())) {
			// The token is read through Utils.getToken() each time the address is built, unlike
			// the satisfaction screen, which reads ConstantData.mToken.
			url = ConstantData.WEBURL_DYNAMIC + "/crm_mobile/interview.do?" + 
					"customerId=" + customerInfo.getCustomerId() + 
					"&staffId=" + userid + "&" + "customerName=" + customerInfo.getChineseUserName() 
					+ "&" + "token=" +Utils.getToken() + "&systemType=GTX&workNumber=" + Utils.getUserId(this.context);
		} else {
			url = ConstantData.WEBURL_DYNAMIC + "/crm_mobile/interview.do?" + 
					"customerId=" + customerInfo.getCustomerId() + 
					"&staffId=" + userid + "&" + "customerName=" + customerInfo.getChineseUsnmAbbr() 
					+ "&" + "token=" +Utils.getToken() + "&systemType=GTX&workNumber=" + Utils.getUserId(this.context);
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
		dbHelper.insertOperation("客户", "客户走访","");
	}

	 @Override
	    protected void onResume() {
	        super.onResume();      
	        StatService.onPageStart(this, "客户_客户走访");
	    }
	    
	    @Override
	    protected void onPause() {
	        super.onPause();
	        StatService.onPageEnd(this, "客户_客户走访");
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
		
		// "visitActivtyInfo" is checked before "visitPlanInfo", so an address containing both is
		// logged as a visit record.
		if (url.contains("visitActivtyInfo")) {
			// Takes the text after "thisTime=" (9 characters) up to one character before
			// "customerName=". For example, "thisTime=D&customerName=" yields "D". Both keys must
			// be present, with thisTime first.
			String thisTime = url.substring(url.indexOf("thisTime=") + 9, url.indexOf("customerName=") - 1);
			Log.v("查看走访记录", "走访日期" + thisTime);
			dbHelper.insertOperation("走访跟踪", "查看走访记录","走访日期" + thisTime);
		} else if (url.contains("visitPlanInfo")) {
			// Same extraction as the visit-record branch, so the same key order is required.
			String thisTime = url.substring(url.indexOf("thisTime=") + 9, url.indexOf("customerName=") - 1);
			Log.v("查看走访计划", "走访日期" + thisTime);
			dbHelper.insertOperation("走访跟踪", "查看走访计划","走访日期" + thisTime);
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

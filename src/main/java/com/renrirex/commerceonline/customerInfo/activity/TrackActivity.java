/*
 * Opens the logistics-tracking web page for the customer held by CustomerProgramaDataMgr.
 * initViewDataMgr captures that customer and the staff id from the login preferences, and getUrl
 * assembles the address from them and the current token. The back button walks the web history
 * before finishing. Each page load inside the web view is matched against known page names and
 * recorded as its own operation-log entry.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;

public class TrackActivity extends BasePlatformWebViewActivity{

	private CustomerInfo customerInfo;
	private String userid;

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void getShowData() {

	}

	@Override
	public void setRightButton(TextView naviBarRightButton) {
	}

	@Override
	protected void initViewDataMgr() {
		viewDataMgr = CustomerProgramaDataMgr.getInstance(context);
		customerInfo = ((CustomerProgramaDataMgr) viewDataMgr).getCustomerInfo();
		// Reads the same "loginInfo" preference as the other customer pages, and a missing value
		// becomes "".
		userid = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("username", "");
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
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public boolean isShowTopView() {
		return true;
	}

	@Override
	public String getUrl() {
		SharedPreferences sharedPreferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		String userName = sharedPreferences.getString("nickName", "");
		// ConstantData.IS_TEST chooses between the test and production host string resources. The
		// same token is sent as both token and access_token, orderNo is left empty, and userCode
		// carries the customer id, so customerInfo must already be set.
		String url = (ConstantData.IS_TEST ? getString(R.string.track_host_test) : getString(R.string.track_host))
				+ "/ibaosteel/logisticsTracking/index?token="
				+ Utils.getToken() + "&access_token="+ Utils.getToken()
				+ "&staffId="
				+ userid
				+"&orderNo=&systemType=GTX"+"&userCode=" + customerInfo.getCustomerId();
		return url;
	}

	@Override
	public void setLeftButton(final TextView naviBarLeftButton) {
		naviBarLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back walks the web history and finishes only when there is no earlier page.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
	}

	@Override
	protected void saveLog() {
		dbHelper.insertOperation("客户", "物流跟踪", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "客户_物流跟踪");
	}


	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "客户_物流跟踪");

	}

	@Override
	public void saveWebLog(final String url) {
		// The checks run in order and the first match wins. Because contains is case-sensitive,
		// ".../innerLogistics.do" does not match "logistics.do" (it has a capital L) and falls
		// through to the in-factory branch. A URL that matches none of the names is not logged.
		if(url.contains("undelivered.do")){
			dbHelper.insertOperation("物流跟踪", "查看欠交合同", "");
			System.out.println("查看欠交合同");
		}else if(url.contains("contractDetail.do")){
			dbHelper.insertOperation("物流跟踪", "查看合同详情", "");
			System.out.println("查看合同详情");
		}else if(url.contains("unfactory.do")){
			dbHelper.insertOperation("物流跟踪", "查看待出厂合同", "");
			System.out.println("查看待出厂合同");
		}else if(url.contains("extended.do")){
			dbHelper.insertOperation("物流跟踪", "查看超期未发货", "");
			System.out.println("查看超期未发货");
		}else if(url.contains("logistics.do")){
			dbHelper.insertOperation("物流跟踪", "查看物流详情", "");
			System.out.println("查看物流详情");
		}else if(url.contains("innerLogistics.do")){
			dbHelper.insertOperation("物流跟踪", "查看厂内物流", "");
			System.out.println("查看厂内物流");
		}else if(url.contains("outerLogistics.do")){
			dbHelper.insertOperation("物流跟踪", "查看出厂物流", "");
			System.out.println("查看出厂物流");
		}else if(url.contains("wayLogistics.do")){
			dbHelper.insertOperation("物流跟踪", "查看在途物流", "");
			System.out.println("查看在途物流");
		}
	}
}

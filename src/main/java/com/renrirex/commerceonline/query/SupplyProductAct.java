/*
 * Opens the supply product page on the X5 web view base and logs detail lookups made from it.
 * onCreate fills the token field from the login token before the base class is created, and getUrl
 * sends it with the staff id. saveWebLog writes an extra operation row only for detail query
 * addresses. saveLog and the StatService calls track the screen as a whole.
 */
package com.renrirex.commerceonline.query;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.webview.BasePlatformWebViewX5Activity;

/**
 * 供货产品表
 */
public class SupplyProductAct extends BasePlatformWebViewX5Activity {
	private CustomerInfo customerInfo;
	private String userid;
	/**
	 * Starts empty and is replaced in onCreate; getUrl reads this private field.
	 */
	private String token = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so that any getUrl call made during the base class's
		// setup already sees the login token; both branches read the same value.
		if(ConstantData.IS_TEST){
			token = Utils.getLoginToken();
		}else{
			token = Utils.getLoginToken();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean isShowTopView() {
		return true;
	}

	@Override
	public void setRightButton(TextView btn) {

	}

	@Override
	public void setLeftButton(TextView btn) {
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					SupplyProductAct.this.finish();
				}
			}
		});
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
		return false;
	}

	@Override
	public String getWinTitle() {
		return "";
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void getShowData() {

	}

	@Override
	public String getUrl() {
		SharedPreferences preferences = getSharedPreferences("loginInfo",MODE_PRIVATE);
		String nickName = preferences.getString("nickName", "");

		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(ConstantData.WEBURL_DYNAMIC).append("/renrirex_mobile/supplyProduct.do?")
				.append("token=").append(token)
				.append("&staffId=").append(Utils.getUserId(SupplyProductAct.this))
				.append("&systemType=GTX");

		return urlBuilder.toString();
	}

	@Override
	public void saveWebLog(String url) {
		// Only addresses that contain the detail path with functionCode=queryDetail are logged,
		// and they go under a different first category from the one saveLog uses.
		if(!"".equals(url) && url.contains("supplyProductDetail.do?functionCode=queryDetail")) {
			dbHelper.insertOperation("业务工具", "技术规范查询", "产品规范码查询");
		}
	}

	/**
	 *
	 * 保存日志
	 *
	 */
	@Override
	protected void saveLog() {
		dbHelper.insertOperation("助手", "技术规范查询 ", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The label ends with a space, and onPageEnd uses the identical string so the two calls
		// pair up.
		StatService.onPageStart(SupplyProductAct.this,"助手_技术规范查询 ");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(SupplyProductAct.this,"助手_技术规范查询 ");
	}

	@Override
	protected void initViewDataMgr() {
		// The cast below relies on this assignment, and the username defaults to "" when none is
		// stored.
		viewDataMgr = CustomerProgramaDataMgr.getInstance(context);
		customerInfo = ((CustomerProgramaDataMgr) viewDataMgr).getCustomerInfo();
		userid = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("username", "");
	}
}

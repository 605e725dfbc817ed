/*
 * Opens the liaison sheet web page in the standard web view and records its use. getUrl assembles
 * the address from ConstantData.mToken, the segment number and the staff id. initViewDataMgr
 * caches the shared customer info and the stored username. The left button and the StatService
 * calls in onResume and onPause work the same way as on the other query screens.
 */
package com.renrirex.commerceonline.query;

import android.content.Context;
import android.content.SharedPreferences;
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
 * 联络单
 */
public class LiaisonListAct extends BaseWebViewActivity {
	private CustomerInfo customerInfo;
	private String userid;

	@Override
	public boolean isShowTopView() {
		return true;
	}

	@Override
	public void setRightButton(TextView btn) {

	}

	@Override
	public void setLeftButton(TextView btn) {
		// Steps back through the page's own history first, and finishes the activity only when
		// there is none.
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					LiaisonListAct.this.finish();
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
		// The token comes from the shared ConstantData.mToken, and userName is sent with an empty
		// value, so the query reads like
		// liaisonList.do?token=T&segNo=S&userName=&staffId=U&systemType=GTX.
		urlBuilder.append(ConstantData.WEBURL_DYNAMIC).append("/renrirex_mobile/liaisonList.do?")
				.append("token=").append(ConstantData.mToken)
				.append("&segNo=").append(Utils.getSeg_no())
				.append("&userName=")
				.append("&staffId=").append(Utils.getUserId(LiaisonListAct.this))
				.append("&systemType=GTX");
		return urlBuilder.toString();
	}

	@Override
	public void saveWebLog(String url) {
		
	}

	/**
	 *
	 * 保存日志
	 *
	 */
	@Override
	protected void saveLog() {
		dbHelper.insertOperation("助手", "联络单确认", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause passes the identical label to onPageEnd so the two calls pair into one visit.
		StatService.onPageStart(LiaisonListAct.this,"助手_联络单确认");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(LiaisonListAct.this,"助手_联络单确认");
	}

	@Override
	protected void initViewDataMgr() {
		// Binds the shared customer data manager, which the cast below relies on; username
		// defaults to "" when it is absent.
		viewDataMgr = CustomerProgramaDataMgr.getInstance(context);
		customerInfo = ((CustomerProgramaDataMgr) viewDataMgr)
				.getCustomerInfo();
		userid = context.getSharedPreferences("loginInfo",
				Context.MODE_PRIVATE).getString("username", "");
	}
}

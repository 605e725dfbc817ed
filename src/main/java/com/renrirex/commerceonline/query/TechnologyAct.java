/*
 * Opens the grade comparison page in the platform web view and logs grade lookups made from it.
 * getUrl sends the inherited token with the staff id. saveWebLog writes an operation row whenever
 * a loaded address is a lookup by product code, using the same labels as saveLog. The left button
 * walks back through web history, and onResume and onPause bracket the visit for StatService.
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
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;

/**
 * 牌号对照
 */
public class TechnologyAct extends BasePlatformWebViewActivity {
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
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					TechnologyAct.this.finish();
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
		// token is not declared in this class, so its value comes from the inherited field.
		urlBuilder.append(ConstantData.WEBURL_DYNAMIC).append("/renrirex_mobile/technology.do?")
				.append("token=").append(token)
				.append("&staffId=").append(Utils.getUserId(TechnologyAct.this))
				.append("&systemType=GTX");

		return urlBuilder.toString();
	}

	@Override
	public void saveWebLog(String url) {
		// An address such as ".../technologyInq.do?prodCode=X" matches and writes the same labels
		// that saveLog writes, so the two rows cannot be told apart by label.
		if(!"".equals(url) && url.contains("technologyInq.do?prodCode=")) {
			dbHelper.insertOperation("助手", "牌号对照查询", "");
		}
	}

	/**
	 *
	 * 保存日志
	 *
	 */
	@Override
	protected void saveLog() {
		dbHelper.insertOperation("助手", "牌号对照查询", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The trailing space is part of this label, which differs from the saveLog label;
		// onPageEnd repeats it exactly so the two calls pair.
		StatService.onPageStart(TechnologyAct.this,"助手_牌号对照查询 ");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(TechnologyAct.this,"助手_牌号对照查询 ");
	}

	@Override
	protected void initViewDataMgr() {
		// The cast on the next line depends on this assignment; the username read below falls back
		// to "" when absent.
		viewDataMgr = CustomerProgramaDataMgr.getInstance(context);
		customerInfo = ((CustomerProgramaDataMgr) viewDataMgr).getCustomerInfo();
		userid = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("username", "");
	}
}

/*
 * Shows an inquiry confirmation web page in the platform web view and passes a generated PDF on to
 * a contract confirmation screen. getUrl builds the page address from the login token, segment
 * number, staff id and language flag. The left button walks back through web history before it
 * closes the screen. When the page reports a result, handleWebResult turns its pdfUrl into a full
 * address and opens ContractConfirmAct with it, while onResume and onPause bracket each visit for
 * StatService.
 */
package com.renrirex.commerceonline.query;

import android.content.Context;
import android.content.Intent;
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

import org.json.JSONObject;

/**
 * 询单确认
 */
public class InquiryAct extends BasePlatformWebViewActivity {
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
		// A tap steps the page back one history entry, and the activity finishes only when no
		// history is left.
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					InquiryAct.this.finish();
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
		// Values are appended exactly as returned; StringBuilder writes a null String as the text
		// "null", so a missing segment number gives segNo=null in the query.
		urlBuilder.append(ConstantData.WEBURL_DYNAMIC).append("/renrirex_mobile/inquiry.do?")
				.append("token=").append(Utils.getLoginToken())
				.append("&segNo=").append(Utils.getSeg_no())
                .append("&staffId=").append(Utils.getUserId(InquiryAct.this))
                .append("&DefaultLanguage=").append(Utils.getIsOverseasEmployees())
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
		dbHelper.insertOperation("助手", "询单确认", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause calls onPageEnd with this same label, so the analytics service can pair the two
		// calls into one page visit.
		StatService.onPageStart(InquiryAct.this,"助手_询单确认");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(InquiryAct.this,"助手_询单确认");
	}

	@Override
	protected void initViewDataMgr() {
		// The cast on the next line holds because viewDataMgr is assigned a
		// CustomerProgramaDataMgr right here; the stored username falls back to "" when none is
		// saved.
		viewDataMgr = CustomerProgramaDataMgr.getInstance(context);
		customerInfo = ((CustomerProgramaDataMgr) viewDataMgr).getCustomerInfo();
		userid = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("username", "");
	}

	@Override
	public void handleWebResult(JSONObject jsonObject) {
		// A null result opens nothing. A missing pdfUrl gives an empty string, so the URL would
		// end at /renrirex_mobile.
		if (jsonObject != null) {
			String pdfPath = jsonObject.optString("pdfUrl");
			// pdfPath is joined with no separator, so it needs its own leading slash: "/a.pdf"
			// gives WEBURL_DYNAMIC + "/renrirex_mobile/a.pdf".
			String url = ConstantData.WEBURL_DYNAMIC+"/renrirex_mobile"+pdfPath;
			Intent intent = new Intent(InquiryAct.this, ContractConfirmAct.class);
			intent.putExtra("url", url);
			// showSend goes as the string "1", not a boolean, so the receiving screen has to read
			// it as a string extra.
			intent.putExtra("showSend","1");
			startActivity(intent);
		}
	}
}

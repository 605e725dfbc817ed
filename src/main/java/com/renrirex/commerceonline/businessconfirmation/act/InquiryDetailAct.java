/*
 * Shows the detail page of one sales inquiry inside a web view. The inquiry comes from a static
 * field of BusinessConfirmationDataMgr when the activity object is created, and getUrl builds the
 * server query from its id, seller number and status plus session values. The back button and the
 * back key step back through web history first and otherwise finish with result code 0.
 * StatService page start and end are paired in onResume and onPause.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.businessconfirmation.dataMgr.BusinessConfirmationDataMgr;
import com.renrirex.commerceonline.businessconfirmation.entity.Inquiry;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

public class InquiryDetailAct extends BaseWebViewActivity {

	/**
	 * The static field must hold the chosen inquiry before this activity is created; getUrl
	 * dereferences it, so a null there throws.
	 */
	private Inquiry inquiry = BusinessConfirmationDataMgr.inquiry;

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void getParentParas() {
	}

	@Override
	protected void initViewDataMgr() {
	}

	@Override
	public String getUrl() {
		// None of the inquiry values is URL-encoded, unlike the contract and liaison pages, so
		// they are appended exactly as stored.
		String url = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/inquiry.do?" + "functionCode=" + "queryDetail" + "&token=" + token + "&segNo=" + Utils.getSeg_no() + "&staffId=" + Utils.getUserId(context) + "&DefaultLanguage=en"
				+ "&inquiryId=" + inquiry.getInquiryId()
				+ "&inquirySellerNum=" + inquiry.getInquirySellerNum()
                + "&status=" + inquiry.getInquiryStatus();// 询单详情
		return url;
	}

	@Override
	protected void getShowData() {
	}

	@Override
	public void setLeftButton(TextView backTV) {
		backTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					inquiry = null;
					Intent intent = new Intent();
					// Code 0 has the same value as Activity.RESULT_CANCELED, so the caller cannot
					// tell this from a cancelled launch by code alone.
					InquiryDetailAct.this.setResult(0, intent);
					InquiryDetailAct.this.finish();
				}
			}
		});
	}

	@Override
	public boolean isShowTopView() {
		return false;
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
	public void setRightButton(TextView editTV) {

	}

	@Override
	protected void saveLog() {
		dbHelper.insertOperation("首页", "业务确认", "查看询单详情");

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(context, "业务确认_询单详情");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(context, "业务确认_询单详情");
	}

	@Override
	public void saveWebLog(String url) {
		
	}
	
	@Override
	public void onBackPressed() {
		// Mirrors the on-screen back button so both exits return the same result.
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			inquiry = null;
			Intent intent = new Intent();
			InquiryDetailAct.this.setResult(0, intent);
			InquiryDetailAct.this.finish();
		}
	}

}

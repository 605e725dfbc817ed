/*
 * Shows the detail page of one sales contract inside a web view. The contract to show is taken
 * from a static field of BusinessConfirmationDataMgr when the activity object is created, and
 * getUrl turns it, plus the session token, segment and staff id, into a query URL for the server
 * page. The on-screen back button and the hardware back key share one rule: step back through web
 * history first, and only when there is none, finish with result code 2. StatService page start
 * and end are paired in onResume and onPause under the same page name.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.businessconfirmation.dataMgr.BusinessConfirmationDataMgr;
import com.renrirex.commerceonline.businessconfirmation.entity.Contract;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

public class ContractDetailAct extends BaseWebViewActivity {

	/**
	 * The static field must already hold the chosen contract before this activity is created;
	 * getUrl dereferences it, so a null there throws.
	 */
	private Contract contract = BusinessConfirmationDataMgr.contract;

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
		// Only the sales company name goes through Uri.encode, since it may hold spaces or
		// non-ASCII text; the number and status are appended raw, and the language is always en.
		String url = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/contract.do?"
				+ "functionCode=" + "queryDetail"
				+ "&token="	+ token				
				+ "&segNo=" + Utils.getSeg_no()
				+ "&staffId=" + Utils.getUserId(context)
				+ "&DefaultLanguage=en"
				+ "&contractNum=" + contract.getContractNum()
				+ "&salesCompanyName=" + Uri.encode(contract.getSalesCompanyName())
				+ "&status=" + contract.getContractStatus();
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
				// Returns code 2 to the caller, while the liaison and inquiry detail screens
				// return 1 and 0, so one result handler can tell which detail screen closed.
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					// Clears only this activity's reference; the static field in
					// BusinessConfirmationDataMgr keeps its value.
					contract = null;
					Intent intent = new Intent();
					ContractDetailAct.this.setResult(2, intent);
					ContractDetailAct.this.finish();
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
		dbHelper.insertOperation("首页", "业务确认", "查看合同详情");

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(context, "业务确认_合同详情");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(context, "业务确认_合同详情");
	}

	@Override
	public void saveWebLog(String url) {

	}
	
	@Override
	public void onBackPressed() {
		// Same logic as the on-screen back button, so both exits give the caller the same result.
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			contract = null;
			Intent intent = new Intent();
			ContractDetailAct.this.setResult(2, intent);
			ContractDetailAct.this.finish();
		}
	}
}

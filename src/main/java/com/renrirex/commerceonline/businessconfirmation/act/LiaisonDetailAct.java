/*
 * Shows the detail and confirm page of one liaison sheet inside a web view. The liaison comes from
 * a static field of BusinessConfirmationDataMgr when the activity object is created, and getUrl
 * builds the server page URL from its id and company code plus the staff id, segment and encoded
 * user name. Back navigation steps through web history first and otherwise finishes with result
 * code 1. URLs reported to saveWebLog are checked for the confirm call, which sets isDoneApprove.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.businessconfirmation.dataMgr.BusinessConfirmationDataMgr;
import com.renrirex.commerceonline.businessconfirmation.entity.Liaison;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

public class LiaisonDetailAct extends BaseWebViewActivity {

	/**
	 * The static field must hold the chosen liaison before this activity is created; getUrl
	 * dereferences it, so a null there throws.
	 */
	private Liaison liaison = BusinessConfirmationDataMgr.liaison;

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
		// Uses functionCode detailConfirm, sends no DefaultLanguage, and encodes only the user
		// name.
		String url = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/liaisonList.do?" 
				+ "functionCode=" + "detailConfirm"
				+ "&token=" + token 
				+ "&staffId=" + Utils.getUserId(context) 
				+ "&segNo=" + Utils.getSeg_no()
				+ "&userName=" + Uri.encode(Utils.getMyName(context)) 
				+ "&liaisonId=" + liaison.getLiaisonId() 
				+ "&companyCode=" + liaison.getCompanyCode();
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
					liaison = null;
					Intent intent = new Intent();
					// Code 1 tells the caller a liaison detail screen closed; the other detail
					// screens use 0 and 2.
					LiaisonDetailAct.this.setResult(1, intent);
					LiaisonDetailAct.this.finish();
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
		dbHelper.insertOperation("首页", "业务确认", "查看联络单详情");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(context, "业务确认_联络单详情");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(context, "业务确认_联络单详情");
	}

	/**
	 * Starts false and only ever turns true; nothing in this class resets it.
	 */
	private boolean isDoneApprove = false;
	@Override
	public void saveWebLog(String url) {
		// A substring match, so any reported URL containing the confirm call, with any query after
		// it, sets the flag.
		if (url.contains("liaisonList.do?functionCode=confirm")) {
			isDoneApprove = true;
		}
	}
	
	@Override
	public void onBackPressed() {
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			liaison = null;
			Intent intent = new Intent();
			LiaisonDetailAct.this.setResult(1, intent);
			LiaisonDetailAct.this.finish();
		}
	}
}

/*
 * Shows a contract's detail page in a web view with a back-only navigation bar. initViewDataMgr
 * reads the stored username into userid. getUrl builds the page address from the contractId extra,
 * that userid, and the token and ids from Utils. The back button steps back through web history
 * before finishing, and onResume and onPause report page start and end to Baidu mobile statistics.
 */
package com.renrirex.commerceonline.query;

import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;

/**
 * 合同详细
 *
 */
public class ContractDetailAct extends BasePlatformWebViewActivity {

	@Override
	public String getWinTitle() {
		return "";
	}

	@Override
	public String getUrl() {
		String contractId = getIntent().getStringExtra("contractId");
		boolean isTest = ConstantData.IS_TEST;
		// contractId is sent as factoryProductId and customerName is left empty. A missing extra,
		// or userid still unset when this runs, is concatenated as the text "null".
		String url = ConstantData.WEBURL_DYNAMIC + "/portal_mobile/contractDetail.do?factoryProductId=" + contractId + "&ordOwner=" + Utils.getSeg_no() + "&token=" +
				Utils.getToken()+"&openFlag=open&customerName=&staffId="+userid+"&systemType=GTX&workNumber="+Utils.getUserId(context);
		return url;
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
	public void setLeftButton(TextView textView) {
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Walks back through the web view's own history first and closes the activity only
				// when no page is left.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}

		});
	}

	@Override
	public void setRightButton(TextView textView) {

	}

	@Override
	protected void initViewDataMgr() {
		// Missing login info gives an empty userid rather than null.
		userid = context.getSharedPreferences("loginInfo", MODE_PRIVATE).getString("username", "");
	}

	@Override
	protected void getParentParas() {

	}
	private String userid;

	@Override
	protected void getShowData() {

	}

	@Override
	protected void saveLog() {
		dbHelper.insertOperation("查询合同详细", "", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "查询合同详细");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "查询合同详细");
	}

	@Override
	public void saveWebLog(String url) {

	}

	@Override
	public boolean isShowTopView() {
		return true;
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

}

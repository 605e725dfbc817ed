/*
 * Shows an inventory list page in the web view provided by BaseWebViewActivity, scoped to the
 * customer held by CustomerProgramaDataMgr. initViewDataMgr fetches that customer, and getUrl then
 * places its id in the page's query string together with the login token, seg number and user id
 * from Utils. The left button steps back through the web view's history before it closes the
 * activity. onResume and onPause bracket the visit for StatService under one page label.
 */
package com.renrirex.commerceonline.query;

import android.widget.TextView;
import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

public class InventoryAct extends BaseWebViewActivity {
	
	private String userid;

	/**
	 * Stays null until initViewDataMgr assigns it, so getUrl depends on that hook having run
	 * first.
	 */
	private CustomerInfo customerInfo;

	@Override
	public String getUrl() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"loginInfo", Activity.MODE_PRIVATE);
		String crewName = sharedPreferences.getString("nickName", "");
		// customerInfo is set only in initViewDataMgr, and its id is required here. Values are
		// appended as they are, unencoded, e.g. WEBURL_DYNAMIC +
		// "/renrirex_mobile/stockList.do?token=T&customer_id=C&segNo=S&staffId=U".
		String url = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/stockList.do?token=" 
				+Utils.getLoginToken()+"&customer_id="
				+ customerInfo.getCustomerId()
				+"&segNo="+Utils.getSeg_no()
				+"&staffId="+Utils.getUserId(this);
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
	public void setLeftButton(TextView leftBtn) {
		// Back first undoes navigation inside the web view and finishes the activity only when
		// there is no history left. For example, after two in-page links, two presses return to
		// the first page and a third closes the screen.
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					finish();
				}
			}
		});
	}

	@Override
	public void setRightButton(TextView rightBtn) {
		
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
	protected void initViewDataMgr() {
		// The customer comes from the data manager returned by getInstance, not from the launching
		// intent.
		viewDataMgr = CustomerProgramaDataMgr.getInstance(context);
		
		customerInfo = ((CustomerProgramaDataMgr) viewDataMgr).getCustomerInfo();
		
		SharedPreferences sp = context.getSharedPreferences("loginInfo",Activity.MODE_PRIVATE);
		userid =  sp.getString("username", "");
	}
	
	
	@Override
	protected void saveLog() {
		// Adds one operation-log row per call, with a module label and an action description.
		dbHelper.insertOperation("库存查询", "查看库存查询", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts page timing; onPause ends it with the identical label so that StatService can
		// pair the two calls.
		StatService.onPageStart(this, "业务工具_库存查询");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "业务工具_库存查询");
	}

	@Override
	public boolean isShowTopView() {
		return true;
	}
	
	@Override
	protected boolean setWindowOrientation(){
		return false;
	}

	@Override
	public void saveWebLog(String interfaceName) {
		
	}
	
}

/*
 * Shows a receivables (payment collection) query page in the base web view, choosing its URL from
 * the boolean "ywgj" intent extra. When the extra is set, the URL uses functionCode=loadQuery with
 * only the token and seg number. Otherwise, the URL is scoped to the customer from
 * CustomerProgramaDataMgr that initViewDataMgr stored, and also includes the staff id. The left
 * button walks back through web view history before it closes the activity, and onResume and
 * onPause report the page to StatService.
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

/**
 * 回款查询
 */


public class ReceivableAct extends BaseWebViewActivity {
	
	private String userid;
	/**
	 * Null until initViewDataMgr runs; only the non-ywgj branch of getUrl uses it.
	 */
	private CustomerInfo customerInfo;

	@Override
	public String getUrl() {
		String url = "";
		//判断是从哪里进入的
		boolean ywgj = getIntent().getBooleanExtra("ywgj", false);
		
		// An absent extra defaults to false and so selects the customer branch. This branch gives
		// ".../recepay.do?functionCode=loadQuery&token=T&segNo=S" and needs no customer.
		if(ywgj){
			url = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/recepay.do?functionCode=loadQuery&token="
					+Utils.getLoginToken()
					+"&segNo="+Utils.getSeg_no();
		}else{
			// customerInfo must already be set by initViewDataMgr. Values are appended unencoded,
			// e.g. ".../renrirex_mobile/recepay.do?token=T&customer_id=C&segNo=S&staffId=U".
			url = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/recepay.do?token="
					+Utils.getLoginToken()+"&customer_id="
					+ customerInfo.getCustomerId()
					+"&segNo="+Utils.getSeg_no()
					+"&staffId="+Utils.getUserId(this);
		}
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
		// Back navigates the web view's own history first and finishes the activity only when that
		// history is empty.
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
		// The customer comes from the data manager returned by getInstance rather than from the
		// intent.
		viewDataMgr = CustomerProgramaDataMgr.getInstance(context);
		
		customerInfo = ((CustomerProgramaDataMgr) viewDataMgr).getCustomerInfo();
		
		SharedPreferences sp = context.getSharedPreferences("loginInfo",Activity.MODE_PRIVATE);
		userid =  sp.getString("username", "");
	}
	
	@Override
	protected void saveLog() {
		// Records the visit in the operation log with empty detail fields.
		dbHelper.insertOperation("回款查询", "", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts StatService timing; onPause must end it with the same label.
		StatService.onPageStart(this, "业务工具_回款查询");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "业务工具_回款查询");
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

/*
 * Opens the hot-board key-customer tracking web page, pointing at a test or production host chosen
 * by ConstantData.IS_TEST. The address carries staff id, token and staff name from Utils. The
 * customer and login name loaded by initViewDataMgr are not part of it. Creating the activity
 * records one operation entry and saveLog records another under a different label. Page-view
 * statistics are opened in onResume and closed in onPause.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;

public class HotMajorCustomerActivity extends BasePlatformWebViewActivity {
	private CustomerInfo customerInfo;
	private String userid;

	@Override
	public void setRightButton(TextView textView) {
		
	}

	@Override
	public void setLeftButton(TextView textView) {
		textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back moves through web history first and closes the activity only when none is
				// left.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so one entry is written each time the activity is created,
		// separate from the entry saveLog writes.
		dbHelper.insertOperation("热板", "一户一表","热板重点用户跟踪");
	}
	@Override
	public boolean isShowTopView() {
		return true;
	}

	@Override
	public String getWinTitle() {
		return "";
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
	public String getUrl() {
		String url = "";
		// Both branches differ only in the host string resource; the path and query are identical.
		if (ConstantData.IS_TEST){
			// staffId, access_token and staffName come from Utils, not from the userid loaded in
			// initViewDataMgr. Each value is URL-encoded before it is appended.
			url = getString(com.renrirex.baoxiaodi.R.string.hot_customer_host_test) + "/portal/rbYhyb/rb_index"+"?staffId="+Uri.encode(String.valueOf(Utils.getUserId(this)))+"&access_token="+Uri.encode(String.valueOf(Utils.getToken()))+"&staffName="+Uri.encode(String.valueOf(Utils.getMyName(this)));
		}else{
			url = getString(com.renrirex.baoxiaodi.R.string.hot_customer_host) + "/portal/rbYhyb/rb_index"+"?staffId="+Uri.encode(String.valueOf(Utils.getUserId(this)))+"&access_token="+Uri.encode(String.valueOf(Utils.getToken()))+"&staffName="+Uri.encode(String.valueOf(Utils.getMyName(this)));
		}
		return url;
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}
	
	@Override
	protected void saveLog() {
		dbHelper.insertOperation("客户", "家电行业集团客户","");
	}

	 @Override
	    protected void onResume() {
	        super.onResume();      
	        // Uses the same page name as onPageEnd in onPause so the two statistics calls pair up.
	        StatService.onPageStart(this, "客户_热板重点用户跟踪");
	    }
	    
	    @Override
	    protected void onPause() {
	        super.onPause();
	        StatService.onPageEnd(this, "客户_热板重点用户跟踪");
	    }
	    
	@Override
	protected void initViewDataMgr() {
		viewDataMgr = CustomerProgramaDataMgr.getInstance(context);
		customerInfo = ((CustomerProgramaDataMgr)viewDataMgr).getCustomerInfo();
		
		SharedPreferences shared=context.getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
		userid = shared.getString("username", "");
	}

	@Override
	public void saveWebLog(String url) {
		
	}

}

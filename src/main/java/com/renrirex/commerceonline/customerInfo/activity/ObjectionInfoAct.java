/*
 * Shows the objection-information web page for the customer currently held by
 * CustomerProgramaDataMgr. initViewDataMgr reads that customer and the logged-in staff id, and
 * getUrl turns them into the page address. The back button walks the web history before closing
 * the activity. Page loads whose URL mentions objection details are written to the operation log.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

public class ObjectionInfoAct extends BaseWebViewActivity{
	
	private CustomerInfo customerInfo;
	private String userid;


    @Override
    protected boolean setWindowOrientation() {
        return true;
    }

    @Override
    public boolean setWindowOrientationSensor() {
        return true;
    }

    @Override
	protected void getParentParas() {
		
	}

	@Override
	protected void getShowData() {
		
	}

	@Override
	public void setRightButton(TextView naviBarRightButton) {
	}
	@Override
	public boolean isShowTopView() {
		return false;
	}
	@Override
	protected void initViewDataMgr() {
		viewDataMgr = CustomerProgramaDataMgr.getInstance(context);
		customerInfo = ((CustomerProgramaDataMgr)viewDataMgr).getCustomerInfo();
		// The staff id comes from the "loginInfo" preferences under "username". An absent value
		// yields "" and is still sent as staffId.
		userid = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("username", "");
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	public String getWinTitle() {
		return "";
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public String getUrl() {
		String url;
		// The customer-name parameter prefers the abbreviation, and when the abbreviation is ""
		// the full Chinese name is sent instead. Only the name is URI-encoded; the other values
		// are appended as they are. This method needs customerInfo from initViewDataMgr.
		if("".equals(customerInfo.getChineseUsnmAbbr())){
			 url = ConstantData.WEBURL_DYNAMIC
					+ "/renrirex_mobile/objection.do?customerId="+customerInfo.getCustomerId()+"&staffId="+userid
					+"&customerName="+Uri.encode(customerInfo.getChineseUserName())+"&token="+ConstantData.mToken+"&systemType=GTX&workNumber="+ Utils.getUserId(context);
		}else{
			 url = ConstantData.WEBURL_DYNAMIC
					+ "/renrirex_mobile/objection.do?customerId="+customerInfo.getCustomerId()+"&staffId="+userid
				+"&customerName="+Uri.encode(customerInfo.getChineseUsnmAbbr())+"&token="+ConstantData.mToken+"&systemType=GTX&workNumber="+ Utils.getUserId(context);
		}
		return url;
	}
	
	@Override
	public void setLeftButton(final TextView naviBarLeftButton) {
		naviBarLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back first steps through the WebView history and closes the screen only when no
				// earlier page remains.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
	}

	@Override
	public void webViewSettings() {
		webView.getSettings().setUseWideViewPort(true);
	}
	
	@Override
	protected void saveLog() {
		dbHelper.insertOperation("客户", "异议信息", "");
	}
	
	  @Override
	 protected void onResume() {
	 	super.onResume();
		 StatService.onPageStart(this, "客户_异议信息");
	 	
	 	}
	  


	 	@Override
	 protected void onPause() {
	 	super.onPause();
		 StatService.onPageEnd(this, "客户_异议信息");

        }

	@Override
	public void saveWebLog(final String url) {
		// Only URLs containing "objectionDetailed" are logged. Every other page load is ignored.
		if(url.contains("objectionDetailed")){
			System.out.println("查看异议详情");
			dbHelper.insertOperation("异议跟踪", "查看异议详情", "");
		}
	}
}

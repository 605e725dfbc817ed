/*
 * Opens the product standard search page in a web view without the top bar. Both the hardware back
 * key and the left button step back through web history before closing. The address carries the
 * inherited token and the staff id.
 */
package com.renrirex.commerceonline.query;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

/**
 * 产品标准查询
 */
public class ProductSearchAct extends BaseWebViewActivity {

	@Override
	public boolean isShowTopView() {
		return false;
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
					ProductSearchAct.this.finish();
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
	protected void getParentParas() {
		
	}

	@Override
	protected void getShowData() {
		
	}

	@Override
	public String getUrl() {
		// token is not declared in this class, so its value comes from the inherited field.
		return ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/productSearch.do?token=" + token
				+ "&staffId=" + Utils.getUserId(context)+"&systemType=GTX";
	}
	@Override
	public void onBackPressed() {
		// Mirrors the left button so that the system back key also walks web history before
		// finishing.
		if(webView.canGoBack()){
			webView.goBack();
		}else {
			finish();
		}
		
	}

	/**
	 * Left empty, so this screen binds no data manager, unlike its sibling screens that bind
	 * CustomerProgramaDataMgr.
	 */
	@Override
	protected void initViewDataMgr() {
		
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
		dbHelper.insertOperation("助手", "产品标准查询", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(context,"助手_产品标准查询");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(context,"助手_产品标准查询");
	}
}

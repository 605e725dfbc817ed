/*
 * Opens whatever web address the caller passed in the "url" intent extra, with no customer lookup
 * of its own. Back navigation moves through the web history before closing, and page views are
 * reported under a column-level statistics name.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

/**
 * 走访详情界面
 */
public class CustomerVisitDetailAct extends BaseWebViewActivity {

	@Override
	public void setRightButton(TextView textView) {
	}

	@Override
	public void setLeftButton(TextView textView) {
		textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes back in the web view while history exists; otherwise it closes the detail
				// screen.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
	}
	
	@Override
	protected void saveLog() {
		dbHelper.insertOperation("客户", "客户走访","");
	}

	 @Override
	    protected void onResume() {
	        super.onResume();      
	        StatService.onPageStart(this, "栏目_客户走访");
	    }
	    
	    @Override
	    protected void onPause() {
	        super.onPause();
	        StatService.onPageEnd(this, "栏目_客户走访");
	    }
	
	@Override
	public String getWinTitle() {
		return "";
	}

	@Override
	public boolean isShowTopView() {
		return true;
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
		Intent intent = getIntent();
		// The caller must supply the "url" extra; getStringExtra returns null when it is absent.
		String url = intent.getStringExtra("url");
		System.out.println(url);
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
	protected void initViewDataMgr() {
		
	}

	@Override
	public void saveWebLog(String url) {
		
	}

}

/*
 * Shows the product catalogue page in a base web-view activity. getUrl builds the address from the
 * user's token and id, and the overrides fix the bar layout and the window title. Visits are
 * recorded both in the local operation log and through StatService.
 */
package com.renrirex.commerceonline.webview;

import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.velnevik.icolleague2.utils.log.LogUtil;

/**
 * 产品目录页面
 */
public class WebView_ProductIntroduceAct extends BasePlatformWebViewActivity {

	@Override
	public String getUrl() {
		
		// Example: token t1 and user u7 give WEBURL_DYNAMIC +
		// ".../productInfo.html?token=t1&systemType=GTX&workNumber=u7"; values are appended
		// without encoding.
		String urlWeb = ConstantData.WEBURL_DYNAMIC + "/portal/online/MobileBusiness/productInfo.html?" + "token="+Utils.getToken()
		+"&systemType=GTX&workNumber="+Utils.getUserId(context);
		LogUtil.showLargeLog("关于宝钢,产品目录="+urlWeb);
        // Side effect: every call also clears the base isUseWebViewTitle flag.
        isUseWebViewTitle=false;
		 return urlWeb;
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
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
	protected void saveLog() {
		dbHelper.insertOperation("关于宝钢", "查看产品目录", "");
	}

	@Override
	public void saveWebLog(String url) {
		
	}
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this,"关于宝钢_产品目录");
    }

	@Override
	protected void getParentParas() {
        // Ends the page-view timing that onResume starts, under the same page name.
        StatService.onPageEnd(this,"关于宝钢_产品目录");
	}

	@Override
	public String getWinTitle() {
        return "产品目录";
	}

	@Override
	public void setLeftButton(TextView leftButton) {
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   // Only steps back through web history; no url or title lists are kept here.
			   if(webView.canGoBack()) {
					webView.goBack();
				}else{
					finish();
				}
				
			}
		});
	}

	@Override
	public void setRightButton(TextView rightButton) {
		
	}

	@Override
	protected void initViewDataMgr() {
		
	}

	@Override
	protected void getShowData() {
		
	}

}

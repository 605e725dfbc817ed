/*
 * Hosts the activity broadcast web page in a web view screen with a back button and a share
 * button. getUrl builds the page address from BROAD_URL and the user id. The left button and the
 * back key step back through web history before finishing, and the right button opens a share
 * popup for a related URL.
 */
package com.renrirex.commerceonline.navigation.activity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;
import com.renrirex.commerceonline.yhyb.widget.ShareContent;

/**
 *	活动广播  前台界面
 *
 */
public class BroadActivityAct extends BasePlatformWebViewActivity {
	PopupWindow popupWindow;

	@Override
	public boolean isShowTopView() {
		return false;
	}

	@Override
	public String getWinTitle() {
		return "活动";
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return false;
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
		textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.yhyb_share));
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String uid = Utils.getUserId(context);
				String url = ConstantData.BROAD_URL + "/OperatingPlatformWeb/sharingActivities.jsp?uid="
						+ uid + "&sysid=GTX_&act=share";
				String ywUrl = "";
				// The URL literal always contains ?, so this appends &systemType=GTX, e.g.
				// ...?uid=U&sysid=GTX_&act=share&systemType=GTX.
				if (url.contains("?")) {
					ywUrl = url + "&systemType=GTX";
				} else {
					ywUrl = url + "?systemType=GTX";
				}
				ShareContent shareContent = new ShareContent();
				// The share text carries the URL without systemType, while the share link uses
				// ywUrl.
				shareContent.setContent("扫扫我的二维码，营销武器到手中" + url);
				shareContent.setTitle("扫扫我的二维码，营销武器到手中");
				shareContent.setUrl(ywUrl);
				// Kept so onBackPressed can dismiss the popup.
				popupWindow = PopupWindowUtils.showPopupWindow_YGB(context, v, shareContent);
			}
		});
	}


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
		String uid = Utils.getUserId(context);
		// Same address as the share URL without act=share.
		String url = ConstantData.BROAD_URL + "/OperatingPlatformWeb/sharingActivities.jsp?uid="
				+ uid + "&sysid=GTX_";
		System.out.println(url);
		return url;
	}

	@Override
	protected void getShowData() {

	}

	@Override
	public void saveWebLog(String url) {

	}

	@Override
	public void onBackPressed() {
		// The popup is dismissed first even when the web view then goes back instead of finishing.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void saveLog() {

	}
}

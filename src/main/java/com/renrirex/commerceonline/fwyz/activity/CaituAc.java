/*
 * Opens a web page whose address comes from the "url" intent extra, with the access token and
 * staff id appended as query parameters. A "showUrl" extra, when given, is loaded instead. getUrl
 * also stores the activity in the static index field, reads the type, content and title extras,
 * and turns on zoom and wide viewport. The right share button builds a share item from the window
 * title, the content extra and the url extra with systemType=GTX added. If the activity is
 * recreated from saved state, it starts StartActivity in a cleared task and finishes itself.
 */
package com.renrirex.commerceonline.fwyz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.splash.StartActivity;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;
import com.renrirex.commerceonline.yhyb.widget.ShareContent;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class CaituAc extends BasePlatformWebViewActivity {

	
	
/**
 * Set to the current instance in getUrl and not cleared anywhere in this class.
 */
public static CaituAc index=null;	
	String staffId;
	String token;
	String url="";
	private PopupWindow popupWindow;
	String type="1";
	String content="";
	String title="";
	String showUrl="";
	@Override
	protected void getParentParas() {
		
	}

	@Override
	protected void getShowData() {

	}

	@Override
	public boolean isShowTopView() {
		return false;
	}
	@Override
	public String getUrl() {
		index=this;
		 token= Utils.getLoginToken();
		 staffId = Utils.getUserId(context);
		isShowRight=false;
		url=getIntent().getStringExtra("url");
		// Uses "&" or "?" depending on whether the address already has a query string. For
		// example, "a.do?x=1" becomes "a.do?x=1&access_token=…", while "a.do" becomes
		// "a.do?access_token=…".
		if(url.contains("?"))
			url=url+"&access_token="+token+"&staffId="+staffId;
		else{
			url+="?access_token="+token+"&staffId="+staffId;
		}
		// showUrl keeps its empty default unless the extra is present, so the equals check below
		// never runs on null.
		if (getIntent().getStringExtra("showUrl")!=null){
			showUrl = getIntent().getStringExtra("showUrl");
		}
		type = getIntent().getStringExtra("type");
		content = getIntent().getStringExtra("content");
		title=getIntent().getStringExtra("title");
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// 自适应屏幕
		webView.getSettings().setUseWideViewPort(true);
		// 日志中隐藏 access_token
		LogUtil.showLargeLog("caituUrl="+(token != null && !token.isEmpty() ? url.replace(token, "***") : url));
		// A non-empty showUrl takes priority over the built url. The token-bearing url stays in
		// its field as a fallback for the share link.
		if(!showUrl.equals("")) {
			return showUrl;
		} else {
			return url;
		}
	}


	public void showRight(){

		super.showRight();
	}

	/**
	 * 返回按钮事件监听
	 */

	public void onBackPressed() {

		super.onBackPressed();

		if (webView.canGoBack()) {
			webView.goBack();

		} else {

			finish();
		}

	}
	
	@Override
	public void setLeftButton(TextView v) {
		super.setLeftButton(v);
		v.setOnClickListener(new View.OnClickListener() {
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
	public void saveWebLog(String logName) {
	
	}
	
	@Override
	protected void saveLog () {

	}
	
	@Override
	protected boolean setWindowOrientation () {
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle means the system is recreating this activity. Instead of restoring it,
		// the app restarts at StartActivity with NEW_TASK and CLEAR_TASK, and this screen closes.
		if(savedInstanceState!=null){
			Intent intent=new Intent();
			intent.setClass(context, StartActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
			finish();
		}
	}

	@Override
	protected void initViewDataMgr() {
		isTranslucentStatus();
		}
	@Override
	public void  setRightButton(final TextView rightBtn) {
		super.setRightButton(rightBtn);
		ViewGroup.LayoutParams p =rightBtn.getLayoutParams();
		// Fixes the share button at 50 by 50 pixels, since LayoutParams sizes are in pixels.
		p.width = 50;
		p.height = 50;
		rightBtn.setLayoutParams(p);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(R.drawable.huy_share);
		rightBtn.setClickable(false);
		// The share link is based on the raw "url" extra, without the token and staff id. The url
		// field is used only when the extra is missing. For example, "a.do" becomes
		// "a.do?systemType=GTX".
		String shareBaseUrl = getIntent().getStringExtra("url");
		if (shareBaseUrl == null) shareBaseUrl = url;
		String finalShareUrl = shareBaseUrl.contains("?")?shareBaseUrl+"&systemType=GTX":shareBaseUrl+"?systemType=GTX";
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String nameT = winTitle.getText().toString().trim();
				// Each share tap records an operation under the current window title before it
				// opens the share popup.
				dbHelper.insertOperation(nameT, winTitle.getText().toString(), "分享");
				final ShareContent shareItem=new ShareContent();
				shareItem.setContent(content);
				shareItem.setTitle(winTitle.getText().toString().trim());
				shareItem.setUrl(finalShareUrl);
				popupWindow = PopupWindowUtils.showPopupWindow_YGB(context, rightBtn, shareItem);
			}
		});
	}
}

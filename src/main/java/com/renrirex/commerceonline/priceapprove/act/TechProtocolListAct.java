/*
 * Hosts the technical-protocol submission pages in a WebView, starting at the protocol list, and
 * adapts one right-hand toolbar button to the page just loaded. finishLoadUrl runs btnSettings,
 * which reads the URL stored by saveWebLog and picks a BtnControler mode. The click listener then
 * either calls a JavaScript submit function inside the page or opens the search panel, whose
 * confirm button loads the URL from searchUrl. URLs carrying "&urlType=true" open in
 * AttachmentAct, and Back closes the loading overlay or the search panel before it moves through
 * history.
 */
package com.renrirex.commerceonline.priceapprove.act;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BaseWebViewForSearchActivity;

public class TechProtocolListAct extends BaseWebViewForSearchActivity {

	/**
	 * Login token appended to every request URL built in this class; assigned in onCreate.
	 */
	private String token = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the token is in place for getUrl and for any URL built
		// while the base class is being created.
		if (ConstantData.IS_TEST) {
			token = "YOUR_TEST_TOKEN";
		} else {
			token = Utils.getLoginToken();
		}
		
		super.onCreate(savedInstanceState);
	}

	/**
	 * Right-button modes: submit a protocol, submit bills, and search the to-submit list or the
	 * read list.
	 */
	public enum BtnControler {
		TechProtocolSubmitBtn, BillsSubmitBtn, ToSubmitSearchBtn, ReadedSearchBtn,
	}

	/**
	 * Set by btnSettings and never reset there, so it keeps its old value when no branch matches,
	 * while the button is hidden and disabled.
	 */
	BtnControler btnControler;
	private boolean isShowSearchBtn, isShowApproveBtn;
	private String pageUrl;

	@Override
	public String getUrl() {
		String strUrl = "";
		// Start page: the protocol list, with the fixed ptl and pl values passed as they are.
		strUrl = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/techProtocolList.do" + "?token=" + token
				+ "&staffId=" + Utils.getUserId(context) + "&ptl=999&pl="+"999";

		return strUrl;
	}

	@Override
	public void saveWebLog(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	/**
	 * Hides and disables the button first, so unmatched pages show none. Branches are tested in
	 * order and the first match wins; pageUrl must already be set by saveWebLog.
	 */
	private void btnSettings() {

		btn_right.setVisibility(View.INVISIBLE);
		btn_right.setEnabled(false);

		// A protocol detail page gets the submit button unless its URL carries "&sxProtoclNum=" or
		// "&nosubmit=true".
		if (pageUrl.contains("techProtocolDetailAction.do") && !pageUrl.contains("&sxProtoclNum=")
				&& !pageUrl.contains("&nosubmit=true")) {
			btnControler = BtnControler.TechProtocolSubmitBtn;

			btn_right.setVisibility(View.VISIBLE);
			btn_right.setEnabled(true);
			btn_right.setTextColor(Color.parseColor("#ffffff"));
			btn_right.setText("提交");
			btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 10;
			btn_right.setPadding(10, 10, 10, 10);
			btn_right.setLayoutParams(params);

			System.out.println("查看待审批详情");

		} else if (pageUrl.contains("toSubmitBillsList.do") && !pageUrl.contains("&functionCode=")
				&& !pageUrl.contains("&nosubmit=true")) {
			// The bills list gets the submit button unless it carries "&functionCode=" or
			// "&nosubmit=true".
			btnControler = BtnControler.BillsSubmitBtn;

			btn_right.setVisibility(View.VISIBLE);
			btn_right.setEnabled(true);
			btn_right.setTextColor(Color.parseColor("#ffffff"));
			btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 10;
			btn_right.setPadding(10, 10, 10, 10);
			btn_right.setLayoutParams(params);
			btn_right.setText("提交");

			System.out.println("查看已审批详情");
		} else if (pageUrl.contains("techProtocolList.do?")) {

			// Any URL with "techProtocolList.do?" not caught above gets the search icon, including
			// search results, which add functionCode to the same path.
			btnControler = BtnControler.ToSubmitSearchBtn;

			btn_right.setVisibility(View.VISIBLE);
			btn_right.setEnabled(true);
			btn_right.setTextColor(Color.parseColor("#ffffff"));
			btn_right.setText("");
			btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_bg2));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 10;
			btn_right.setPadding(10, 10, 10, 10);
			btn_right.setLayoutParams(params);
			et_search.setHint("请输入内容");
		} else if (pageUrl.contains("approvedBillList.do")) {

			// The read bills list, whether first shown or searched, gets the same search icon.
			btnControler = BtnControler.ReadedSearchBtn;

			btn_right.setVisibility(View.VISIBLE);
			btn_right.setEnabled(true);
			btn_right.setTextColor(Color.parseColor("#ffffff"));
			btn_right.setText("");
			btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_bg2));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 10;
			btn_right.setPadding(10, 10, 10, 10);
			btn_right.setLayoutParams(params);
			et_search.setHint("请输入内容");
		}

	}

	@Override
	public void setLeftButton(TextView leftBtn) {
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the loading overlay is showing, the button only runs scaleSmallAnimation;
				// otherwise it goes back in WebView history or closes the activity.
				if (ll_loading != null && ll_loading.getVisibility() == View.VISIBLE) {
					scaleSmallAnimation();
				} else {
					if (!TextUtils.isEmpty(pageUrl) && pageUrl.contains("&tabpage=")) {
						finish();
					}
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						finish();
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back is handled in priority order: the loading overlay, then an open search panel, which
		// is closed instead of navigating, then history.
		if(ll_loading != null && ll_loading.getVisibility()==View.VISIBLE){
			scaleSmallAnimation();
		}else{
			if (fl_search.getVisibility() == View.VISIBLE) {
				setSearchView(View.GONE);
			} else {
				if (!TextUtils.isEmpty(pageUrl) && pageUrl.contains("&tabpage=")) {
					finish();
				}
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		}
	}

	@Override
	public void setRightButton(TextView rightBtn) {
		// 用于自定义右侧按钮用途
		rightBtn.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return false;
	}

	@Override
	public boolean isShowTopView() {
		return false;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	/**
	 * 日志
	 */
	@Override
	protected void saveLog() {
		dbHelper.insertOperation("首页", "业务审批", "技术协议报批");
	}

	/**
	 * 统计
	 * 
	 */
	@Override
	protected void onResume() {
		// Page start here and page end in onPause are paired for the statistics service by the
		// same page name.
		super.onResume();
		// 统计
		StatService.onPageStart(context, "技术协议报批");
	};

	@Override
	protected void onPause() {
		super.onPause();
		// 统计
		StatService.onPageEnd(context, "技术协议报批");
	}

	@Override
	public void finishLoadUrl() {
		super.finishLoadUrl();

		// Re-run after every load because the mode depends on the page now shown; the listener
		// below is bound again each time.
		btnSettings();
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submission runs inside the page: the button only calls a JavaScript function by
				// name, so the loaded page must define it.
				if (btnControler == BtnControler.TechProtocolSubmitBtn) {
					webView.loadUrl("javascript:submitTechProtocol()");
				} else if (btnControler == BtnControler.BillsSubmitBtn) {
					dbHelper.insertOperation("技术协议报批", "点击提交", "");
					webView.loadUrl("javascript:submitBill()");
				} else if (btnControler == BtnControler.ToSubmitSearchBtn
						|| btnControler == BtnControler.ReadedSearchBtn) {
					setSearchView(View.VISIBLE);
				}

			}
		});

		tv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty query shows a toast and leaves the panel open; otherwise the search URL
				// loads, the panel closes and the keyboard is hidden.
				if (et_search.getText().toString().equals("")) {
					MyToast.showToast(context, "请输入内容");
				} else {
					webView.loadUrl(searchUrl());
					setSearchView(View.GONE);
					closeKeyInput(et_search.getWindowToken());
				}

			}
		});

	}

	@Override
	public String searchUrl() {
		String strUrl = "";
		// Returns an empty string unless the mode is a search mode. Each search is logged with its
		// text, and Uri.encode keeps spaces or '&' inside the keyWord value.
		if (btnControler == BtnControler.ToSubmitSearchBtn) {
			dbHelper.insertOperation("报批单", "待提交搜索", "搜索内容:" + et_search.getText().toString());
			strUrl = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/techProtocolList.do" + "?token=" + token
					+ "&staffId=" + Utils.getUserId(context) + "&functionCode=searchTechProtocols&keyWord="
					+ Uri.encode(et_search.getText().toString());
		} else if (btnControler == BtnControler.ReadedSearchBtn) {
			dbHelper.insertOperation("报批单", "已阅知搜索", "搜索内容:" + et_search.getText().toString());
			strUrl = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/approvedBillList.do"
					+ "?functionCode=searchApprovedBill" + "&token=" + token + "&staffId=" + Utils.getUserId(context)
					+ "&keyWord=" + Uri.encode(et_search.getText().toString());
		}
		return strUrl;
	}

	@Override
	public String getWinTitle() {
		// 界面的标题
		return "";
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void initViewDataMgr() {

	}

	@Override
	public boolean beforeJump(String url) {
		// A link marked "&urlType=true" opens in AttachmentAct as its "attachmentUrl" extra, and
		// true is returned; any other URL gets the base class's result.
		if(url.contains("&urlType=true")){
			Intent intent=new Intent(this, AttachmentAct.class);
			intent.putExtra("attachmentUrl", url);
			startActivity(intent);
			return true;
		}
		return super.beforeJump(url);
	}

}

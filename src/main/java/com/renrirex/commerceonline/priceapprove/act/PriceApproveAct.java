/*
 * Hosts the price-approval web pages in a WebView and adapts one right-hand toolbar button to
 * whichever page has just loaded. After each load, finishLoadUrl calls btnSettings, which reads
 * the URL last stored by saveWebLog, picks a BtnControler mode and styles the button. The button's
 * click listener then acts on that mode: it loads an approve or cancel URL, or opens the search
 * panel, whose confirm button loads the URL built by searchUrl. URLs carrying "&urlType=true" open
 * in AttachmentAct instead of this WebView.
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

public class PriceApproveAct extends BaseWebViewForSearchActivity {

	/**
	 * Login token appended to every request URL built in this class; assigned in onCreate.
	 */
	private String token = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the token is already in place for getUrl and for any URL
		// built while the base class is being created.
		if (ConstantData.IS_TEST) {
			token = "YOUR_TEST_TOKEN";
		} else {
			token = Utils.getLoginToken();
		}
		
		super.onCreate(savedInstanceState);
	}

	/**
	 * Right-button modes: approve, cancel an approval, and search on the pending or on the
	 * already-approved list.
	 */
	public enum BtnControler {
		ApproveBtn, CanceApproveBtn, ApproveSearchBtn, AlreadyApproveSearchBtn,
	}

	/**
	 * Mode chosen by btnSettings on the last load. btnSettings never resets it, so when no branch
	 * matches it keeps its old value while the button is hidden and disabled.
	 */
	BtnControler btnControler;
	private boolean isShowSearchBtn, isShowApproveBtn;
	private String pageUrl;
	/**
	 * Order number parsed from a detail page URL; read when the approve or cancel button builds
	 * its request.
	 */
	private String bpPriceNum;

	@Override
	public String getUrl() {
		String strUrl = "";
		// Start page: the pending list, identified by token and staff id.
		strUrl = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/priceApprove.do" + "?token=" + token + "&staffId="
				+ Utils.getUserId(context);

		return strUrl;
	}

	@Override
	public void saveWebLog(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	/**
	 * Hides and disables the button first, so a page matching no branch gets no right button.
	 * Branches are tested in order and the first match wins; pageUrl must already be set by
	 * saveWebLog, since it is used here without a null check.
	 */
	private void btnSettings() {

		btn_right.setVisibility(View.INVISIBLE);
		btn_right.setEnabled(false);

		// A pending detail page that carries an order number and no functionCode parameter gets
		// the approve button.
		if (pageUrl.contains("approveDetail.do") && pageUrl.contains("bpPriceNum")
				&& !pageUrl.contains("functionCode=")) {
			btnControler = BtnControler.ApproveBtn;

			btn_right.setVisibility(View.VISIBLE);
			btn_right.setEnabled(true);
			btn_right.setTextColor(Color.parseColor("#ffffff"));
			btn_right.setText("审批");
			btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 10;
			btn_right.setPadding(10, 10, 10, 10);
			btn_right.setLayoutParams(params);

			// 取 "bpPriceNum=" 与 "pageNum=" 前一个字符之间的单号
			bpPriceNum = pageUrl.substring(pageUrl.indexOf("bpPriceNum=") + 11, pageUrl.indexOf("pageNum=") - 1);
			dbHelper.insertOperation("价格审批", "查看待审批详情", "审批单号:" + bpPriceNum);
			System.out.println("查看待审批详情");

		} else if (pageUrl.contains("alreadyDetail.do") && pageUrl.contains("bpPriceNum")
				&& !pageUrl.contains("functionCode=")) {
			btnControler = BtnControler.CanceApproveBtn;

			btn_right.setVisibility(View.VISIBLE);
			btn_right.setEnabled(true);
			btn_right.setTextColor(Color.parseColor("#ffffff"));
			btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 10;
			btn_right.setPadding(10, 10, 10, 10);
			btn_right.setLayoutParams(params);
			btn_right.setText("取消审批");

			// Same parse as in the approve branch: for "...bpPriceNum=123&pageNum=1" the start
			// index lands just past the 11-character key and the end index on the '&', giving
			// "123". The code relies on "pageNum=" following the number.
			bpPriceNum = pageUrl.substring(pageUrl.indexOf("bpPriceNum=") + 11, pageUrl.indexOf("pageNum=") - 1);
			dbHelper.insertOperation("价格审批", "查看已审批详情", "审批单号:" + bpPriceNum);

			System.out.println("查看已审批详情");
		} else if (pageUrl.contains("priceApprove.do")
				&& (pageUrl.contains("functionCode=priceApproveDetailed") || !pageUrl.contains("functionCode="))) {

			// The pending list, either first shown or as a search result with
			// functionCode=priceApproveDetailed, gets a search icon instead of a text label.
			btnControler = BtnControler.ApproveSearchBtn;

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
		} else if (pageUrl.contains("alreadyApprove.do")
				&& (pageUrl.contains("functionCode=priceApproveDetailed") || !pageUrl.contains("functionCode="))) {

			// Same rule and icon for the already-approved list.
			btnControler = BtnControler.AlreadyApproveSearchBtn;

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
				// While the loading overlay is showing, the button only runs scaleSmallAnimation
				// and does not navigate.
				if (ll_loading != null && ll_loading.getVisibility() == View.VISIBLE) {
					scaleSmallAnimation();
				} else {
					if (!TextUtils.isEmpty(pageUrl) && pageUrl.contains("&tabpage=")) {
						finish();
					}
					// Otherwise it steps back through WebView history and closes the activity once
					// there is no history left.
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
		// Back is handled in priority order: the loading overlay first, then an open search panel,
		// which is closed instead of navigating, then the same history logic as the left button.
		if (ll_loading != null && ll_loading.getVisibility() == View.VISIBLE) {
			scaleSmallAnimation();
		} else if (fl_search.getVisibility() == View.VISIBLE) {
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
		dbHelper.insertOperation("首页", "业务审批", "价格审批");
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
		StatService.onPageStart(context, "价格审批");
	};

	@Override
	protected void onPause() {
		super.onPause();
		// 统计
		StatService.onPageEnd(context, "价格审批");
	}

	@Override
	public void finishLoadUrl() {
		super.finishLoadUrl();

		// Re-run after every load because the right button's mode depends on the page now shown.
		btnSettings();
		// The listener is bound again on each load and dispatches on the mode btnSettings has just
		// chosen.
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (btnControler == BtnControler.ApproveBtn) {
					// Approving loads approveOpera.do for the parsed order number in the same
					// WebView.
					webView.loadUrl(
							ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/approveOpera.do" + "?token=" + token
									+ "&staffId=" + Utils.getUserId(context) + "&bpPriceNum=" + bpPriceNum);
					dbHelper.insertOperation("价格审批", "点击审批", "");

				} else if (btnControler == BtnControler.CanceApproveBtn) {
					dbHelper.insertOperation("价格审批", "取消审批", "");
					// Cancelling loads alreadyDetail.do with functionCode=cancelApprove for the
					// same order number.
					webView.loadUrl(
							ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/alreadyDetail.do" + "?functionCode=cancelApprove"
									+ "&token=" + token + "&staffId=" + Utils.getUserId(context) + "&bpPriceNum="
									+ bpPriceNum);
				} else if (btnControler == BtnControler.ApproveSearchBtn
						|| btnControler == BtnControler.AlreadyApproveSearchBtn) {
					setSearchView(View.VISIBLE);
				}

			}
		});

		tv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty query shows a toast and leaves the panel open; otherwise the search URL
				// loads, the panel closes and the soft keyboard is hidden.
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
		// Returns an empty string unless the mode is one of the two search modes. Each search is
		// also logged with its text, and Uri.encode percent-encodes the text so spaces or '&' stay
		// inside the eventDesc value.
		if (btnControler == BtnControler.ApproveSearchBtn) {
			dbHelper.insertOperation("价格审批", "待审批搜索", "搜索内容:" + et_search.getText().toString());
			strUrl = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/priceApprove.do"
					+ "?functionCode=priceApproveDetailed" + "&token=" + token + "&staffId=" + Utils.getUserId(context)
					+ "&eventDesc=" + Uri.encode(et_search.getText().toString()) ;
					
		} else if (btnControler == BtnControler.AlreadyApproveSearchBtn) {
			dbHelper.insertOperation("价格审批", "已审批搜索", "搜索内容:" + et_search.getText().toString());
			strUrl = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/alreadyApprove.do"
					+ "?functionCode=priceApproveDetailed" + "&token=" + token + "&staffId=" + Utils.getUserId(context)
					+ "&eventDesc=" + Uri.encode(et_search.getText().toString()) ;
		}
		return strUrl;
	}
	
	@Override
	public boolean beforeJump(String url) {
		// A link marked "&urlType=true" opens in AttachmentAct with the URL as its "attachmentUrl"
		// extra, and true is returned; any other URL gets the base class's result.
		if(url.contains("&urlType=true")){
			Intent intent=new Intent(this, AttachmentAct.class);
			intent.putExtra("attachmentUrl", url);
			startActivity(intent);
			return true;
		}
		return super.beforeJump(url);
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

}

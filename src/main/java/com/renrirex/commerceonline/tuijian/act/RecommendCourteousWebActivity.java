/*
 * Shows a web page screen for a recommend-and-gift activity using BaseWebViewActivity's hooks. It
 * loads the URL held in the static url field and shows a fixed window title. The left button steps
 * back through web history and trims the base class's URL and title lists, and the right button
 * starts fetching share content. Page statistics are reported around resume and pause, and saveLog
 * records an operation entry.
 */
package com.renrirex.commerceonline.tuijian.act;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

/***
 *推荐人送礼 
 * */
public class RecommendCourteousWebActivity extends BaseWebViewActivity {
	/**
	 * This field is static and shared by every instance, so callers set it before starting the
	 * activity; getUrl returns whatever it holds at that moment.
	 */
	public static String url = "";

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	protected void getShowData() {

	}

	@Override
	public String getWinTitle() {
		return "推荐有礼";
	}

	@Override
	public boolean isShowTopView() {

		return false;
	}

	@Override
	public boolean onlyTitle() {

		return false;
	}

	@Override
	public boolean onlyLeftNaviButton() {

		return false;
	}

	@Override
	public void setLeftButton(TextView leftButton) {

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
					try {
						// After goBack, the last entries of urlList and titleList are dropped and
						// the header shows the new last title, so for titleList [A, B] the header
						// returns to A. If a list is empty, the exception is caught and the header
						// is left unchanged.
						urlList.remove(urlList.size() - 1);
						titleList.remove(titleList.size() - 1);
						String title = titleList.get(titleList.size() - 1);
						winTitle.setText(title);
					} catch (Exception e) {
					}

				} else {
					finish();
				}
			}
		});
	}

	@Override
	public void setRightButton(TextView rightButton) {
		rightButton.setBackgroundResource(R.drawable.share2);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap creates a new progress dialog and a new MyPosts instance, then calls
				// start() on it.
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage("正在获取分享内容...");
				progressDialog.show();
				mypost = new MyPosts();
				mypost.start();
			}
		});
	}

	@Override
	protected void initViewDataMgr() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same page name, which pairs the two
		// calls.
		StatService.onPageStart(context, "推荐有礼");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(context, "推荐有礼");
	}

	@Override
	public void saveWebLog(String url) {
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void saveLog() {
		dbHelper.insertOperation("推荐有礼", "", "");
	}
}

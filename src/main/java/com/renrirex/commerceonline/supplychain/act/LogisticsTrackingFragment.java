/*
 * Shows the logistics-tracking web page for the current supply-chain customer inside the supply
 * web view fragment. The URL is built from the customer number and type in SupplyChainDataMgr and
 * the staff token, id and name. A copy with the token masked is logged. initData sets the base
 * class's isWuliu flag, the web view follows the fragment lifecycle, and back presses walk web
 * history before closing the host activity.
 */
package com.renrirex.commerceonline.supplychain.act;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.supplychain.dataMgr.SupplyChainDataMgr;
import com.renrirex.commerceonline.webview.BaseWebViewFragementForSupply;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class LogisticsTrackingFragment extends BaseWebViewFragementForSupply
		implements SupplyChainAct.onBackPressedListener {

	private String currentUrl = "";

	@Override
	public String getUrl() {
		// Rebuilt on every call, so a reload after a customer change uses the new customer number
		// and type; the token and staff name are encoded, the ids are not.
		currentUrl = ConstantData.WEBURL_DYNAMIC
				+ "/baosteelOnlineMobile/wisdomSupply/logistics!index.action" + "?"
				+ "finUserNum=" + SupplyChainDataMgr.getCustomerId() + "&"
				+ "token=" + Uri.encode(String.valueOf(Utils.getToken())) + "&" + "staffId="
				+ Utils.getUserId(getActivity()) + "&" + "staffName="
				+ Uri.encode(String.valueOf(Utils.getMyName(getActivity()))) + "&"
				+ "customerType=" + SupplyChainDataMgr.getCustomerType();
		// the token is masked before logging
		LogUtil.showLargeLog("物流跟踪 = "+currentUrl.replaceAll("token=[^&]*", "token=***"));
		return currentUrl;
	}

	@Override
	public void isShow() {
		btn_select.setVisibility(View.VISIBLE);
	}

	@Override
	protected String getNaviBarTitle() {
		if (getArguments() != null) {
			getArguments().getString("customerName");
		}
		return "物流跟踪";
	}

	@Override
	protected void initData() {
		// isWuliu belongs to the base fragment; this file sets it to true in initData and never
		// reads it.
		isWuliu=true;
	}
	@Override
	public void setLeftButton(TextView btn_left) {
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The left button finishes the activity directly, unlike onBackPressed, which
				// first goes back through web history.
				getActivity().finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView btn_right) {
		// 主线：设置右按钮
		btn_right.setVisibility(View.INVISIBLE);
	}

	@Override
	public void saveWebLog(String url) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// The web view is resumed and paused together with the fragment and destroyed after
		// super.onDestroy.
		webView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}

	@Override
	public void onBackPressed() {
		// Back leaves the activity only when the web view has no earlier page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			getActivity().finish();
		}
	}

	@Override
	public void saveLog() {

	}

	@Override
	public boolean onlyLeftNaviButton() {
		// 主类：只显示返回按钮
		return false;
	}

	@Override
	public boolean onlyTitle() {
		// 主类：只显示标题，其它按钮都不显示
		return false;
	}

	@Override
	public boolean isShowTopView() {
		return false;
	}
}

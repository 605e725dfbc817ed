/*
 * Shows the purchase-sale-inventory web page for the current supply-chain customer inside the
 * supply web view fragment. The URL carries the customer number and type from SupplyChainDataMgr
 * along with the staff token, id and name. The fragment forwards its resume, pause and destroy
 * events to the web view. As the host activity's back listener, it steps back through web history
 * and closes the activity once none is left.
 */
package com.renrirex.commerceonline.supplychain.act;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.supplychain.dataMgr.SupplyChainDataMgr;
import com.renrirex.commerceonline.webview.BaseWebViewFragementForSupply;

public class InvoicingFragment extends BaseWebViewFragementForSupply implements
		SupplyChainAct.onBackPressedListener{
          private String currentUrl = "";
	@Override
	public String getUrl() {
		// Rebuilt on every call from the current customer, so a later reload picks up a customer
		// change. Staff id and name are read through the hosting activity.
		currentUrl = ConstantData.WEBURL_DYNAMIC
				+ "/baosteelOnlineMobile/wisdomSupply/purchaseSale!index.action" + "?"
				+ "finUserNum=" + SupplyChainDataMgr.getCustomerId() + "&"
				+ "token=" + Uri.encode(String.valueOf(Utils.getToken())) + "&" + "staffId="
				+ Utils.getUserId(getActivity()) + "&" + "staffName="
				+ Uri.encode(String.valueOf(Utils.getMyName(getActivity()))) + "&"
				+ "customerType=" + SupplyChainDataMgr.getCustomerType();
		return currentUrl;
	}

	@Override
	protected void initData() {

	}
	@Override
	public void isShow() {
		// isShow makes the base fragment's select button visible, while the right navigation
		// button stays hidden.
		btn_select.setVisibility(View.VISIBLE);
	}

	@Override
	protected String getNaviBarTitle() {
		if (getArguments() != null) {
			getArguments().getString("customerName");
		}
		return "进销存";
	}

	@Override
	public void setLeftButton(TextView btn_left) {
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The left button closes the host activity outright, skipping the web history that
				// onBackPressed walks.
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
		// Forwarding the lifecycle pauses and resumes page activity in step with the fragment;
		// destroy releases the web view after the base cleanup.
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
		// Back steps one page through web history and finishes the host activity only when the
		// history is empty.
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

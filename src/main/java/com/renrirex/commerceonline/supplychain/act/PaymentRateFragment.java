/*
 * Shows the delivery-rate web page for the current supply-chain customer inside the supply web
 * view fragment. getUrl builds the address from SupplyChainDataMgr's customer number and type and
 * the staff details in Utils, then logs it with the token masked. The web view pauses, resumes and
 * is destroyed along with the fragment. As the host's back listener, the fragment goes back
 * through web history until none is left and then finishes the activity.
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

public class PaymentRateFragment extends BaseWebViewFragementForSupply
		implements SupplyChainAct.onBackPressedListener {

	private String currentUrl = "";

	@Override
	public String getUrl() {
		// Rebuilt on each call from the current customer. Staff id and name come from the hosting
		// activity. In the logged copy, "token=ab12&staffId=7" becomes "token=***&staffId=7".
		currentUrl = ConstantData.WEBURL_DYNAMIC
				+ "/baosteelOnlineMobile/wisdomSupply/deliveryRate!deliveryRateIndex.action" + "?"
				+ "finUserNum=" + SupplyChainDataMgr.getCustomerId() + "&"
				+ "token=" + Uri.encode(String.valueOf(Utils.getToken())) + "&" + "staffId="
				+ Utils.getUserId(getActivity()) + "&" + "staffName="
				+ Uri.encode(String.valueOf(Utils.getMyName(getActivity()))) + "&"
				+ "customerType=" + SupplyChainDataMgr.getCustomerType();
		// the token is masked before logging
		LogUtil.showLargeLog("currentUrl = "+currentUrl.replaceAll("token=[^&]*", "token=***"));
		return currentUrl;
	}

	@Override
	public void isShow() {
		// Makes the base fragment's select button visible, while setRightButton keeps the
		// navigation right button hidden.
		btn_select.setVisibility(View.VISIBLE);
	}
	@Override
	protected void initData() {

	}

	@Override
	protected String getNaviBarTitle() {
		if (getArguments() != null) {
			getArguments().getString("customerName");
		}
		return "交付率";
	}

	@Override
	public void setLeftButton(TextView btn_left) {
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes the host activity at once, bypassing the web history that onBackPressed
				// walks.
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
		// Page activity is resumed and paused in step with the fragment.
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
		// The web view is destroyed after the base fragment's own cleanup has run.
		webView.destroy();
	}

	@Override
	public void onBackPressed() {
		// A back press moves one page back in the web view and finishes the activity only when no
		// earlier page exists.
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

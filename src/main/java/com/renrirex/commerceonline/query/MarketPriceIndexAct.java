/*
 * Opens the market price index page and logs which price report the user opens inside it. getUrl
 * points at a JSP page and sends the token, the staff id and a work number. saveWebLog then checks
 * each later page address and writes an operation row for each of three report types it
 * recognises. saveLog records the screen as a whole, while onResume and onPause bracket the visit
 * for StatService.
 */
package com.renrirex.commerceonline.query;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

public class MarketPriceIndexAct extends BaseWebViewActivity {
	private CustomerInfo customerInfo;
	private String userid;

	@Override
	public boolean isShowTopView() {
		return true;
	}

	@Override
	public void setRightButton(TextView btn) {

	}

	@Override
	public void setLeftButton(TextView btn) {
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					MarketPriceIndexAct.this.finish();
				}
			}
		});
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
	protected boolean setWindowOrientation() {
		// Returns true, while the other query screens here return false.
		return true;
	}

	@Override
	public String getWinTitle() {
		return "";
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void getShowData() {

	}

	@Override
	public String getUrl() {
		SharedPreferences preferences = getSharedPreferences("loginInfo",MODE_PRIVATE);
		String nickName = preferences.getString("nickName", "");

		StringBuilder urlBuilder = new StringBuilder();

		// staffId and workNumber are both filled from Utils.getUserId, given the activity and
		// context respectively.
		urlBuilder.append(ConstantData.WEBURL_DYNAMIC)
				.append("/renrirex_mobile/baosteelonline/exportMobile/marketPriceIndex.jsp?")

				.append("token=").append(ConstantData.mToken)

				.append("&staffId=").append(Utils.getUserId(MarketPriceIndexAct.this))
				.append("&systemType=GTX")
                .append("&workNumber=").append(Utils.getUserId(context));
		return urlBuilder.toString();
	}

	@Override
	public void saveWebLog(String url) {
		// The three checks are independent, so an address matching more than one pattern writes
		// more than one row; for example ".../steelFactoryPrice.do?id=1" matches only the second
		// check and writes one row.
		if(!"".equals(url) && url.contains("steelMarketPrice.do?")) {
			dbHelper.insertOperation("助手", "市场情报", "钢材分品种市场价格");
		}
		if(!"".equals(url) && url.contains("steelFactoryPrice.do?")) {
			dbHelper.insertOperation("助手", "市场情报", "主要钢厂分品种出厂价格");
		}
		if(!"".equals(url) && url.contains("internationalMarketPrice.do?")) {
			dbHelper.insertOperation("助手", "市场情报", "每周国际市场价格");
		}
	}

	/**
	 *
	 * 保存日志
	 *
	 */
	@Override
	protected void saveLog() {
		dbHelper.insertOperation("助手", "市场情报", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause ends the page with the identical label so the two calls pair up.
		StatService.onPageStart(MarketPriceIndexAct.this,"助手_市场情报");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(MarketPriceIndexAct.this,"助手_市场情报");
	}

	@Override
	protected void initViewDataMgr() {
		// The cast below depends on this assignment, and the username read here defaults to ""
		// when nothing is stored.
		viewDataMgr = CustomerProgramaDataMgr.getInstance(context);
		customerInfo = ((CustomerProgramaDataMgr) viewDataMgr)
				.getCustomerInfo();
		userid = context.getSharedPreferences("loginInfo",
				Context.MODE_PRIVATE).getString("username", "");
	}
}

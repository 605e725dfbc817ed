package com.renrirex.commerceonline.sale_after;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;

/**
 * After-sales (quality dissent) handling page. The page lists the user's dissents; opening one goes
 * through the web bridge's dissent action to the native detail screens. The "isRefresh" extra
 * ("1" after a dissent was confirmed, "2" from the business menu) is passed on to the page.
 */
public class SaleAfterAc extends BasePlatformWebViewActivity {

	private String isRefresh = "";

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
					SaleAfterAc.this.finish();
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
		return false;
	}

	@Override
	public String getWinTitle() {
		return "异议快捷处理";
	}

	@Override
	protected void getParentParas() {
		String extra = getIntent().getStringExtra("isRefresh");
		isRefresh = extra == null ? "" : extra;
	}

	@Override
	protected void getShowData() {

	}

	@Override
	public String getUrl() {
		String extra = getIntent().getStringExtra("isRefresh");
		return ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/afterSale.do?"
				+ "token=" + token
				+ "&staffId=" + Utils.getUserId(SaleAfterAc.this)
				+ "&isRefresh=" + (extra == null ? isRefresh : extra);
	}

	@Override
	public void saveWebLog(String url) {

	}

	@Override
	protected void saveLog() {
		dbHelper.insertOperation("业务处理", "异议快捷处理", "");
	}

	@Override
	protected void initViewDataMgr() {

	}
}

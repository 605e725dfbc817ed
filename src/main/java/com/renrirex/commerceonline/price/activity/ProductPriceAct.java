/*
 * Shows the product price query page in a WebView with the top view hidden, at an address built
 * from userid, the login token, work number and staff name. The left button steps back through
 * WebView history before finishing, StatService page timing is paired across onResume and onPause,
 * and saveWebLog turns a productPriceResult URL into year-month, breed, brand, thickness and width
 * and records them through dbHelper.
 */
package com.renrirex.commerceonline.price.activity;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;

/** 产品价格查询
 * @ClassName: ProductPriceAct
 * 
 */
public class ProductPriceAct extends BasePlatformWebViewActivity {

	@Override
	public void setRightButton(TextView rightBtn) {

	}

	@Override
	public boolean isShowTopView() {
		return false;
	}

	@Override
	public String getWinTitle() {
		return "";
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
	protected void initViewDataMgr() {
	}

	@Override
	public String getUrl() {
		// the token is masked in the log
		LogUtil.showLargeLog("价格查询="+ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/ibaosteelPrice/ibaosteelPrice.action?"+
				"staffId="+userid+"&token=***&source=android&systemType=GTX"+
				"&workNumber="+Utils.getUserId(context)+"&staffName="+Utils.getMyName(context));
		// Only the returned URL carries the real token and passes the staff name through
		// Uri.encode, so spaces or non-ASCII characters in the name stay inside the staffName
		// value; the logged copy masks the token and shows the name raw.
		return ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/ibaosteelPrice/ibaosteelPrice.action?"+
				"staffId="+userid+"&token="+Utils.getLoginToken()+"&source=android&systemType=GTX"+
				"&workNumber="+Utils.getUserId(context)+"&staffName="+Uri.encode(Utils.getMyName(context));
	}

	@Override
	public void setLeftButton(TextView leftBtn) {
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back one page inside the WebView while history exists; only with no history
				// does the tap finish the activity.
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					finish();
				}
				
			}
		});
		
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected void saveLog() {
		dbHelper.insertOperation("助手", "宝钢价格", "产品价格");
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "宝钢价格_产品价格查询");
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "宝钢价格_产品价格查询");
	}

	@Override
	public void saveWebLog(String url) {
		// Each value runs from just after its key to one character before a fixed following key:
		// yearmonth ends before thick=, breedName before brandName=, brandName before source=,
		// thick before width=, and width runs to the end; so yearmonth=Y&thick=T gives Y. A
		// missing key makes indexOf return -1 and substring throw.
		if (url.contains("productPriceResult")) {
			String yearandmonth = url.substring(url.indexOf("yearmonth=") + 10,
					url.indexOf("thick=") - 1);
			String breeborbrand = url.substring(
					url.indexOf("breedName=") + 10, url.indexOf("brandName=") - 1);
			String breee = url.substring(
					url.indexOf("brandName=") + 10, url.indexOf("source=") - 1);
			String thick = url.substring(url.indexOf("thick=") + 6,
					url.indexOf("width=") - 1);
			String width = url.substring(url.indexOf("width=") + 6,
					url.length());
			Log.v("查看产品价格", "年月:" + yearandmonth + ",品种:" + breeborbrand + ",牌号:" + breee + ",厚:"
					+ thick + ",宽:" + width);
			dbHelper.insertOperation("宝钢价格", "查看产品价格", "年月:" + yearandmonth + ",品种:"
					+ breeborbrand + ",牌号:" + breee + ",厚:" + thick + ",宽:" + width);
		}
	}


}

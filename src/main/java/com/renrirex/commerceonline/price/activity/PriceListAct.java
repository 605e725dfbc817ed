/*
 * Shows the price-book list page in a WebView and opens a detail screen for each entry the user
 * picks. getUrl builds the page address from the login token, userid and work number. findViews
 * configures the WebView, installs the clients and loads that address, and onResume loads it again
 * on every resume. A link containing goPriceUrl is parsed for year, month, breed, shop sign and
 * breedCHN, recorded through dbHelper and passed whole to PriceNotebookAct as the url extra. Page
 * start calls scaleBigAnimation, or with no network shows a dialog whose button finishes the
 * activity, and page finish calls scaleSmallAnimation.
 */
package com.renrirex.commerceonline.price.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;
import com.velnevik.email.R;
import com.velnevik.icolleague2.utils.log.LogUtil;

/** 价格本表格
 * @ClassName: PriceListAct
 * 
 */
public class PriceListAct extends BasePlatformWebViewActivity {
	/**
	 * Address built by getUrl during findViews; onResume reloads it, and the goPriceUrl handler
	 * checks it for null before posting.
	 */
	private String mUrl ;

	@Override
	public void setRightButton(TextView rightBtn) {
		
	}

	@Override
	public boolean isShowTopView() {
		return true;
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
		// With ConstantData.IS_TEST set, the login token is swapped for a fixed test value; the
		// logged copy below always shows token=*** while the returned URL carries the real token,
		// and staffId and user both take userid.
		String tokenNew = Utils.getLoginToken();
		if(com.renrirex.commerceonline.com.ConstantData.IS_TEST){
			tokenNew="TEST_TOKEN_PLACEHOLDER";
		}
		// the token is masked in the log
		LogUtil.showLargeLog("价格本="+ConstantData.WEBURL_DYNAMIC+"/renrirex_mobile/priceInfo.do?"+
				"staffId="+userid+"&token=***&source=android"+
				"&user="+userid+"&systemType=GTX&workNumber="+Utils.getUserId(context));
		return ConstantData.WEBURL_DYNAMIC+"/renrirex_mobile/priceInfo.do?"+
				"staffId="+userid+"&token="+tokenNew+"&source=android"+
				"&user="+userid+"&systemType=GTX&workNumber="+Utils.getUserId(context);
	}

	@Override
	public void setLeftButton(TextView leftBtn) {
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While ll_loading is visible a tap only calls scaleSmallAnimation and the
				// activity stays open; only a tap with it not visible finishes.
				if(ll_loading!=null&&ll_loading.getVisibility()==ll_loading.VISIBLE){
					scaleSmallAnimation();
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
		dbHelper.insertOperation("助手", "宝钢价格", "价格本");
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "宝钢价格_价格本");
	}

	@Override
	protected void findViews() {
		webView = (WebView) findViewById(R.id.webview);
		ll_top = findViewById(com.renrirex.baoxiaodi.R.id.ll_top);
		ll_loading = (LinearLayout) findViewById(com.renrirex.baoxiaodi.R.id.ll_loading);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// A scale of 0 leaves the starting zoom to the WebView's default.
		webView.setInitialScale(0);
        WebSettings settings = webView.getSettings(); 
        settings.setJavaScriptEnabled(true);
       DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int density = dm.densityDpi;
        // Low, medium and high densities map to CLOSE, MEDIUM and FAR; any other density, such as
        // 320 dpi, keeps this MEDIUM default.
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (density) {
	        case DisplayMetrics.DENSITY_LOW:
	        	zoomDensity = WebSettings.ZoomDensity.CLOSE; 
	        	break;
	        case DisplayMetrics.DENSITY_MEDIUM:
	        	 zoomDensity = WebSettings.ZoomDensity.MEDIUM;
	        	break;
	        case DisplayMetrics.DENSITY_HIGH:
	        	 zoomDensity = WebSettings.ZoomDensity.FAR;
	        	break;
        }
        settings.setDefaultZoom(zoomDensity);
        // User zoom and the zoom controls are off on this list, whereas PriceNotebookAct turns
        // them on.
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
		webView.requestFocus();
		// Page scripts reach AndroidInterface methods through the global object named
		// AndroidInterface.
		webView.addJavascriptInterface(new AndroidInterface(),"AndroidInterface");
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: and mailto: links return false so the WebView deals with them; contains
				// matches the scheme anywhere in the URL, not only at its start.
				if (!"".equals(url)) {
					String tel = "tel:";
					if (url.contains(tel)) {
						return false;
					}
				}
				if (!"".equals(url)) {
					String mailto = "mailto:";
					if (url.contains(mailto)) {
						return false;
					}
				}
				// Each value is cut from just after its key to one character before the next key,
				// dropping the separating &: for
				// ...goPriceUrl?year=Y&month=M&breed=B&shopSign=S&breedCHN=C, year is Y (start is
				// indexOf("year=")+5) and breedCHN runs to the end as C. The keys must come in
				// this order; if one is missing, indexOf gives -1 and substring throws
				// StringIndexOutOfBoundsException.
				if (url.contains("goPriceUrl")) {
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							if (mUrl != null) {
								webView.loadUrl("");
							}
						}
					});
					String year = url.substring(
							url.indexOf("year=") + 5, url.indexOf("month=") - 1);
					String month = url.substring(
							url.indexOf("month=") + 6, url.indexOf("breed=") - 1);
					String breed = url.substring(
							url.indexOf("breed=") + 6, url.indexOf("shopSign=") - 1);
					String shopSign = url.substring(
							url.indexOf("shopSign=") + 9, url.indexOf("breedCHN=") - 1);
					String breedCHN = url.substring(
							url.indexOf("breedCHN=") + 9, url.length());
					Log.v("查看价格本", "年月:" + year + "年" + month + "月,品种:" + breedCHN
							+ ",牌号:" + shopSign);
					dbHelper.insertOperation("宝钢价格", "查看价格本", "年月:" + year
							+ "年" + month + "月,品种:" + breedCHN + ",牌号:" + shopSign);
					// The whole tapped URL goes over as the url extra; PriceNotebookAct.getUrl
					// reads it back and loads it unchanged.
					Intent intent = new Intent(PriceListAct.this,
							PriceNotebookAct.class);
					intent.putExtra("url", url);
					startActivity(intent);
					webView.clearHistory();
				}
				// Returning false lets this WebView load every URL itself, goPriceUrl links
				// included, even after the detail screen has been started.
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The regex replaces each token value up to the next & with ***, so the printed
				// link does not show the login token.
				System.out.println("web链："+url.replaceAll("token=[^&]*", "token=***"));
				// Neither branch stops the load: super is still called after the no-network
				// dialog, and only the dialog's button finishes the activity.
				if (BaseTools.checkNetWork(context)) {
					scaleBigAnimation();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage("当前网络不可用,请稍后再试");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
					builder.create().show();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				scaleSmallAnimation();
			}
		});
		// The URL is loaded only after both clients are installed, so the first page already goes
		// through the handlers above.
		mUrl = getUrl();
		if (mUrl != null) {
			webView.loadUrl(mUrl);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "宝钢价格_价格本");
		// Each resume reloads mUrl from its start, so coming back from PriceNotebookAct shows the
		// list page loaded anew.
		if (mUrl != null) {
			webView.loadUrl(mUrl);
		}
	}

	@Override
	public void saveWebLog(String url) {

	}
	
	
	@Override
	public void onBackPressed() {
		// Same rule as the left button, so the system back key and the top-left button behave
		// alike.
		if(ll_loading!=null&&ll_loading.getVisibility()==ll_loading.VISIBLE){
				scaleSmallAnimation();
			}else{
				finish();
			}
	}

}

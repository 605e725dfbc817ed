/*
 * Shows a selected customer's supply-chain order details as several server pages, each in its own
 * WebView, alongside a ScrollView. findView sets up every WebView the same way: fixed scale, zoom
 * chosen from screen density, JavaScript and DOM storage on, and cache-first loading. It also adds
 * link, error and network handling, then starts getIsShow, which decides whether the agreement
 * view is shown. setViews uses the views found in findView, so it must run after it; it builds
 * each page URL from the base address, the login token and the customer id kept in
 * SupplyChainDataMgr. That customer id is the shared state: picking a customer with the right
 * navigation button writes it back and reloads every page and the visibility check. URLs are
 * logged only after stripQuery removes their query strings.
 */
package com.renrirex.commerceonline.supplychain.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.PopupWindowUtils.OnCustomerSelectedListener;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseFragment;
import com.renrirex.commerceonline.supplychain.dataMgr.SupplyChainDataMgr;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderGoodsFragment extends BaseFragment implements
		OnClickListener, SupplyChainAct.onBackPressedListener {

	/**
	 * Scrolled back to the top once setViews has started every page load.
	 */
	ScrollView scrollView;
	/**
	 * web_agreement is the only one of these views that gets no WebViewClient in findView, so its
	 * links and load errors get the WebView's default handling.
	 */
	WebView web_order_goods;
	WebView web_agreement;
	WebView web_deliver;
	/**
	 * Loaded for every customer, but the page it shows depends on whether the customer id equals
	 * "003874".
	 */
	WebView web_third;
	/**
	 * Made visible and loaded only when the customer id equals "003874"; for any other id it is
	 * set to GONE and gets no page.
	 */
	WebView web_fourth;
	/**
	 * Set only by web_deliver's client when a page starts with the network up, and dismissed by
	 * that same client when the page finishes; it stays null until then.
	 */
	private LoadingDialog proDialog;
	private static final String PACKAGENAME = "com.renrirex.ccsmobile.android";
	@Override
	protected String getNaviBarTitle() {
		return "订货详情-" + SupplyChainDataMgr.getCustomerName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.supplychain_order_goods;
	}

	/**
	 * Finds the views and configures the five WebViews in turn. It computes the density zoom for
	 * web_third and reuses it for web_fourth and web_order_goods. Its last step starts the
	 * asynchronous visibility check for web_agreement.
	 */
	@Override
	protected void findView(View view) {
		scrollView = (ScrollView) view.findViewById(R.id.sl);
		web_order_goods = (WebView) view.findViewById(R.id.web_order_goods);
		web_agreement = (WebView) view.findViewById(R.id.web_agreement);
		web_deliver = (WebView) view.findViewById(R.id.web_deliver);
		web_third = (WebView) view.findViewById(R.id.web_third);
		web_fourth = (WebView) view.findViewById(R.id.web_fourth);

		// 100 is a percentage, so pages start at their natural scale instead of the WebView's own
		// default.
		web_third.setInitialScale(100);
		web_third.setHorizontalScrollBarEnabled(false);// 水平不显示小方块
		web_third.setVerticalScrollBarEnabled(false); // 垂直不显示小方块
		web_third.setLayerType(WebView.LAYER_TYPE_HARDWARE, new Paint());
		web_third.requestFocus();
		// On API 19 and above images load with the page; below it, automatic image loading stays
		// off.
		if (Build.VERSION.SDK_INT >= 19) {
			web_third.getSettings().setLoadsImagesAutomatically(true);
		} else {
			web_third.getSettings().setLoadsImagesAutomatically(false);
		}
		WebSettings webSettings = web_third.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存机制
		webSettings.setJavaScriptEnabled(true);// 打开js支持,以下公用js
		webSettings.setDomStorageEnabled(true);
		int density = getResources().getDisplayMetrics().densityDpi;
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		// Maps the screen density to a default zoom, for example densityDpi 240 (DENSITY_HIGH)
		// gives FAR and 120 (DENSITY_LOW) gives CLOSE; any other value, such as 320, keeps the
		// MEDIUM set just above.
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = ZoomDensity.FAR;
			break;
		}
		webSettings.setDefaultZoom(zoomDensity);// 这两行代码保证字体大小的友好
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);// 不可以自由缩放
		webSettings.setUseWideViewPort(true); // 用于设置webview使用大型“窗口”。 在页面内容为视窗或其他操作视窗的内容时启用此功能
		webSettings.setLoadWithOverviewMode(true);// 打开该WebView窗口，以概述模式加载页面
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 使用缓存策略
		webSettings.setDomStorageEnabled(true);
		// Of the three cache modes set in this block, this call comes last and wins: cached copies
		// are used even when stale, and the network is used only when there is no cached copy.
		web_third.getSettings().setCacheMode(
				android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// web_fourth and web_order_goods get copies of this client; only web_deliver's version
		// adds a loading dialog.
		web_third.setWebViewClient(new WebViewClient() {

			/** 加载失败 */
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any load error only raises a toast; the view keeps whatever it shows and nothing
				// is retried.
				MyToast.showToast(getActivity(), "浏览的页面不存在");
			}

			/** 所有链接跳转会走此方法 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Dial links open the dialer with the text after the first four characters.
				// Returning true keeps the WebView from loading the URL itself.
				if (!"".equals(url) && url.contains("tel:")) {
					// "tel:" is four characters long, so for "tel:021123" the substring is
					// "021123", and the dial intent gets "tel:021123" back.
					int startIndex = 4;
					int endIndex = url.length();
					String tel = url.substring(startIndex, endIndex);
					Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
							+ tel));
					startActivity(it);
					return true;
				}
				if (!"".equals(url) && url.contains("mailto:")) {
					int startIndex = 7;
					int endIndex = url.length();
					String email = url.substring(startIndex, endIndex);
					Intent it = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("mailto:" + email));
					startActivity(it);
					return true;
				}
				// Any other link is loaded into the same WebView, and returning true stops a
				// second, default load.
				view.loadUrl(url);// 正常打开新页面
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("web链：" + stripQuery(url));
				// The network is checked at the start of every page load, including links followed
				// inside the view, so going offline mid-session raises this dialog on the next
				// navigation.
				boolean isNetworks = BaseTools
						.checkNetWork(getActivity());
				if (isNetworks) {
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("提示");
					builder.setMessage("当前网络不可用,请稍后再试");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Confirming the dialog finishes the whole hosting activity,
									// not just this fragment.
									getActivity().finish();
								}
							});
					builder.create().show();
				}
				// The page load goes on even when the dialog is shown.
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		//第四个WebView设置

		web_fourth.setInitialScale(100);
		// web_fourth repeats web_third's setup step for step.
		web_fourth.setHorizontalScrollBarEnabled(false);// 水平不显示小方块
		web_fourth.setVerticalScrollBarEnabled(false); // 垂直不显示小方块
		web_fourth.setLayerType(WebView.LAYER_TYPE_HARDWARE, new Paint());
		web_fourth.requestFocus();
		if (Build.VERSION.SDK_INT >= 19) {
			web_fourth.getSettings().setLoadsImagesAutomatically(true);
		} else {
			web_fourth.getSettings().setLoadsImagesAutomatically(false);
		}
		WebSettings webSettings2 = web_fourth.getSettings();
		webSettings2.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存机制
		webSettings2.setJavaScriptEnabled(true);// 打开js支持,以下公用js
		webSettings2.setDomStorageEnabled(true);

		// This reuses zoomDensity computed for web_third, since the screen density cannot differ
		// between views on the same screen.
		webSettings2.setDefaultZoom(zoomDensity);// 这两行代码保证字体大小的友好
		webSettings2.setSupportZoom(false);
		webSettings2.setBuiltInZoomControls(false);// 不可以自由缩放
		webSettings2.setUseWideViewPort(true); // 用于设置webview使用大型“窗口”。 在页面内容为视窗或其他操作视窗的内容时启用此功能
		webSettings2.setLoadWithOverviewMode(true);// 打开该WebView窗口，以概述模式加载页面
		webSettings2.setCacheMode(WebSettings.LOAD_DEFAULT);// 使用缓存策略
		webSettings2.setDomStorageEnabled(true);
		web_fourth.getSettings().setCacheMode(
				android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Same dial, mail, error and network handling as web_third's client.
		web_fourth.setWebViewClient(new WebViewClient() {

			/** 加载失败 */
			@Override
			public void onReceivedError(WebView view, int errorCode,
			                            String description, String failingUrl) {
				MyToast.showToast(getActivity(), "浏览的页面不存在");
			}

			/** 所有链接跳转会走此方法 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!"".equals(url) && url.contains("tel:")) {
					int startIndex = 4;
					int endIndex = url.length();
					String tel = url.substring(startIndex, endIndex);
					Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
							+ tel));
					startActivity(it);
					return true;
				}
				if (!"".equals(url) && url.contains("mailto:")) {
					int startIndex = 7;
					int endIndex = url.length();
					String email = url.substring(startIndex, endIndex);
					Intent it = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("mailto:" + email));
					startActivity(it);
					return true;
				}
				view.loadUrl(url);// 正常打开新页面
				return true;
			}

			@Override
			public void onPageStarted(WebView web, String url, Bitmap favicon) {
				System.out.println("web链：" + stripQuery(url));
				boolean isNetworks = BaseTools
						.checkNetWork(getActivity());
				if (isNetworks) {
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("提示");
					builder.setMessage("当前网络不可用,请稍后再试");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
								                    int which) {
									getActivity().finish();
								}
							});
					builder.create().show();
				}
				super.onPageStarted(web, url, favicon);
			}

			@Override
			public void onPageFinished(WebView web, String url) {
				super.onPageFinished(web, url);
			}
		});




		// web_order_goods is set up the same way as the views above, again reusing zoomDensity.
		web_order_goods.setInitialScale(100);
		web_order_goods.setHorizontalScrollBarEnabled(false);// 水平不显示小方块
		web_order_goods.setVerticalScrollBarEnabled(false); // 垂直不显示小方块
		web_order_goods.setLayerType(WebView.LAYER_TYPE_HARDWARE, new Paint());
		web_order_goods.requestFocus();
		if (Build.VERSION.SDK_INT >= 19) {
			web_order_goods.getSettings().setLoadsImagesAutomatically(true);
		} else {
			web_order_goods.getSettings().setLoadsImagesAutomatically(false);
		}
		WebSettings webSettings0 = web_order_goods.getSettings();
		webSettings0.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存机制
		webSettings0.setJavaScriptEnabled(true);// 打开js支持,以下公用js
		webSettings0.setDomStorageEnabled(true);

		webSettings0.setDefaultZoom(zoomDensity);// 这两行代码保证字体大小的友好
		webSettings0.setSupportZoom(false);
		webSettings0.setBuiltInZoomControls(false);// 不可以自由缩放
		webSettings0.setUseWideViewPort(true); // 用于设置webview使用大型“窗口”。 在页面内容为视窗或其他操作视窗的内容时启用此功能
		webSettings0.setLoadWithOverviewMode(true);// 打开该WebView窗口，以概述模式加载页面
		webSettings0.setCacheMode(WebSettings.LOAD_DEFAULT);// 使用缓存策略
		webSettings0.setDomStorageEnabled(true);
		web_order_goods.getSettings().setCacheMode(
				android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Same link, error and network handling as web_third's client.
		web_order_goods.setWebViewClient(new WebViewClient() {

			/** 加载失败 */
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				MyToast.showToast(getActivity(), "浏览的页面不存在");
			}

			/** 所有链接跳转会走此方法 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!"".equals(url) && url.contains("tel:")) {
					int startIndex = 4;
					int endIndex = url.length();
					String tel = url.substring(startIndex, endIndex);
					Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
							+ tel));
					startActivity(it);
					return true;
				}
				if (!"".equals(url) && url.contains("mailto:")) {
					int startIndex = 7;
					int endIndex = url.length();
					String email = url.substring(startIndex, endIndex);
					Intent it = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("mailto:" + email));
					startActivity(it);
					return true;
				}
				view.loadUrl(url);// 正常打开新页面
				return true;
			}

			@Override
			public void onPageStarted(WebView web, String url, Bitmap favicon) {
				System.out.println("web链：" + stripQuery(url));
				boolean isNetworks = BaseTools
						.checkNetWork(getActivity());
				if (isNetworks) {
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("提示");
					builder.setMessage("当前网络不可用,请稍后再试");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									getActivity().finish();
								}
							});
					builder.create().show();
				}
				super.onPageStarted(web, url, favicon);
			}

			@Override
			public void onPageFinished(WebView web, String url) {
				super.onPageFinished(web, url);
			}
		});

		// web_agreement gets the same scale, image, zoom and cache settings, but no WebViewClient.
		web_agreement.setInitialScale(100);
		web_agreement.setHorizontalScrollBarEnabled(false);// 水平不显示小方块
		web_agreement.setVerticalScrollBarEnabled(false); // 垂直不显示小方块
		web_agreement.setLayerType(WebView.LAYER_TYPE_HARDWARE, new Paint());
		web_agreement.requestFocus();
		if (Build.VERSION.SDK_INT >= 19) {
			web_agreement.getSettings().setLoadsImagesAutomatically(true);
		} else {
			web_agreement.getSettings().setLoadsImagesAutomatically(false);
		}
		WebSettings webSettings1 = web_agreement.getSettings();
		webSettings1.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存机制
		webSettings1.setJavaScriptEnabled(true);// 打开js支持,以下公用js
		webSettings1.setDomStorageEnabled(true);
		// Recomputes the same density mapping; the result always equals zoomDensity, since both
		// read the same display metrics.
		int density111 = getResources().getDisplayMetrics().densityDpi;
		ZoomDensity zoomDensity111 = ZoomDensity.MEDIUM;
		switch (density111) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity111 = ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity111 = ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity111 = ZoomDensity.FAR;
			break;
		}
		webSettings1.setDefaultZoom(zoomDensity111);// 这两行代码保证字体大小的友好
		webSettings1.setSupportZoom(false);
		webSettings1.setBuiltInZoomControls(false);// 不可以自由缩放
		webSettings1.setUseWideViewPort(true); // 用于设置webview使用大型“窗口”。
												// 在页面内容为视窗或其他操作视窗的内容时启用此功能
		webSettings1.setLoadWithOverviewMode(true);// 打开该WebView窗口，以概述模式加载页面
		webSettings1.setCacheMode(WebSettings.LOAD_DEFAULT);// 使用缓存策略
		webSettings1.setDomStorageEnabled(true);
		// As in the other blocks, the cache-first mode set last overrides the LOAD_DEFAULT calls
		// before it.
		web_agreement.getSettings().setCacheMode(
				android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// web_deliver's settings are applied through repeated getSettings() calls instead of a
		// local variable, with the same values as the other views.
		web_deliver.setInitialScale(100);
		web_deliver.setHorizontalScrollBarEnabled(false);// 水平不显示小方块
		web_deliver.setVerticalScrollBarEnabled(false); // 垂直不显示小方块
		web_deliver.setLayerType(WebView.LAYER_TYPE_HARDWARE, new Paint());
		web_deliver.requestFocus();
		if (Build.VERSION.SDK_INT >= 19) {
			web_deliver.getSettings().setLoadsImagesAutomatically(true);
		} else {
			web_deliver.getSettings().setLoadsImagesAutomatically(false);
		}
		web_deliver.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存机制
		web_deliver.getSettings().setJavaScriptEnabled(true);// 打开js支持,以下公用js
		webSettings0.setDomStorageEnabled(true);
		int density1 = getResources().getDisplayMetrics().densityDpi;
		ZoomDensity zoomDensity1 = ZoomDensity.MEDIUM;
		// Same mapping as the first density switch, so zoomDensity1 matches zoomDensity.
		switch (density1) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity1 = ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity1 = ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity1 = ZoomDensity.FAR;
			break;
		}
		web_deliver.getSettings().setDefaultZoom(zoomDensity1);// 这两行代码保证字体大小的友好
		web_deliver.getSettings().setSupportZoom(false);
		web_deliver.getSettings().setBuiltInZoomControls(false);// 不可以自由缩放
		web_deliver.getSettings().setUseWideViewPort(true); // 用于设置webview使用大型“窗口”。
															// 在页面内容为视窗或其他操作视窗的内容时启用此功能
		web_deliver.getSettings().setLoadWithOverviewMode(true);// 打开该WebView窗口，以概述模式加载页面
		web_deliver.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 使用缓存策略
		web_deliver.getSettings().setDomStorageEnabled(true);
		web_deliver.getSettings().setCacheMode(
				android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Unlike the other clients, this one also shows a loading dialog while its pages load.
		web_deliver.setWebViewClient(new WebViewClient() {

			/** 加载失败 */
			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				MyToast.showToast(getActivity(), "浏览的页面不存在");
			}

			/** 所有链接跳转会走此方法 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!"".equals(url) && url.contains("tel:")) {
					int startIndex = 4;
					int endIndex = url.length();
					String tel = url.substring(startIndex, endIndex);
					Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
							+ tel));
					startActivity(it);
					return true;
				}
				if (!"".equals(url) && url.contains("mailto:")) {
					int startIndex = 7;
					int endIndex = url.length();
					String email = url.substring(startIndex, endIndex);
					Intent it = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("mailto:" + email));
					startActivity(it);
					return true;
				}
				view.loadUrl(url);// 正常打开新页面
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("web链：" + stripQuery(url));
				boolean isNetworks = BaseTools
						.checkNetWork(getActivity());
				if (isNetworks) {
					// A new dialog is fetched on each page start and replaces the field, so
					// onPageFinished dismisses only the most recent one.
					proDialog = LoadingDialog.getInstance(getActivity(),
							"加载中...", false);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("提示");
					builder.setMessage("当前网络不可用,请稍后再试");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									getActivity().finish();
								}
							});
					builder.create().show();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// no dialog exists when the page started without network
				if (proDialog != null) {
					// The field is not set back to null, so a later offline start leaves the old
					// reference in place, and onPageFinished dismisses that old dialog again.
					proDialog.dismiss();
				}
				super.onPageFinished(view, url);
			}
		});
		// Runs last, after web_agreement exists, because the response callback changes that view's
		// visibility.
		getIsShow();
	}
	 /**
	  * Looks up the package with GET_ACTIVITIES; only NameNotFoundException turns the result to
	  * false, and any lookup that returns counts as installed.
	  */
	 public static boolean isAppInstalled(Activity context, String packageName) {
	        final PackageManager packageManager = context.getPackageManager();
	        boolean isAppInstalled = true;
	        try {
	        	packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	        } catch (NameNotFoundException e) {
	            isAppInstalled = false;
	        }
	        return isAppInstalled;
	    }
	/**
	 * Nothing to prepare; all loading happens in findView and setViews.
	 */
	@Override
	protected void initData() {

	}

	/**
	 * Every URL has the form base + action path + "?token=<login token>&companyNum=<customer id>",
	 * and the same id goes into each one. Customer switches in setRightButton rebuild the URLs
	 * with identical logic.
	 */
	@Override
	protected void setViews() {
		String orderGoodsUrl = ConstantData.WEBURL_DYNAMIC
				+ "/baosteelOnlineMobile/wisdomSupply/wisdomSupply!showOrderWtInfo.action?token="
				+ Utils.getLoginToken() + "&companyNum="
				+ SupplyChainDataMgr.getCustomerId();
		String agreementUrl = ConstantData.WEBURL_DYNAMIC
				+ "/baosteelOnlineMobile/wisdomSupply/wisdomSupply!showCompletionInfo.action?token="
				+ Utils.getLoginToken() + "&companyNum="
				+ SupplyChainDataMgr.getCustomerId();
		String deliverUrl = ConstantData.WEBURL_DYNAMIC
				+ "/baosteelOnlineMobile/wisdomSupply/wisdomSupply!showDeliveryRateInfo.action?token="
				+ Utils.getLoginToken() + "&companyNum="
				+ SupplyChainDataMgr.getCustomerId();
		// Only the part before '?' is logged, so tokens and the customer id stay out of the log.
		LogUtil.showLargeLog("orderGoods=" + stripQuery(orderGoodsUrl));
		LogUtil.showLargeLog("agreement=" + stripQuery(agreementUrl));
		LogUtil.showLargeLog("deliver=" + stripQuery(deliverUrl));
		String threeUrl ="";
		String fourthUrl = "";
		// The customer id picks which monthly-delivery action fills the third view; the two paths
		// differ only in the action name.
		if (SupplyChainDataMgr.getCustomerId().equals("003874")) {
			threeUrl = ConstantData.WEBURL_DYNAMIC
					+ "/baosteelOnlineMobile/wisdomSupply/wisdomSupply!showMonthlyDeliveryRateInfo.action?token="
					+ Utils.getLoginToken() + "&companyNum="
					+ SupplyChainDataMgr.getCustomerId();
		}else{
			threeUrl = ConstantData.WEBURL_DYNAMIC
					+ "/baosteelOnlineMobile/wisdomSupply/wisdomSupply!showMonthlyDeliveryRateInfoOfNotDFRC.action?token="
					+ Utils.getLoginToken() + "&companyNum="
					+ SupplyChainDataMgr.getCustomerId();
		}
		// Built for every customer, but loaded below only for the one id that shows the fourth
		// view.
		fourthUrl = ConstantData.WEBURL_DYNAMIC
				+ "/baosteelOnlineMobile/wisdomSupply/wisdomSupply!showCodeRateInfo.action?token="
				+ Utils.getLoginToken() + "&companyNum="
				+ SupplyChainDataMgr.getCustomerId();
		// These three loads happen for every customer.
		web_order_goods.loadUrl(orderGoodsUrl);
		web_agreement.loadUrl(agreementUrl);
		web_deliver.loadUrl(deliverUrl);
		web_third.loadUrl(threeUrl);
		// Chooses whether the fourth view is shown and loaded; the third view stays visible either
		// way.
		if (SupplyChainDataMgr.getCustomerId().equals("003874")) {
			web_third.setVisibility(View.VISIBLE);
			web_fourth.setVisibility(View.VISIBLE);
			web_third.loadUrl(threeUrl);
			web_fourth.loadUrl(fourthUrl);
		}else{
			web_third.setVisibility(View.VISIBLE);
			web_fourth.setVisibility(View.GONE);
		}
		// Returns the outer scroll to the top.
		scrollView.scrollTo(0, 0);
	}
	/**
	 * Asks the server whether the completion data has anything to show, and uses the answer to
	 * show or hide web_agreement. Called at the end of findView and after each customer switch.
	 */
	private void getIsShow() {
		// This request sends Utils.getToken() as token and the login token as access_token, plus
		// the staff id and the customer id, all in the query string.
		String threeIsShow = ConstantData.WEBURL_DYNAMIC
				+ "/baosteelOnlineMobile/wisdomSupply/wisdomSupply!completionInfoIsHasData.action?token="
				+ Utils.getToken() + "&staffId=" + Utils.getUserId(getActivity()) + "&access_token=" + Utils.getLoginToken() +
				"&companyNum=" +SupplyChainDataMgr.getCustomerId();
		LogUtil.showLargeLog("isShow=" + stripQuery(threeIsShow));
		// A fresh client is made on each call, so nothing is shared or cancelled between checks.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The POST body is empty; every parameter travels in the URL built above.
		client.post(threeIsShow, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				// The bytes are decoded with the platform default charset.
				String json = new String(responseBody);
				LogUtil.showLargeLog("figure of method isShow=" + json);
				JSONObject mJson = null;
				try {
					mJson = new JSONObject(json);
					// getString turns a boolean into text, so both {"hasData":false} and
					// {"hasData":"false"} hide the view; any other value shows it. A missing key
					// throws JSONException and leaves the visibility unchanged.
					if (mJson.getString("hasData").equals("false")) {
						web_agreement.setVisibility(View.GONE);
					} else {
						web_agreement.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					// On a parse error only the stack trace is printed, and web_agreement keeps
					// its current visibility.
					e.printStackTrace();
				}

			}

			// A failed request is ignored, so web_agreement keeps the visibility from the last
			// successful check, or its initial layout state.
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {

			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				// Only passes progress through to the base handler.
				super.onProgress(bytesWritten, totalSize);
			}
		});

	}

	/** Drops the query part, which carries the login tokens, before a URL is logged. */
	private static String stripQuery(String url) {
		if (url == null) {
			return null;
		}
		int index = url.indexOf('?');
		return index < 0 ? url : url.substring(0, index);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The left navigation button closes the hosting activity instead of popping back inside it.
	 */
	@Override
	public void setLeftButton(TextView leftBtn) {
		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	/**
	 * Gives the right navigation button the change-customer image and opens the customer chooser
	 * popup, anchored to that button, when it is pressed.
	 */
	@Override
	public void setRightButton(final TextView rightBtn) {
		rightBtn.setBackgroundResource(R.drawable.supplychain_change_customer);
		rightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupWindowUtils.showChangeCustomerChooserPopupWindow(
						getActivity(), rightBtn,
						new OnCustomerSelectedListener() {

							@Override
							public void onSelected(String customerId,
									String customerName) {
								// The id and name are stored first, because the title and every
								// URL below read them back from SupplyChainDataMgr.
								SupplyChainDataMgr.setCustomerId(customerId);
								SupplyChainDataMgr.setCustomerName(customerName);
								naviBarTitle.setText("订货详情-"
										+ SupplyChainDataMgr.getCustomerName());

								// These URLs are rebuilt exactly as in setViews, but with the
								// newly chosen customer id.
								String orderGoodsUrl = ConstantData.WEBURL_DYNAMIC
										+ "/baosteelOnlineMobile/wisdomSupply/wisdomSupply!showOrderWtInfo.action?token="
										+ Utils.getLoginToken()
										+ "&companyNum="
										+ SupplyChainDataMgr
												.getCustomerId();
								String agreementUrl = ConstantData.WEBURL_DYNAMIC
										+ "/baosteelOnlineMobile/wisdomSupply/wisdomSupply!showCompletionInfo.action?token="
										+ Utils.getLoginToken()
										+ "&companyNum="
										+ SupplyChainDataMgr
												.getCustomerId();
								String deliverUrl = ConstantData.WEBURL_DYNAMIC
										+ "/baosteelOnlineMobile/wisdomSupply/wisdomSupply!showDeliveryRateInfo.action?token="
										+ Utils.getLoginToken()
										+ "&companyNum="
										+ SupplyChainDataMgr
												.getCustomerId();

								String threeUrl = "";
								String fourthUrl = "";
								if (SupplyChainDataMgr.getCustomerId().equals("003874")) {
									threeUrl = ConstantData.WEBURL_DYNAMIC
											+ "/baosteelOnlineMobile/wisdomSupply/wisdomSupply!showMonthlyDeliveryRateInfo.action?token="
											+ Utils.getLoginToken() + "&companyNum="
											+ SupplyChainDataMgr.getCustomerId();
								}else{
									threeUrl = ConstantData.WEBURL_DYNAMIC
											+ "/baosteelOnlineMobile/wisdomSupply/wisdomSupply!showMonthlyDeliveryRateInfoOfNotDFRC.action?token="
											+ Utils.getLoginToken() + "&companyNum="
											+ SupplyChainDataMgr.getCustomerId();
								}
								fourthUrl = ConstantData.WEBURL_DYNAMIC
										+ "/baosteelOnlineMobile/wisdomSupply/wisdomSupply!showCodeRateInfo.action?token="
										+ Utils.getLoginToken()
										+ "&companyNum="
										+ SupplyChainDataMgr
										.getCustomerId();

								// The third view is reloaded for every customer.
								// getIsShow is run again after a switch.
								web_order_goods.loadUrl(orderGoodsUrl);
								web_agreement.loadUrl(agreementUrl);
								web_deliver.loadUrl(deliverUrl);
								// This fresh check can hide or re-show web_agreement for the new
								// customer once its response arrives.
								getIsShow();
								// Mirrors setViews: the fourth view appears and loads only for id
								// "003874", and it is hidden for every other customer.
								if (SupplyChainDataMgr.getCustomerId().equals("003874")) {
									web_third.setVisibility(View.VISIBLE);
									web_fourth.setVisibility(View.VISIBLE);
									web_third.loadUrl(threeUrl);
									web_fourth.loadUrl(fourthUrl);
								}else{
									web_third.setVisibility(View.VISIBLE);
									web_fourth.setVisibility(View.GONE);
									web_third.loadUrl(threeUrl);
								}
								// Logged with the query removed, as in setViews.
								LogUtil.showLargeLog("orderGoods=" + stripQuery(orderGoodsUrl));
								LogUtil.showLargeLog("agreement=" + stripQuery(agreementUrl));
								LogUtil.showLargeLog("deliver=" + stripQuery(deliverUrl));
							}
						});
			}
		});
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return false;
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void saveLog() {

	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	private void openOther() {
		String userName = "USER_NAME_PLACEHOLDER";
		String password = "USER_PASSWORD_PLACEHOLDER";
		if (!isAppInstalled(getActivity(), PACKAGENAME)) {
			Toast.makeText(getActivity(), "没有安装智慧供应链app，请下载",
					Toast.LENGTH_SHORT).show();
			Uri uri = Uri.parse("https://fir.im/tzyc");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} else {
			String otherUser = Utils.getUserId(getActivity());
			LogUtil.showLargeLog("跳转智慧供应链账号="+otherUser.toUpperCase());
			Intent intent = getActivity().getPackageManager()
					.getLaunchIntentForPackage(PACKAGENAME);
			intent.setAction(Intent.ACTION_VIEW);
			intent.putExtra("userName", userName);
			intent.putExtra("userPwd", password);
			intent.putExtra("token", Utils.getLoginToken());
			startActivity(intent);
		}
	}

	/**
	 * Resets the title from SupplyChainDataMgr whenever the fragment resumes, so it shows the
	 * currently stored customer name.
	 */
	@Override
	public void onResume() {
		super.onResume();
		naviBarTitle.setText("订货详情-" + SupplyChainDataMgr.getCustomerName());
	}
}

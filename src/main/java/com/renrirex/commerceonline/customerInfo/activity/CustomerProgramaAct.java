/*
 * Shows one customer's page with two embedded web views of server statistics, native rows of
 * upcoming visit plans and objections, and navigation popups. customerInfo comes from
 * PushSettingManager in initViewDataMgr, and findViews, setViews, saveLog and the URL builders all
 * read it, so it must be set before they run. findViews sets up both web views, loads their URLs,
 * asks the server for permission, then calls loadData. loadData starts one network request per
 * enabled section. Each reply arrives in uiCallBack, which parses it into the shared
 * CustomerProgramaDataMgr and appends rows to one container. Pages talk back through
 * AndroidInterface.webResult, which is routed through mHandler to handleWebResult.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.CallNetBusi;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngineAgent;
import com.renrirex.commerceonline.com.PushSettingManager;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseBottomNaviActivity;
import com.renrirex.commerceonline.customerInfo.adapter.PushMsgsAdapter;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.dataMgr.SetParamsUtil;
import com.renrirex.commerceonline.customerInfo.entity.ContractSum;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.customerInfo.entity.ObjectionDetailed;
import com.renrirex.commerceonline.customerInfo.entity.PushMsg;
import com.renrirex.commerceonline.customerInfo.entity.VisitPlan;
import com.renrirex.commerceonline.login.dataMgr.MyBaseBusi;
import com.renrirex.commerceonline.login.dataMgr.MyUiCallBack;
import com.renrirex.commerceonline.main.entity.PopupwindowItem;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.XListView;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class CustomerProgramaAct extends BaseBottomNaviActivity implements
		MyUiCallBack, XListView.IXListViewListener {

	private WebView webview;
	private WebView webview_whxyl;
	/**
	 * Message code set by AndroidInterface.webResult and matched in OnReceiveHandlerMsg; the two
	 * must stay equal.
	 */
	public static final int WEBRESULT = 1;
	private LinearLayout ll_customerBusiness_container;
	private TextView tv_hint;
	private FrameLayout fl_hint_content;
	private List<ContractSum> csList;
	/**
	 * Both flags start true and are replaced in loadData by the stored customer record when one
	 * exists. They decide which requests are sent and whether the fill methods add any rows.
	 */
	private boolean isLoadVisitPlan = true;
	private boolean isLoadObjection = true;
	private LinearLayout ll_yytx;
	private LinearLayout ll_zfts;
	private LinearLayout ll_loading, ll_loading_whxyl;
	private ProgressBar pb_loading, pb_loading_whxyl;
	private TextView tv_reloading, tv_reloading_whxyl;
	
	/**
	 * Package-private so PushMsgDataCallback can configure it and PushMsgItemClickListener can use
	 * the list it shows.
	 */
	XListView lv_pushMsgs;
	private FrameLayout fl_whxyl;
	private int count = 0;
	/**
	 * Paging offset for push messages, raised by 10 before each load-more fetch.
	 */
	private int offset = 0;
	private final String URL = "file:///android_asset/ContractQuery/contract_query.html";
	private boolean isNextMonthHasData = false;

	@Override
	public String getLeftNaviName() {
		return "业务动态";
	}

	@Override
	public String getRightNaviName() {
		return "客户服务";
	}

	/**
	 * Example: country "CHN-中国" with an empty Chinese abbreviation gives the Chinese full name.
	 * Any other non-empty country uses the English abbreviation, falling back to the English full
	 * name. An empty country code leaves the title empty. Only a null customerInfo gives the fixed
	 * "客户服务" text.
	 */
	@Override
	public String getWinTitle() {
		String userShowName = "";
		if (customerInfo != null) {
			if (!"".equals(customerInfo.getCountryNameAbbr())) {
				if ("CHN-中国".equals(customerInfo.getCountryNameAbbr())) {
					if (!"".equals(customerInfo.getChineseUsnmAbbr())) {
						userShowName = customerInfo.getChineseUsnmAbbr();
					} else
						userShowName = customerInfo.getChineseUserName();
				} else {
					if (!"".equals(customerInfo.getEnglishUsnmAbbr())) {
						userShowName = customerInfo.getEnglishUsnmAbbr();
					} else
						userShowName = customerInfo.getEnglishUserName();
				}
			}
		} else
			userShowName = "客户服务";
		return userShowName;
	}

	private CustomerInfo customerInfo;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_customerinfo;
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void saveLog() {
		// Reads customerInfo directly, so it must already be set.
		dbHelper.insertOperation("客户", "客户栏目", "客户ID：" + customerInfo.getCustomerId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "栏目_客户");
		// Reloads the second view with the URL last built by loadChartData_whxyl, so its page is
		// fetched again on every return to this screen. While currentUrl is still empty, nothing
		// is reloaded.
		if(!TextUtils.isEmpty(currentUrl)&&webview_whxyl!=null){
			webview_whxyl.loadUrl(currentUrl);
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "栏目_客户");
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected void setViews() {
		// Retry for the statistics view shows the spinner again and reloads. As in findViews, an
		// empty country code here selects the domestic request.
		tv_reloading.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pb_loading.setVisibility(View.VISIBLE);
				tv_reloading.setText(getResources().getString(
						R.string.loading));
				if ("CHN-中国".equals(customerInfo.getCountryNameAbbr())
						|| "".equals(customerInfo.getCountryNameAbbr())) {
					loadChartData(false);
				} else {
					loadChartData(true);
				}
			}
		});
		// Same retry pattern for the second web view, using the same country rule.
		tv_reloading_whxyl.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				pb_loading_whxyl.setVisibility(View.VISIBLE);
				tv_reloading_whxyl.setText(getResources().getString(R.string.loading));
				if ("CHN-中国".equals(customerInfo.getCountryNameAbbr())
						|| "".equals(customerInfo.getCountryNameAbbr())) {
					loadChartData_whxyl(false);
				} else {
					loadChartData_whxyl(true);
				}
			}
		});
	}

	@Override
	protected void setViewsShow() {

	}

	/**
	 * Shows a loading dialog until the server answers. An empty JSON array hides both web views.
	 * Any other answer sets leftClick, which is what makes the left navigation popup respond. On
	 * failure both views are hidden and the error text is toasted, and leftClick stays false.
	 */
	private void getPermission(String tabUserNum) {
		final LoadingDialog dialog = LoadingDialog.getInstance(this);
		dialog.show();
		NetEngineAgent.getInstance().getPermission(Utils.getUserId(context),
				tabUserNum, "finallyCustomer", new NetCallBack() {
					@Override
					public void onSucess(Object jsonResult) {
						dialog.dismiss();
						// Only the exact text "[]" counts as no permission. Any other content,
						// even an empty object, enables the left popup.
						if(jsonResult.toString().equals("[]")){
							webview.setVisibility(View.GONE);
							webview_whxyl.setVisibility(View.GONE);

						}else{
							leftClick = true;
						}
						LogUtil.showLargeLog("jsonResult = "+jsonResult.toString());
					}

					@Override
					public void onFail(AppErr err) {
						dialog.dismiss();
						webview.setVisibility(View.GONE);
						webview_whxyl.setVisibility(View.GONE);
						MyToast.showToast(CustomerProgramaAct.this.context, err.getErrMsg());
					}
				});
	}

	@Override
	protected void initViewDataMgr() {
		viewDataMgr = CustomerProgramaDataMgr.getInstance(context);
		Log.v("viewDataMgr", viewDataMgr.toString());
		// Every later step dereferences this value without a null check.
		customerInfo=PushSettingManager.getInstance(context).getCustomerInfo();
	}

	/**
	 * Builds a GET URL for the contract statistics page. Domestic requests send type 10 plus the
	 * channel parameter; foreign requests send type 20 without it. Values are appended as they
	 * are, without URL encoding.
	 */
	public void loadChartData(boolean isForeign) {
		if (isForeign) {
			String url = ConstantData.WEBURL_DYNAMIC
					+ "/renrirex_mobile/contractStatistics.do?";

			url += "clientCode=" + customerInfo.getCustomerId() + "&workNumber="
					+ Utils.getUserId(this) + "&type=" + "20" + "&token="
					+ Utils.getToken() + "&segNum=" + Utils.getSeg_no();
			webview.loadUrl(url);
			// The regex masks the token value up to the next '&'. For example,
			// "...&token=abc&segNum=3" is logged as "...&token=***&segNum=3".
			LogUtil.showLargeLog("外销=" + url.replaceAll("token=[^&]*", "token=***")) ;
		} else {
			String url = ConstantData.WEBURL_DYNAMIC
					+ "/renrirex_mobile/contractStatistics.do?";
			url += "clientCode=" + customerInfo.getCustomerId() + "&parameter="
					+ Utils.getChannelInfo() + "&workNumber="
					+ Utils.getUserId(this) + "&type=" + "10" + "&token="
					+ Utils.getToken() + "&segNum=" + Utils.getSeg_no();
			webview.loadUrl(url);
			LogUtil.showLargeLog("内销=" + url.replaceAll("token=[^&]*", "token=***")) ;
		}
	}

	/**
	 * Last URL given to the second web view; onResume reloads it.
	 */
	private String currentUrl = "";
	public void loadChartData_whxyl(boolean isForeign){
		// Records an operation entry on every call, including each retry and each call from
		// findViews.
		dbHelper.insertOperation("客户", "维护协议量", "");
		String token = Utils.getLoginToken();
		// Test builds replace the login token with a fixed one.
		if (ConstantData.IS_TEST) {
			token = ConstantData.FIXEDTOKEN;
		}
		String url = ConstantData.WEBURL_DYNAMIC
				+ "/renrirex_mobile/protocolQuantity.do?"
				+ "token="+ token
				+"&staffId=" +Utils.getUserId(context)
				+"&tabUserNum="+ customerInfo.getCustomerId();
		// If the full name is empty or null, the English short name or the Chinese abbreviation is
		// used. The name is URL-encoded before it goes into the URL.
		if(isForeign){
			String name = customerInfo.getEnglishUserName();
			if(TextUtils.isEmpty(name)){
				name = customerInfo.getEnglishUserShortName();
			}
			url +="&tabUserName="+Uri.encode(name)+"&DefaultLanguage=en";
		}else{
			String name = customerInfo.getChineseUserName();
			if(TextUtils.isEmpty(name)){
				name = customerInfo.getChineseUsnmAbbr();
			}
			url +="&tabUserName="+Uri.encode(name)+"&DefaultLanguage=cn";
		}
		// Kept so onResume can load the same page again.
		currentUrl = url;
		System.out.println("web链:"+currentUrl.replaceAll("token=[^&]*", "token=***"));
		webview_whxyl.loadUrl(url);
	}
	
	/**
	 * Both web views are configured before their first loadUrl, so the clients and the JavaScript
	 * interface are already attached when the pages start. super.findViews runs last, after the
	 * loads and requests have started.
	 */
	@Override
	protected void findViews() {
		ll_customerBusiness_container = (LinearLayout) findViewById(R.id.ll_customerBusiness_container);
		fl_hint_content = (FrameLayout) findViewById(R.id.fl_hint_content);
		fl_whxyl = (FrameLayout)findViewById(R.id.fl_whxyl);
		// This id comes from com.velnevik.email.R, not the app's own R class.
		webview = (WebView) findViewById(com.velnevik.email.R.id.webview);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		tv_reloading = (TextView) findViewById(R.id.tv_reloading);
		
		webview_whxyl = (WebView) findViewById(R.id.webview_whxyl);
		ll_loading_whxyl = (LinearLayout) findViewById(R.id.ll_loading_whxyl);
		pb_loading_whxyl = (ProgressBar) findViewById(R.id.pb_loading_whxyl);
		tv_reloading_whxyl = (TextView) findViewById(R.id.tv_reloading_whxyl);
		
		webViewSettings();
		webViewSettings_whxyl();
		
		// An empty country code is treated as domestic, the same rule setViews uses for retries.
		if ("CHN-中国".equals(customerInfo.getCountryNameAbbr())
				|| "".equals(customerInfo.getCountryNameAbbr())) {
			loadChartData(false);
		} else {
			loadChartData(true);
		}
		
		if ("CHN-中国".equals(customerInfo.getCountryNameAbbr())
				|| "".equals(customerInfo.getCountryNameAbbr())) {
			loadChartData_whxyl(false);
		} else {
			loadChartData_whxyl(true);
		}
		// A non-empty model value hides the hint area. An empty one makes the second frame
		// INVISIBLE, which hides it but keeps its space in the layout.
		String whxyl = Utils.getModelWHXYL(context);
		if(!"".equals(whxyl)){
			fl_hint_content.setVisibility(View.GONE);
		}else{
			fl_whxyl.setVisibility(View.INVISIBLE);
		}
		LogUtil.showLargeLog("userNum = "+ customerInfo.getUserNum());
		getPermission(customerInfo.getUserNum());
		loadData();
		super.findViews();
	}

	/**
	 * Density mapping: 120 dpi gives CLOSE, 160 gives MEDIUM, 240 gives FAR. Any other density,
	 * such as 320 or 480, keeps MEDIUM. AndroidInterface is exposed to every page this view loads;
	 * followed links to other hosts open outside the app.
	 */
	public void webViewSettings() {
		webview.setBackgroundColor(Color.WHITE);
		// 100 means the page starts at 100 percent scale.
		webview.setInitialScale(100);
		WebSettings setting = webview.getSettings();
		setting.setJavaScriptEnabled(true);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int mDensity = metrics.densityDpi;
		WebSettings.ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		switch (mDensity) {
		case 120:
			zoomDensity = ZoomDensity.CLOSE;
			break;
		case 160:
			zoomDensity = ZoomDensity.MEDIUM;
			break;
		case 240:
			zoomDensity = ZoomDensity.FAR;
			break;
		}
		setting.setDefaultZoom(zoomDensity);
		setting.setSupportZoom(false);
		setting.setBuiltInZoomControls(false);
		setting.setUseWideViewPort(true);
		webview.requestFocus();
		webview.addJavascriptInterface(new AndroidInterface(), "AndroidInterface");
		// Software rendering is used for this view instead of hardware acceleration.
		webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webview.setWebChromeClient(new WebChromeClient());
		// Links on the server's own host are loaded in this same WebView; other links open
		// outside the app. True is returned in both cases.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("web链:"+url);
				if (isOwnPage(url)) {
					view.loadUrl(url);
				} else {
					openOutside(url);
				}

				return true;
			}

			public void onPageFinished(WebView view, String url) {
				// Hides the loading overlay when a page finishes. The overlay is never shown again
				// by this code, so retries only change the spinner and text inside it.
				ll_loading.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
	}
	
	/**
	 * Same configuration and link handling as webViewSettings, including the density-to-zoom
	 * mapping, but for the second view and its own loading overlay.
	 */
	public void webViewSettings_whxyl() {
		webview_whxyl.setBackgroundColor(Color.WHITE);
		webview_whxyl.setInitialScale(100);
		WebSettings setting = webview_whxyl.getSettings();
		setting.setJavaScriptEnabled(true);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int mDensity = metrics.densityDpi;
		WebSettings.ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		switch (mDensity) {
		case 120:
			zoomDensity = ZoomDensity.CLOSE;
			break;
		case 160:
			zoomDensity = ZoomDensity.MEDIUM;
			break;
		case 240:
			zoomDensity = ZoomDensity.FAR;
			break;
		}
		setting.setDefaultZoom(zoomDensity);
		setting.setSupportZoom(false);
		setting.setBuiltInZoomControls(false);
		setting.setUseWideViewPort(true);
		webview_whxyl.requestFocus();
		webview_whxyl.addJavascriptInterface(new AndroidInterface(), "AndroidInterface");
		webview_whxyl.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webview_whxyl.setWebChromeClient(new WebChromeClient());
		webview_whxyl.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("web链:"+url);
				if (isOwnPage(url)) {
					view.loadUrl(url);
				} else {
					openOutside(url);
				}

				return true;
			}

			public void onPageFinished(WebView view, String url) {
				ll_loading_whxyl.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
	}

	private boolean isOwnPage(String url) {
		Uri own = Uri.parse(ConstantData.WEBURL_DYNAMIC);
		Uri target = Uri.parse(url);
		return own.getHost() != null && own.getHost().equalsIgnoreCase(target.getHost())
				&& own.getScheme() != null && own.getScheme().equalsIgnoreCase(target.getScheme());
	}

	/**
	 * If no app can handle the link, the exception is printed and the tap does nothing.
	 */
	private void openOutside(String url) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return false;
	}

	/**
	 * Set only by a non-empty permission answer; until then, left navigation taps are ignored.
	 */
	private boolean leftClick = false;
	@Override
	public void setLeftNaviStyle(LinearLayout mControl) {
		mControl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!leftClick){
					return;
				}
				showPopupWindow(arg0, getLeftNaviData(),
						new ListOnItemClickListener() {

					@Override
					public void onItemClickListene(
							AdapterView<?> parent, View view,
							int position, long id) {
						// getLeftNaviData rebuilds the list on each call, so the position is
						// looked up in a fresh list with the same order as the one shown.
						Intent intent = getLeftNaviData()
								.get(position).getIntent();
						LogUtil.showLargeLog("左侧跳转="+getLeftNaviData()
								.get(position).getIntent().toString());
						if (intent != null) {
							startActivity(intent);
						}
					}
				});
			}
		});
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public boolean isHideShowPic() {
		return false;
	}

	@Override
	public boolean isHideLeftNaviImg() {
		return false;
	}

	public void updateUIShow() {
		// Calls setViews again, which replaces both retry listeners with new ones of the same
		// behaviour.
		setViews();
	}

	@Override
	public boolean isHideRightNaviImg() {
		return false;
	}

	@Override
	public void setRightNaviStyle(LinearLayout mControl) {
		mControl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPopupWindow(arg0, getRightNaviData(),
						new ListOnItemClickListener() {
					@Override
					public void onItemClickListene(
							AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = getRightNaviData()
								.get(position).getIntent();
						LogUtil.showLargeLog("右侧跳转=" + getRightNaviData()
								.get(position).getIntent());
						if (intent != null) {
							startActivity(intent);
						}
					}
				});
			}
		});
	}

	@Override
	public void setLeftButton(TextView mControl) {
		mControl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				CustomerProgramaAct.this.finish();
			}
		});

	}

	@Override
	public void setRightButton(TextView mControl) {
		mControl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						CustomerInformationAct.class);
				// CustomerInformationAct receives the customer id under the key "customerId".
				intent.putExtra("customerId", customerInfo.getCustomerId());
				startActivity(intent);

			}
		});
	}

	@Override
	public List<PopupwindowItem> getLeftNaviData() {
		// Clearing first keeps the list at exactly two items, however often it is rebuilt.
		mLeftNaviList.clear();
		PopupwindowItem item0 = new PopupwindowItem("订单执行",
				new Intent(context, BusinessDynamicAct.class));
		PopupwindowItem item1 = new PopupwindowItem("物流跟踪", new Intent(context,
				TrackActivity.class));
		mLeftNaviList.add(item0);
		mLeftNaviList.add(item1);
		return mLeftNaviList;
	}

	@Override
	public List<PopupwindowItem> getRightNaviData() {
		// Cleared first so the list always holds exactly three items.
		mRightNaviList.clear();
		PopupwindowItem item0 = new PopupwindowItem("客户走访",
				new Intent(context, CustomerVisitAct.class));
		PopupwindowItem item1 = new PopupwindowItem("异议信息",
				new Intent(context, ObjectionInfoAct.class));
		PopupwindowItem item2 = new PopupwindowItem("客户满意度",
				new Intent(context, CustomerSatisfactionAct.class));

		mRightNaviList.add(item0);
		mRightNaviList.add(item1);
		mRightNaviList.add(item2);
		return mRightNaviList;
	}

	/**
	 * The same object type is registered on both web views under one name, so pages in either view
	 * can call webResult. WebView calls these methods on a background thread, so the JSON is
	 * passed to mHandler as a message.
	 */
	public class AndroidInterface {
		@JavascriptInterface
		public void webResult(String json) {
			Message msg = new Message();
			msg.obj = json;
			msg.what = WEBRESULT;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		super.OnReceiveHandlerMsg(msg);
		// Only WEBRESULT messages are handled here; all others are left to the superclass.
		if (msg.what == WEBRESULT) {
			String json = (String) msg.obj;
			handleWebResult(json);
		}
	};

	/**
	 * Expects, for example,
	 * {"status":"1","businessType":"_blank","result":{"url":"u","windowOrientation":"1"}}. That
	 * example opens CommonPlatformWebViewAct for "u" with orientation "1". A status other than "1"
	 * toasts the "msg" field. Status "1" with any other businessType, or with an empty url, does
	 * nothing. A missing status, businessType, result or msg throws JSONException, which is
	 * printed and ignored.
	 */
	public void handleWebResult(String resultJs) {
		if (resultJs != null) {
			JSONObject result;
			try {
				result = new JSONObject(resultJs);
				if ("1".equals(result.getString("status"))) {
					if (result.getString("businessType").equals("_blank")) {
						JSONObject jsresult = result.getJSONObject("result");
						String url = jsresult.optString("url");
						boolean isHorizontal = jsresult.optString(
								"windowOrientation").equals("1") ? true : false;
						if (!"".equals(url)) {
							Intent intent = new Intent(this,
									CommonPlatformWebViewAct.class);
							intent.putExtra("url", url);
							intent.putExtra("url", url);
							intent.putExtra("title", "");
							intent.putExtra("windowOrientation", isHorizontal ? "1" : "0");
							startActivity(intent);
						}
					}
				} else {
					MyToast.showToast(context, result.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void addChildView2ParentView() {
	}

	/**
	 * Adds a blank full-width strip, 10 pixels high, to the container as a gap before each row.
	 */
	protected void makeLineView() {
		LinearLayout lineLayout = new LinearLayout(this);
		LayoutParams lllp = new LayoutParams(LayoutParams.FILL_PARENT, 10);
		lineLayout.setLayoutParams(lllp);
		ll_customerBusiness_container.addView(lineLayout);
	}

	/**
	 * Adds nothing beyond the super constructor. Its type lets uiCallBack tell which request
	 * answered.
	 */
	public class VisitPlanBusi extends CallNetBusi {
		public VisitPlanBusi(MyUiCallBack uiCallBack, Context context,
				String params) {
			super(uiCallBack, context, params);
		}
	}

	public class ObjectionBusi extends CallNetBusi {
		public ObjectionBusi(MyUiCallBack uiCallBack, Context context,
				String params) {
			super(uiCallBack, context, params);
		}
	}

	/**
	 * Each reply closes the progress dialog and then runs the fill method. If the JSON is null, a
	 * network-error toast is shown and nothing is parsed, so the fill uses whatever list the data
	 * manager already holds.
	 */
	@Override
	public void uiCallBack(MyBaseBusi busi) {
		JSONObject json = busi.getBaseStruct().jsonObject;
		if (busi instanceof VisitPlanBusi) {
			if (json != null) {
				Log.v("returnResult", json.toString());
				((CustomerProgramaDataMgr) viewDataMgr).parseVisitPlanData(json);
			} else
				MyToast.showToast(context, "网络异常,请稍后再试");
			closeProgressDlg();
			fillUI_Visit();
		} else if (busi instanceof ObjectionBusi) {
			if (json != null) {
				Log.v("returnResult", json.toString());
				((CustomerProgramaDataMgr) viewDataMgr).parseObjectionData(json);
				
			} else
				MyToast.showToast(context, "网络异常,请稍后再试");
			closeProgressDlg();
			fillUI_Objection();

		}
	}

	/**
	 * Appends one inflated row per objection, each with a spacer before it. Rows go after anything
	 * already in the container, so visit and objection rows appear in the order their replies
	 * arrive. Tapping a row opens ObjectionInfoAct without extras.
	 */
	private void fillUI_Objection() {
		if (isLoadObjection) {
			final List<ObjectionDetailed> objList = ((CustomerProgramaDataMgr) viewDataMgr)
					.getObjectionDetailedList();
			for (int i = 0; i < objList.size(); i++) {
				ObjectionDetailed item = objList.get(i);
				ll_yytx = (LinearLayout) LayoutInflater.from(context).inflate(
						R.layout.ll_yytx, null);
				final TextView tv_dissentContent = (TextView) ll_yytx
						.findViewById(R.id.tv_dissentContent);
				final TextView tv_moneyAndWeight = (TextView) ll_yytx
						.findViewById(R.id.tv_moneyAndWeight);
				final TextView tv_rmaCreateConfirmDate = (TextView) ll_yytx
						.findViewById(R.id.tv_rmaCreateConfirmDate);

				String rmaCreateConfirmDate = item.getRmaCreateConfirmDate();
				// Turns an eight-digit yyyyMMdd value into yyyy.MM.dd. Values longer than 4
				// characters are expected to have at least 6; shorter ones are shown unchanged.
				if (rmaCreateConfirmDate.length() > 4) {
					rmaCreateConfirmDate = rmaCreateConfirmDate.substring(0, 4)
							+ "."
							+ rmaCreateConfirmDate.substring(4, 6)
							+ "."
							+ rmaCreateConfirmDate.substring(
									6, rmaCreateConfirmDate.length());
				}
				tv_rmaCreateConfirmDate.setText(rmaCreateConfirmDate
						+ " | "
						+ item.getRmaReceiveDeptCode());
				// The description and amounts are placed inside HTML markup, so any markup they
				// contain is rendered too.
				tv_dissentContent.setText(Html.fromHtml("异议内容: <font color='#0080FF'>"
						+ item.getRmaDescription() + "</font>"));
				tv_moneyAndWeight.setText(Html
						.fromHtml("异议重量: <font color='#0080FF'>"
								+ item.getRmaWeight()
								+ "</font>"
								+ ";理赔金额: <font color='#0080FF'>"
								+ item.getRmaTotAmount() + "</font>"));
				ll_yytx.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								ObjectionInfoAct.class);
						startActivity(intent);
					}
				});
				makeLineView();
				ll_customerBusiness_container.addView(ll_yytx);
			}
		}
	}

	/**
	 * Appends one row per visit plan the same way fillUI_Objection does. Tapping a row opens
	 * CustomerVisitAct without extras.
	 */
	private void fillUI_Visit() {
		if (isLoadVisitPlan) {
			final List<VisitPlan> visitPlanList = ((CustomerProgramaDataMgr) viewDataMgr)
					.getVisitPlanList();
			for (int i = 0; i < visitPlanList.size(); i++) {
				VisitPlan item = visitPlanList.get(i);
				ll_zfts = (LinearLayout) LayoutInflater.from(context).inflate(
						R.layout.ll_zfts, null);
				final TextView tv_leader = (TextView) ll_zfts
						.findViewById(R.id.tv_leader);
				final TextView tv_department2keyword = (TextView) ll_zfts
						.findViewById(R.id.tv_department2keyword);
				final TextView tv_visitPlace = (TextView) ll_zfts
						.findViewById(R.id.tv_visitPlace);
				String visitMonth = item.getVisitMonth();
				String visitPlace=item.getVisitPlace();
				// Turns a yyyyMM month into yyyy.MM; values of 4 characters or fewer are shown as
				// they are.
				if (visitMonth.length() > 4) {
					visitMonth = visitMonth.substring(0, 4)
							+ "."
							+ visitMonth.substring(4,
									visitMonth.length());
				}
				tv_visitPlace.setText(visitMonth
						+ " | " +visitPlace);
				tv_leader.setText("客户领导："
						+ item.getUserPlanCompanyName()
						+ " 宝钢领导："
						+ item.getPlanCompanyName());
				tv_department2keyword.setText("部门："
						+ item.getUserPlanDept() + " 关键字："
						+ item.getVisitTitle());
				ll_zfts.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								CustomerVisitAct.class);
						startActivity(intent);
					}
				});
				makeLineView();
				ll_customerBusiness_container.addView(ll_zfts);
			}
		}

	}

	/**
	 * Formats a calendar day as yyyyMMdd with zero padding. Calendar.MONTH counts from 0, so month
	 * index 2 with day 5 gives "03" and "05".
	 */
	public String getWantedTime(Calendar c) {
		String wantedTime = "";
		String year = String.valueOf(c.get(Calendar.YEAR));
		int month = c.get(Calendar.MONTH) + 1;
		String monthString = "";
		if (month <= 9) {
			monthString = "0" + month;
		} else {
			monthString = String.valueOf(month);
		}
		int day = c.get(Calendar.DAY_OF_MONTH);
		String dayString = "";
		if (day <= 9) {
			dayString = "0" + day;
		} else {
			dayString = String.valueOf(day);
		}
		wantedTime = year + monthString + dayString;
		return wantedTime;
	}

	/**
	 * The stored customer record, when found, decides which sections load. The dialog is shown
	 * once if either section loads, and each reply in uiCallBack closes it. The login name comes
	 * from the "loginInfo" preferences and is empty if none is stored.
	 */
	public void loadData() {
		CustomerInfo customer = ((CustomerProgramaDataMgr) viewDataMgr).getCustomerInfoFromDataBase_(customerInfo.getCustomerId());
		if(customer!=null){
			isLoadVisitPlan=customer.isReceiveVisit();
			isLoadObjection=customer.isReceiveObjection();
		}
		if(isLoadObjection||isLoadVisitPlan){
			showProgressDlg("加载中...");
		}
		String loginName = 
				context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE)
				.getString("username", "");
		if (isLoadVisitPlan) {
			JSONObject param_visit;
			Calendar c = Calendar.getInstance();
			String today = getWantedTime(c);
			// Calendar.add rolls over month and year ends. For example, day 28 of a 30-day month
			// plus 7 gives day 5 of the next month.
			c.add(Calendar.DAY_OF_MONTH, 7);
			String afterSevenDay = getWantedTime(c);
			param_visit = SetParamsUtil.getVisitPlan(loginName,customerInfo.getCustomerId(),
					today, afterSevenDay);
			System.out.println(param_visit.toString());
			new VisitPlanBusi(this, context, param_visit.toString()).iExecute();
		}
		if (isLoadObjection) {
			JSONObject param_objection;
			Calendar c = Calendar.getInstance();
			String today = getWantedTime(c);
			// Objections are requested for today only; start and end are the same day.
			param_objection = SetParamsUtil.getObjectionDetailed(loginName,customerInfo.getCustomerId(),
					today, today);
			System.out.println(param_objection.toString());
			new ObjectionBusi(this, context, param_objection.toString())
					.iExecute();
		}
		// count grows by one for each section skipped, so one call adds 0, 1 or 2.
		if (!isLoadVisitPlan) {
			count++;
		}
		if (!isLoadObjection) {
			count++;
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Waits 2000 ms on mHandler, then moves the offset forward by one page of 10 and fetches
		// it.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				offset += 10;
				loadDataForMore();
			}
		}, 2000);
	}

	/**
	 * Stops both the refresh and load-more indicators and sets the refresh label.
	 */
	private void onLoad() {
		lv_pushMsgs.stopRefresh();
		lv_pushMsgs.stopLoadMore();
		lv_pushMsgs.setRefreshTime("刚刚");
	}

	private void loadDataForMore() {
		((CustomerProgramaDataMgr) viewDataMgr).getMoreData(10, offset);
		adapter.notifyDataSetChanged();
		onLoad();
	}


	/**
	 * Set and read by PushMsgDataCallback and PushMsgItemClickListener through package access.
	 */
	PushMsgsAdapter adapter;
	List<PushMsg> pushMsgsList;

	@Override
	protected void onDestroy() {
		// Saves the data manager's latest time before the activity is torn down.
		CustomerProgramaDataMgr.getInstance(context).saveLatestTime();
		super.onDestroy();
	}

}

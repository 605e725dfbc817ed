/*
 * Shows inventory warnings for the supply-chain customer held in SupplyChainDataMgr, in two parts:
 * a three-month calendar and four tabs. The calendar is a ViewPager of GridViews, and each
 * GridView is driven by an InventoryCalendarViewAdapter. Each tab shows a WebView that loads a
 * server page with the token, customer, staff and a height derived from the screen. Setup runs in
 * order: initData → init computes today's date, findView binds views and reads the screen height,
 * and setViews wires listeners, builds the calendar pages and loads the overview tab. onResume
 * then refetches warning data and redraws every calendar. Pages talk back through
 * AndroidInterface, the handler and handleWebResult, which can chain a product/part request (done
 * → myWebDialog → postWebDialog).
 */
package com.renrirex.commerceonline.supplychain.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.DateUtils;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseFragment;
import com.renrirex.commerceonline.model.SupplyChainBean;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.net.http.ZhqService;
import com.renrirex.commerceonline.supplychain.adapter.InventoryAdapter;
import com.renrirex.commerceonline.supplychain.adapter.InventoryCalendarViewAdapter;
import com.renrirex.commerceonline.supplychain.dataMgr.SupplyChainDataMgr;
import com.renrirex.commerceonline.supplychain.entity.BadgeBean;
import com.renrirex.commerceonline.supplychain.entity.InventAllBean;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.widget.HuyListView;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import q.rorbin.badgeview.QBadgeView;

/**
 * 仓储管理
 */

public class InventoryFragment extends BaseFragment implements View.OnClickListener, SupplyChainAct.onBackPressedListener
        ,HttpCallback{

    /**
     * Message.what code that AndroidInterface.webResult posts and OnReceiveHandlerMsg matches, so
     * the page's JSON result is handled on the handler's thread.
     */
    public static final int WEBRESULT = 1;
    /**
     * Today's year, month and day, parsed in init and passed unchanged to every calendar adapter
     * as the reference date.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * Holds today's date as unpadded year-month-day text; init splits it on "-" to fill the three
     * fields above.
     */
    private String currentDate = "";// 日期
    private int jumpMonth = 0;
    /**
     * Passed to every calendar adapter; nothing in this class changes it from 0.
     */
    private int jumpYear = 0;
    private ViewPager viewPager;
    /**
     * Index of the calendar page in view, always clamped to 0..2 by onClick and updated by
     * onPageSelected; obtainInventoryInfo restores the pager to it after a refresh.
     */
    private int currentPage = 0;
    /**
     * One adapter per calendar page, in the same order as pList, so an index into either list
     * refers to the same month.
     */
    List<InventoryCalendarViewAdapter> calVList;
    /**
     * Views backing pagerAdapter; filled once by the three addGridView calls in setViews.
     */
    private List<View> pList;
    private GridView gridView;
    /**
     * Screen height in pixels from findView; each page URL sends a fraction of it as the height
     * parameter so the page can size its chart.
     */
    int height;

    /**
     * Adapter for the product/part list in the dialog built by myWebDialog; recreated each time
     * the dialog opens.
     */
    InventoryAdapter inventoryAdapter;

    private LinearLayout ll_backward;
    private LinearLayout ll_forward;
    private LinearLayout ll_month_select;
    private TextView tv_backward_month;
    private TextView tv_select_month;
    private TextView tv_forward_month;

    /**
     * Exactly one of these two hint blocks is visible at a time, chosen by hintControl from
     * whether the shown month has warnings.
     */
    private LinearLayout ll_hint_empty;
    private LinearLayout ll_hint_not_empty;

    /**
     * Both buttons open InventoryListAct with pageType 1 and no date extras.
     */
    private TextView tv_scan_store1;
    private TextView tv_scan_store2;


    /******************************备件界面控件******************************/
    TextView tv_kucun;
    /**
     * Tab buttons; onClick gives the selected one a more opaque blue and the others a lighter one,
     * and sets type.
     */
    TextView tv_low_kucun;
    TextView tv_tv_kucun_all;
    TextView tv_tv_kucun_show;

    /**
     * Content containers for the four tabs; onClick makes only the chosen one visible.
     */
    LinearLayout ll_kucun;
    LinearLayout ll_low_kucun;
    LinearLayout ll_kucun_all;
    LinearLayout ll_show_kucun;
    /**
     * web_all_first and web_all_second are loaded together for the parts-summary tab;
     * web_all_second is also reused by the trend tab and by postWebDialog.
     */
    WebView web_all_first;
    WebView web_all_second;
    WebView web_low_kucun;
    WebView web_show_kucun;

    /**
     * Loading dialog created in setFirst's onPageStarted when the network is up, and dismissed in
     * its onPageFinished.
     */
    LoadingDialog proDialog;

    private PopupWindow popupWindow;
    /**
     * Badges bound in setViews to the low-stock tab and the trend tab; getBadgeInfo shows or hides
     * them.
     */
    private QBadgeView qBadgeView_one;
    private QBadgeView qBadgeView_two;

    RelativeLayout rl_first;
    RelativeLayout rl_second;
    LinearLayout ll_head_kucun;

    /**
     * Request type passed to ZhqService by getWebDialogData and matched in done; it is compared
     * only against the type argument of done, so sharing the value 1 with WEBRESULT does not
     * clash.
     */
    private final int webDialog = 1;

    /**
     * Kept as a field so the dialog's button listeners can dismiss the dialog they belong to.
     */
    AlertDialog alertDialog;
    /**
     * Static, so the last parsed product/part list is shared by every instance of this fragment;
     * done overwrites it and the dialog's listeners read it.
     */
    public static InventAllBean inventAllBean;

    LinearLayout ll_first_loading;
    LinearLayout ll_second_loading;
    /**
     * Reused by done to parse the product/part JSON into InventAllBean.
     */
    Gson gson = new Gson();

    /**
     * Must run before addGridView, which appends to calVList and pList and reads year_c, month_c
     * and day_c. Because the pattern has no zero padding, split("-") always yields year, month and
     * day in that order; for example, the ninth day of March gives "...-3-9", which parses to
     * month 3 and day 9.
     */
    public void init() {
        calVList = new ArrayList<InventoryCalendarViewAdapter>();
        Date date = new Date();
        // 得到串格式的时间
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-M-d");
        currentDate = dateFormat.format(date);// 获取当前日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        pList = new ArrayList<View>();

    }


    /*********************月份切换View开始**********************/

    private void addGridView(final int position) {
        // 创建返回一个日历GridView的Adapter实例
        final InventoryCalendarViewAdapter calV = new InventoryCalendarViewAdapter(getActivity(), getResources(), position,
                jumpYear, year_c, month_c, day_c);
        // Builds one calendar page for month offset position (0, 1 or 2 from setViews) and stores
        // its adapter and GridView at the same index. The adapter's order in calVList must match
        // the view's order in pList, because the pager listener and obtainInventoryInfo look up
        // adapters by page index.
        calVList.add(calV);
        gridView = new GridView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int screenW = display.getWidth();
        int screenH = display.getHeight();

        // Seven columns, one per weekday, so each row of the adapter's cells is one week.
        gridView.setNumColumns(7);

        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // Column width is only a minimum here, because STRETCH_COLUMN_WIDTH widens the seven
        // columns to fill the page.
        gridView.setColumnWidth(65);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(3);
        gridView.setHorizontalSpacing(3);
        gridView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
        gridView.setBackgroundColor(getResources().getColor(R.color.main_bgcolor));

        gridView.setLayoutParams(params);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //点击任何一个item，得到这个item的日期(排除点击的是周日到周六(点击不响应))
                int startPositon = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                if (startPositon <= position && position <= endPosition) {
                    // The adapter returns the clicked cell's text, and the part before the first
                    // "." is taken as the day number.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];  //这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();

                    // Builds a yyyyMMdd key by zero-padding month and day; for example, month "3"
                    // and day "7" give the show year followed by "0307".
                    String locationTime = scheduleYear+formatTime(scheduleMonth)+formatTime(scheduleDay);

                    // An empty warning level means the day has no warning, so the tap is ignored;
                    // any other level opens the warning list for that day.
                    String warning = SupplyChainDataMgr.getWarningLevelByTime(locationTime);
                    if(!"".equals(warning)){
                        // DateUtils returns a yyyy-MM-dd date and the hyphens are stripped, so the
                        // list receives the same yyyyMMdd format as locationTime.
                        String endTime=DateUtils.getEndDayInCurrentMonthByNMonth(2,"yyyy-MM-dd").replaceAll("-","");
                        String finUserNum = SupplyChainDataMgr.getCustomerId();
                        Intent intent = new Intent(getActivity(),InventoryListAct.class);
                        // pageType 0 marks the day-warning list, as opposed to the store scan list
                        // opened with pageType 1 in onClick.
                        intent.putExtra("pageType",0);
                        intent.putExtra("locationTime",locationTime);
                        intent.putExtra("endTime",endTime);
                        intent.putExtra("finUserNum",finUserNum);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        gridView.setAdapter(calV);
        pList.add(gridView);
    }

    /**
     * Pads a one-character month or day to two digits: "3" becomes "03", and "12" is returned
     * unchanged. An empty string becomes "0", and a null argument throws.
     */
    public String formatTime(String time){
        if(time.length()<=1){
            time = "0" +time;
        }
        return time;
    }

    /**
     * Decides where a link goes. A URL whose host matches the configured base URL's host, ignoring
     * case, loads inside the same WebView. Any other host, including a URL with no host, is handed
     * to an external ACTION_VIEW activity, and if no app can open it the exception is only
     * printed.
     */
    private void loadInView(WebView view, String url) {
        Uri target = Uri.parse(url);
        String baseHost = Uri.parse(ConstantData.WEBURL_DYNAMIC).getHost();
        if (baseHost != null && baseHost.equalsIgnoreCase(target.getHost())) {
            view.loadUrl(url);
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, target));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press closes the hosting activity rather than stepping back through web history.
        getActivity().finish();
    }

    /*********************月份切换View结束**********************/

    PagerAdapter pagerAdapter = new PagerAdapter() {

        // 获得当前界面数
        @Override
        public int getCount() {
            // Three pages after setViews, because addGridView is called once for each month
            // offset.
            return pList.size();
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View v, Object o) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return v == o;
        }

        // 销毁Item
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are never recreated; the same GridView from pList is detached here and
            // reattached in instantiateItem.
            container.removeView(pList.get(position));
        }

        // 实例化Item
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pList.get(position));
            return pList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // The inherited result is POSITION_UNCHANGED, so notifyDataSetChanged on the pager
            // never rebuilds pages; the calendars are refreshed through their own adapters
            // instead.
            return super.getItemPosition(object);
        }
    };

    @Override
    public void onResume() {
        // Warning data is refetched every time the fragment resumes, so returning from
        // InventoryListAct redraws the calendars with current data.
        super.onResume();
        obtainInventoryInfo();
    }

    /**
     * Weight figures received with the page's openPartsList result and forwarded by postWebDialog;
     * they stay empty until that result arrives.
     */
    String factWt = "";
    String passageWt = "";
    String originalWt = "";

    /**
     * Configures web_low_kucun, then loads the low-stock warning page. Each call installs a new
     * client and a new JavaScript bridge and loads the page again, so switching back to this tab
     * always reloads it.
     */
    private void setLow(){
        web_low_kucun.setBackgroundColor(Color.WHITE);
        web_low_kucun.setInitialScale(100);
        WebSettings settings = web_low_kucun.getSettings();
        settings.setJavaScriptEnabled(true);
        DisplayMetrics mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        // Maps screen density to a default zoom: low density uses CLOSE, high uses FAR, and medium
        // or any other density keeps MEDIUM.
        switch (mDisplayMetrics.densityDpi) {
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
        // Zoom is turned off, so the page shows at the initial scale of 100 and the user cannot
        // pinch-zoom.
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        web_low_kucun.getSettings().setUseWideViewPort(true);
        web_low_kucun.requestFocus();
        // Exposes AndroidInterface to the page's scripts under the name AndroidInterface; this is
        // how the page reaches webResult and saveOperationLog.
        web_low_kucun.addJavascriptInterface(new AndroidInterface(), "AndroidInterface");
        web_low_kucun.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        web_low_kucun.setWebChromeClient(new WebChromeClient());
        web_low_kucun.setWebViewClient(new WebViewClient() {

            // 加载失败时访问
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error only shows a toast; the page is not retried.
                MyToast.showToast(getActivity(), "浏览的页面不存在");
            }

            // 复写点击链接事件
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true on every path, so the WebView never follows a link on its own. A
                // URL containing tel: opens the dialer with the text after the first four
                // characters, and one containing mailto: opens a mail composer with the text after
                // the first seven. Everything else goes through loadInView.
                if(!"".equals(url)){
                    if (url.contains("tel:")) {
                        String phoneNum = url.substring(4, url.length());
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phoneNum));
                        startActivity(intent);
                        return true;
                    } else if (url.contains("mailto:")) {
                        // 收信人地址
                        String email = url.substring(7, url.length());
                        // 创建发送邮件的意图
                        Intent data = new Intent(Intent.ACTION_SENDTO);
                        // 设置指定用email客户端来发送
                        data.setData(Uri.parse("mailto:"+email));
                        startActivity(data);
                        return true;
                    }
                }
                loadInView(view, url);
                return true;
            }

            // 开始加载网页时访问
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Prints only the part before "?", leaving the query string out of the output.
                System.out.println("web链："+url.split("\\?")[0]);
                // When the network is down, a dialog is shown whose button finishes the whole
                // activity; the page load still goes ahead.
                if(BaseTools.checkNetWork(getActivity())){
                }else{
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("当前网络不可用,请稍后再试");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    });
                    builder.create().show();
                }
                super.onPageStarted(view, url, favicon);
            }

            // 结束加载网页时访问
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        // The page receives 30% of the screen height; for example, a height of 1920 sends 576. The
        // staff name is URL-encoded because it may contain non-ASCII characters.
        String url = ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/wisdomSupply/wisdomSupply!lowStockWarnPage.action"+
                "?token=" + Utils.getLoginToken()+"&finUserNum="+ SupplyChainDataMgr.getCustomerId()
                +"&staffId="+Utils.getUserId(getActivity())+"&staffName="+Uri.encode(Utils.getMyName(getActivity()))
                +"&height="+Math.round(height*0.3)+"&customerType="+SupplyChainDataMgr.getCustomerType();
        // 不记录带token的参数
        LogUtil.showLargeLog("low=" + url.substring(0, url.indexOf('?')));
        // Starts the load; onPageStarted and shouldOverrideUrlLoading above only take effect
        // because they were installed before this call.
        web_low_kucun.loadUrl(url);
    }

    /**
     * Same setup as setLow, applied to web_all_second for the parts-information page. This view is
     * used by both the parts-summary and trend tabs, and postWebDialog later replaces its page.
     */
    private void setSpare(){
        web_all_second.setBackgroundColor(Color.WHITE);
        web_all_second.setInitialScale(100);
        WebSettings settings = web_all_second.getSettings();
        settings.setJavaScriptEnabled(true);
        DisplayMetrics mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (mDisplayMetrics.densityDpi) {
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
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        web_all_second.getSettings().setUseWideViewPort(true);
        web_all_second.requestFocus();
        web_all_second.addJavascriptInterface(new AndroidInterface(), "AndroidInterface");
        web_all_second.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        web_all_second.setWebChromeClient(new WebChromeClient());
        web_all_second.setWebViewClient(new WebViewClient() {

            // 加载失败时访问
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                MyToast.showToast(getActivity(), "浏览的页面不存在");
            }

            // 复写点击链接事件
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(!"".equals(url)){
                    if (url.contains("tel:")) {
                        String phoneNum = url.substring(4, url.length());
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phoneNum));
                        startActivity(intent);
                        return true;
                    } else if (url.contains("mailto:")) {
                        // 收信人地址
                        String email = url.substring(7, url.length());
                        // 创建发送邮件的意图
                        Intent data = new Intent(Intent.ACTION_SENDTO);
                        // 设置指定用email客户端来发送
                        data.setData(Uri.parse("mailto:"+email));
                        startActivity(data);
                        return true;
                    }
                }
                loadInView(view, url);
                return true;
            }

            // 开始加载网页时访问
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("web链："+url.split("\\?")[0]);
                if(BaseTools.checkNetWork(getActivity())){
                    LogUtil.showLargeLog("1开始");
                }else{
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("当前网络不可用,请稍后再试");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    });
                    builder.create().show();
                }
                super.onPageStarted(view, url, favicon);
            }

            // 结束加载网页时访问
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.showLargeLog("1结束");
                super.onPageFinished(view, url);
            }

        });
        // The height parameter is 15% of the screen; for example, 1920 × 0.3 / 2 = 288. This is
        // half of what setLow sends, because this view shares its container with web_all_first.
        String url = ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/wisdomSupply/wisdomSupply!partsInfoPage.action"+
                "?token=" + Utils.getLoginToken()+"&finUserNum="+ SupplyChainDataMgr.getCustomerId()
                +"&staffId="+Utils.getUserId(getActivity())+"&staffName="+Uri.encode(Utils.getMyName(getActivity()))
                +"&height="+Math.round((height*0.3)/2) +"&customerType="+SupplyChainDataMgr.getCustomerType();
        LogUtil.showLargeLog("spart=" + url.substring(0, url.indexOf('?')));
        web_all_second.loadUrl(url);
    }

    /**
     * Configures and loads the overview chart in web_show_kucun. Unlike the other tabs, zoom
     * controls and overview mode are on, no JavaScript bridge is added, and every link loads
     * inside the view whatever its host. This method runs from the overview tab click and from a
     * customer switch while type is 4.
     */
    private void setTv_tv_kucun_show(){
        web_show_kucun.setBackgroundColor(Color.WHITE);
        web_show_kucun.setInitialScale(100);
        WebSettings webSetting = web_show_kucun.getSettings();
        web_show_kucun.getSettings().setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);

        // 设置编码方式
        webSetting.setDefaultTextEncodingName("utf-8");
        // 开启javascript
        web_show_kucun.getSettings().setJavaScriptEnabled(true);
        // 开启javascript打开新页面
        web_show_kucun.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_show_kucun.requestFocus();
        web_show_kucun.setWebViewClient(new WebViewClient() {
            // 复写点击链接事件
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads any URL in place, so tel: or mailto: links from this page are not handed
                // to the dialer or a mail app.
                view.loadUrl(url);
                // 禁用跳转浏览器
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        String url = ConstantData.WEBURL_DYNAMIC+
                "/baosteelOnlineMobile/wisdomSupply/inventoryMonitoring!storageOverviewChart.action"+
                "?token=" + Utils.getLoginToken()+"&finUserNum="+ SupplyChainDataMgr.getCustomerId()
                +"&staffId="+Utils.getUserId(getActivity())+"&staffName="+Uri.encode(Utils.getMyName(getActivity()))
                +"&height="+Math.round(height)+"&customerType="+SupplyChainDataMgr.getCustomerType();
        LogUtil.showLargeLog("show=" + url.substring(0, url.indexOf('?')));
        web_show_kucun.loadUrl(url);
    }

    /**
     * Configures and loads the parts-summary page in web_all_first. It differs from setLow in
     * showing a loading dialog while the page loads and in sending a height suffixed with "px"
     * plus useCache=false.
     */
    private void setFirst(){
        web_all_first.setBackgroundColor(Color.WHITE);
        web_all_first.setInitialScale(100);
        WebSettings settings = web_all_first.getSettings();
        settings.setJavaScriptEnabled(true);
        DisplayMetrics mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (mDisplayMetrics.densityDpi) {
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
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        web_all_first.getSettings().setUseWideViewPort(true);
        web_all_first.requestFocus();
        web_all_first.addJavascriptInterface(new AndroidInterface(), "AndroidInterface");
        web_all_first.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        web_all_first.setWebChromeClient(new WebChromeClient());
        web_all_first.setWebViewClient(new WebViewClient() {

            // 加载失败时访问
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                MyToast.showToast(getActivity(), "浏览的页面不存在");
            }

            // 复写点击链接事件
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(!"".equals(url)){
                    if (url.contains("tel:")) {
                        String phoneNum = url.substring(4, url.length());
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phoneNum));
                        startActivity(intent);
                        return true;
                    } else if (url.contains("mailto:")) {
                        // 收信人地址
                        String email = url.substring(7, url.length());
                        // 创建发送邮件的意图
                        Intent data = new Intent(Intent.ACTION_SENDTO);
                        // 设置指定用email客户端来发送
                        data.setData(Uri.parse("mailto:"+email));
                        startActivity(data);
                        return true;
                    }
                }
                loadInView(view, url);
                return true;
            }

            // 开始加载网页时访问
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("web链："+url.split("\\?")[0]);
                if(BaseTools.checkNetWork(getActivity())){
                    // The loading dialog is created only when the network check passes; offline,
                    // the network dialog is shown instead.
                    proDialog= LoadingDialog.getInstance(getActivity(), "加载中...", false);
                    LogUtil.showLargeLog("2开始");
                }else{
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("当前网络不可用,请稍后再试");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    });
                    builder.create().show();
                }
                super.onPageStarted(view, url, favicon);
            }

            // 结束加载网页时访问
            @Override
            public void onPageFinished(WebView view, String url) {
                // 无网络时加载框未创建
                if (proDialog != null) {
                    proDialog.dismiss();
                }
                LogUtil.showLargeLog("2结束");
                super.onPageFinished(view, url);
            }

        });
        // The height value here carries a "px" suffix and useCache=false is added; the other pages
        // send a bare number.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/wisdomSupply/inventoryMonitoring.action" +
                "?token=" + Utils.getLoginToken()+"&finUserNum=" + SupplyChainDataMgr.getCustomerId()
                +"&staffId="+Utils.getUserId(getActivity())+"&staffName="+Uri.encode(Utils.getMyName(getActivity()))
                +"&height="+Math.round((height*0.3)/2) +"px&useCache=false"+"&customerType="+SupplyChainDataMgr.getCustomerType();
        LogUtil.showLargeLog("allFirst=" + url.substring(0, url.indexOf('?')));
        web_all_first.loadUrl(url);
    }

    @Override
    public void done(String result, int type) {
        switch (type) {
            case webDialog:
                LogUtil.showLargeLog("零件占比="+result);
                inventAllBean = gson.fromJson(result,InventAllBean.class);
                myWebDialog();
                break;
        }
    }

    /**
     * Builds the product/part dialog from inventAllBean. This must run after done has filled
     * inventAllBean, because both the list and the confirm button read it.
     */
    private void myWebDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_web_inventory, null);
        final HuyListView lv_web_inventory = (HuyListView) view.findViewById(R.id.lv_web_inventory);
        final TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, each product whose isShow is "2" is scanned for parts whose isCheck
                // is "2", and postWebDialog is called for each match. All matches load into the
                // same web_all_second, so with several matches the last one loaded is what
                // remains.
                for(int i =0;i<inventAllBean.getData().size();i++){
                    if(inventAllBean.getData().get(i).getProd().getIsShow().equals("2")){
                        for(int j=0;j<inventAllBean.getData().get(i).getParts().size();j++){
                            if(inventAllBean.getData().get(i).getParts().get(j).getIsCheck().equals("2")){
                                postWebDialog(inventAllBean.getData().get(i).getParts().get(j).getProdCode(),
                                        inventAllBean.getData().get(i).getParts().get(j).getPartNum(),
                                        inventAllBean.getData().get(i).getProd().getProdDesc());
                                alertDialog.dismiss();
                            }
                        }
                    }
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // The first product is marked expanded ("2") before the list is shown, so the dialog opens
        // with its parts visible.
        inventAllBean.getData().get(0).getProd().setIsShow("2");
        inventoryAdapter = new InventoryAdapter(getActivity());
        lv_web_inventory.setAdapter(inventoryAdapter);
        inventoryAdapter.setList(inventAllBean.getData());

        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();

        Display d = getActivity().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The dialog is 60% of the screen height. A gravity of 1 is Gravity.CENTER_HORIZONTAL.
        p.height = (int) (d.getHeight() * 0.6);
        p.gravity = 1;
        alertDialog.getWindow().setAttributes(p);
    }

    /**
     * Loads the part breakdown for the chosen product into web_all_second and passes along the
     * weights saved from openPartsList. Product code, part number and product name are
     * URL-encoded; the weight values are appended as received.
     */
    private void postWebDialog(String prodCode,String partNum,String prodName) {
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/wisdomSupply/wisdomSupply!partsInfoByProd.action" +
                "?token=" + Utils.getLoginToken()+"&finUserNum=" + SupplyChainDataMgr.getCustomerId()
                +"&prodCode="+Uri.encode(prodCode)+"&partNum="+Uri.encode(partNum)
                +"&height="+Math.round((height*0.3)/2) +"&factWt=" + factWt + "&passageWt=" +passageWt+
                "&originalWt="+originalWt + "&prodName=" + Uri.encode(prodName)+"&customerType="+SupplyChainDataMgr.getCustomerType();
        web_all_second.loadUrl(url);
        LogUtil.showLargeLog("url=" + url.substring(0, url.indexOf('?')));
    }

    @Override
    protected void OnReceiveHandlerMsg(Message msg) {
        super.OnReceiveHandlerMsg(msg);
        switch (msg.what){
            case WEBRESULT:
                String json = (String) msg.obj;
                handleWebResult(json);
                break;
        }
    }


    /**
     * Bridge object added to the three web views that call addJavascriptInterface; only methods
     * annotated with JavascriptInterface are visible to the page.
     */
    public class AndroidInterface {

        // 提供js调用的方法
        @JavascriptInterface
        public void init(String log) {

        }

        @JavascriptInterface
        public void webResult(String json) {
            LogUtil.showLargeLog("微页面通知原生结果=" + json);
            Message msg = new Message();
            msg.obj = json;
            msg.what = WEBRESULT;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void saveOperationLog(String json) {
            LogUtil.showLargeLog("LogJson = " + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                final String firstMoudle = jsonObject.getString("firstMoudle");
                final String secondMoudle = jsonObject.getString("secondMoudle");
                final String thirdMoudle = jsonObject.getString("thirdMoudle");

                final String baiduLog = jsonObject.getString("baiduLog");

                if ("".equals(firstMoudle)) {

                } else {
                    dbHelper.insertOperation(firstMoudle, secondMoudle, thirdMoudle);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts on a page result only when status is "1". "_blank" opens CommonPlatformWebViewAct with
     * the given URL and orientation, provided the URL is non-empty. "openPartsList" saves the
     * three weights and starts the product/part request that leads to done. Other business types
     * and a null string do nothing, and a missing key raises a JSONException that is printed.
     */
    public void handleWebResult(String jsonStr) {
        LogUtil.showLargeLog("json=" + jsonStr);
        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String status = jsonObject.getString("status");
                if ("1".equals(status)) {

                    String businessType = jsonObject.getString("businessType");

                    switch (businessType) {
                        case "_blank":
                            JSONObject resultObject = jsonObject.getJSONObject("result");
                            String url = resultObject.optString("url");
                            String windowOrientation = resultObject.optString("windowOrientation");
                            if (!"".equals(url)) {
                                Intent intent = new Intent(getActivity(), CommonPlatformWebViewAct.class);
                                intent.putExtra("url", url);
                                intent.putExtra("title", "");
                                intent.putExtra("windowOrientation",windowOrientation);
                                startActivity(intent);
                            }
                            break;

                        case "openPartsList":
                            JSONObject jsonObject3 = jsonObject.getJSONObject("result");
                            // These weights must be stored before getWebDialogData is called,
                            // because postWebDialog reads them once the user confirms the dialog.
                            factWt = jsonObject3.getString("factWt");
                            passageWt = jsonObject3.getString("passageWt");
                            originalWt = jsonObject3.getString("originalWt");
                            getWebDialogData();
                            break;


                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asynchronous request tagged with webDialog; the response arrives in done, which opens the
     * dialog.
     */
    private void getWebDialogData(){
        String url = ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/wisdomSupply/wisdomSupply!getProdAndPartJson.action"+
                "?token=" + Utils.getLoginToken()+"&finUserNum=" + SupplyChainDataMgr.getCustomerId();
        new ZhqService().getWEbDialog(this, webDialog, url);
    }
    /**
     * 获取预警信息下载
     */
    private void obtainInventoryInfo() {
        // Requests the warning data for the current customer, with an endTime in yyyyMMdd format.
        // On success, the pager is returned to currentPage, the hint is set for that month, and
        // every calendar adapter is redrawn. On failure, the hint is computed from page 0 without
        // moving the pager, and the calendars are still redrawn. In both cases the customer-change
        // guide may then be shown on the right navigation button.
        String endTime=DateUtils.getEndDayInCurrentMonthByNMonth(2,"yyyy-MM-dd").replaceAll("-","");
        SupplyChainDataMgr.getSupplyChainWarningInfo(ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/dailyWarning.do"
                + "?token=" + SupplyChainDataMgr.getToken() + "&staffId="
                + SupplyChainDataMgr.getStaffId()+"&functionCode="+"getDailyWarningInfo"
                + "&cusNum="+SupplyChainDataMgr.getCustomerId()+"&endTime="+endTime
                +"&systemType="+"GTX"+"&customerType="+SupplyChainDataMgr.getCustomerType(), new NetCallBack() {
            @Override
            public void onSucess(Object obj) {
                LogUtil.showLargeLog("=="+new Gson().toJson(obj));
                viewPager.setCurrentItem(currentPage);
                // The year and month come from the adapter of the page being shown, and formatTime
                // pads the month so the key is year followed by a two-digit month, the format
                // hintControl passes to isWarningByMonth.
                String year = calVList.get(currentPage).getShowYear();
                String month = calVList.get(currentPage).getShowMonth();
                hintControl(year+formatTime(month));

                for(InventoryCalendarViewAdapter cal:calVList){
                    cal.notifyDataSetChanged();
                }
                guide(btn_right);
            }

            @Override
            public void onFail(AppErr error) {

                String year = calVList.get(0).getShowYear();
                String month = calVList.get(0).getShowMonth();
                hintControl(year+formatTime(month));

                for(InventoryCalendarViewAdapter cal:calVList){
                    cal.notifyDataSetChanged();
                }
                guide(btn_right);
            }
        });
    }


    @Override
    public void error(String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.supplychain_inventory;
    }

    @Override
    protected void findView(View rootView) {
        // Reads the screen height before any page is loaded, since every page URL derives its
        // height parameter from it.
        Display display = ((WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE)).getDefaultDisplay();
        height = display.getHeight();
        ll_show_kucun = (LinearLayout)rootView.findViewById(R.id.ll_show_kucun);
        web_show_kucun = (WebView)rootView.findViewById(R.id.web_show_kucun);
        web_all_first = (WebView)rootView.findViewById(R.id.web_all_first);
        web_all_second = (WebView)rootView.findViewById(R.id.web_all_second);
        web_low_kucun = (WebView)rootView.findViewById(R.id.web_low_kucun);
        ll_low_kucun = (LinearLayout)rootView.findViewById(R.id.ll_low_kucun);
        ll_kucun = (LinearLayout)rootView.findViewById(R.id.ll_kucun);
        ll_kucun_all = (LinearLayout)rootView.findViewById(R.id.ll_kucun_all);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        ll_backward = (LinearLayout)rootView.findViewById(R.id.ll_backward);
        ll_forward = (LinearLayout)rootView.findViewById(R.id.ll_forward);

        ll_month_select = (LinearLayout)rootView.findViewById(R.id.ll_month_select);

        tv_backward_month = (TextView)rootView.findViewById(R.id.tv_backward_month);
        tv_select_month = (TextView)rootView.findViewById(R.id.tv_select_month);
        tv_forward_month = (TextView)rootView.findViewById(R.id.tv_forward_month);

        ll_hint_empty = (LinearLayout)rootView.findViewById(R.id.ll_hint_empty);
        ll_hint_not_empty = (LinearLayout)rootView.findViewById(R.id.ll_hint_not_empty);

        ll_head_kucun = (LinearLayout)rootView.findViewById(R.id.ll_head_kucun);
        tv_scan_store1 = (TextView) rootView.findViewById(R.id.tv_scan_store1);
        tv_scan_store2 = (TextView) rootView.findViewById(R.id.tv_scan_store2);

        /********************界面布局ID*********************/
        tv_low_kucun = (TextView) rootView.findViewById(R.id.tv_low_kucun);
        tv_kucun = (TextView) rootView.findViewById(R.id.tv_kucun);
        tv_tv_kucun_all = (TextView) rootView.findViewById(R.id.tv_tv_kucun_all);
        tv_tv_kucun_show = (TextView) rootView.findViewById(R.id.tv_kucun_show);

        //***********************当前日期***************************//
        Date date = new Date();
        // Date.getYear counts years from 1900 and getMonth starts at 0, hence the offsets; the
        // label is then written as year年month月.
        int year = date.getYear() + 1900;
        int month = date.getMonth() + 1;

        tv_select_month.setText(year+"年"+month+"月");
    }

    @Override
    protected String getNaviBarTitle() {
        // The title shows the current customer name; tab clicks and customer switches later
        // replace it with the tab's own title.
        return "库存预警-"+SupplyChainDataMgr.getCustomerName();
    }

    @Override
    protected void setViews() {

        // Runs after findView. Wires every tab and button to onClick, then simulates a tap on the
        // overview tab so the fragment opens on that tab with type set to 4.
        tv_low_kucun.setOnClickListener(this);
        tv_kucun.setOnClickListener(this);
        tv_tv_kucun_all.setOnClickListener(this);


        ll_backward.setOnClickListener(this);
        ll_forward.setOnClickListener(this);

        ll_show_kucun.setOnClickListener(this);
        ll_month_select.setOnClickListener(this);

        tv_scan_store1.setOnClickListener(this);
        tv_scan_store2.setOnClickListener(this);
        tv_tv_kucun_show.setOnClickListener(this);
        // performClick runs the tv_kucun_show branch of onClick at once: it shows the overview
        // container, highlights that tab, sets the title, logs the operation and loads the
        // overview page.
        tv_tv_kucun_show.performClick();

        //*********Notification气泡管理开始*************//
        qBadgeView_one = new QBadgeView(getActivity());
        qBadgeView_two = new QBadgeView(getActivity());
        // Badges start bound but hidden; getBadgeInfo decides whether each is shown.
        qBadgeView_one.bindTarget(tv_low_kucun);
        qBadgeView_two.bindTarget(tv_kucun);


        LogUtil.showLargeLog("setViews");
        String customerType = SupplyChainDataMgr.getCustomerType();
        // For customer type "2" the row of tab buttons is hidden; isHiddenWuliu applies the same
        // rule again after a customer switch.
        if(customerType!=null&&customerType.equals("2")){
            ll_head_kucun.setVisibility(View.GONE);
        }

        // The offsets 0, 1 and 2 give three pages, from the current month onward, and viewControl
        // and the arrow clamps in onClick assume exactly these three.
        addGridView(0);// 当前月显示
        addGridView(1);
        addGridView(2);
        viewPager.setAdapter(pagerAdapter);

        mParentView.findViewById(R.id.tv_introduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = PopupWindowUtils.showInventoryPopupWindow(getActivity(), v,null,null);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // When a page is selected, the month label, currentPage, the hint and the arrow
                // colors are all updated, so the arrow buttons in onClick only need to call
                // setCurrentItem.
                String year = calVList.get(position).getShowYear();
                String month = calVList.get(position).getShowMonth();
                tv_select_month.setText(year+"年"+month+"月");
                currentPage = position;
                hintControl(year+formatTime(month));
                viewControl(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setTv_tv_kucun_show();
        getBadgeInfo();
    }

    /**
     * Hides both badges first, so a failed or rejected request leaves them hidden. A zero cache
     * age forces a fresh request. When status is "200", each count above 0 shows its badge; a
     * badge number of -1 makes the badge draw as a dot without a number. Network errors and
     * cancellations are ignored.
     */
    public void getBadgeInfo(){
        qBadgeView_one.hide(true);
        qBadgeView_two.hide(true);
        String url = ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/wisdomSupply/wisdomSupply!getWarnningCount.action"+
                "?token=" + Utils.getLoginToken()+"&finUserNum="+ SupplyChainDataMgr.getCustomerId()
                +"&staffId="+Utils.getUserId(getActivity())+"&staffName="+Uri.encode(Utils.getMyName(getActivity()))
                +"&customerType="+SupplyChainDataMgr.getCustomerType();
        RequestParams params = new RequestParams(url);
        params.setCacheMaxAge(0);
        LogUtil.showLargeLog("badge_url = " + url.substring(0, url.indexOf('?')));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    LogUtil.showLargeLog("badge_result = " + jsonObject);
                    BadgeBean bean = new Gson().fromJson(s,BadgeBean.class);
                    if(bean!=null&&bean.getStatus()!=null&&bean.getStatus().equals("200")){
                        if(bean.getData()!=null){
                            if(bean.getData().getLowStockWarnsCount()>0){
                                qBadgeView_one.hide(false);
                                qBadgeView_one.setBadgeNumber(-1)
                                        .setGravityOffset(5, true);
                            }else{
                                qBadgeView_one.hide(true);
                            }
                            if(bean.getData().getWarningListCount()>0){
                                qBadgeView_two.hide(false);
                                qBadgeView_two.setBadgeNumber(-1)
                                        .setGravityOffset(5, true);
                            }else{
                                qBadgeView_two.hide(true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
            }
            @Override
            public void onCancelled(Callback.CancelledException e) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Expects a year followed by a two-digit month, as built by callers with formatTime. The
     * non-empty hint is shown when the data manager reports a warning in that month; otherwise the
     * empty hint is shown.
     */
    public void hintControl(String time){
        boolean isWarning = SupplyChainDataMgr.isWarningByMonth(time);
        LogUtil.showLargeLog("==="+isWarning);
        if(isWarning){
            ll_hint_empty.setVisibility(View.GONE);
            ll_hint_not_empty.setVisibility(View.VISIBLE);
        }else{
            ll_hint_empty.setVisibility(View.VISIBLE);
            ll_hint_not_empty.setVisibility(View.GONE);
        }
    }

    /**
     * 根据当前页调整前后月份按钮的颜色
     * @param position
     */
    public void viewControl(int position){
        switch (position){
            case 0:
                //首月不允许点击上一个月
                tv_backward_month.setTextColor(Color.parseColor("#80ffffff"));
                tv_forward_month.setTextColor(getActivity().getResources().getColor(com.velnevik.email.R.color.white));
                break;

            case 1:
                tv_backward_month.setTextColor(getActivity().getResources().getColor(com.velnevik.email.R.color.white));
                tv_forward_month.setTextColor(getActivity().getResources().getColor(com.velnevik.email.R.color.white));
                break;

            case 2:
                tv_backward_month.setTextColor(getActivity().getResources().getColor(com.velnevik.email.R.color.white));
                //最后一个月不允许点击下一个月
                tv_forward_month.setTextColor(Color.parseColor("#80ffffff"));
                break;
        }
    }

    @Override
    protected void initData() {
        // Runs init so the date fields and lists are ready before setViews builds the calendar
        // pages.
        init();
    }

    public void guide(View guideView){
        // The guide is shown only when the flag from Utils allows it and the fragment is still
        // attached, since the network callback can arrive after it has been detached.
        if(Utils.isShowSupplyChainGuide_changeCustomer()&&getActivity()!=null){
            PopupWindowUtils.showSupplyChainGuidePopupWindow(getActivity(),guideView,R.layout.supplychain_guide_change_customer);
        }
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
    public void setLeftButton(TextView leftBtn) {
        // Left navigation button closes the hosting activity, the same as onBackPressed.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Looks up the chosen customer in the supply JSON cached in preferences. For every matching
     * entry with a type, it stores that type and hides the tab row when the type is "2". Type "1"
     * or "2" hides rl_whole_circle on SupplyChainAct; any other type, or no match, shows it. The
     * cast means this fragment must be hosted by SupplyChainAct.
     */
    public void isHiddenWuliu(String customerId){
        String supply = PreferencesUtil.getStringPreferences(getActivity(), "supply");
        SupplyChainBean supplyChainBean = new Gson().fromJson(supply, SupplyChainBean.class);
        boolean okWuliu = false;
        for(int i=0;i<supplyChainBean.getData().size();i++) {
            if (supplyChainBean.getData().get(i).getCustomerId().equals(customerId)) {
                String customerType = supplyChainBean.getData().get(i).getCustomerType();
                if (customerType != null) {
                    SupplyChainDataMgr.setCustomerType(customerType);
                    if (customerType.equals("1") || customerType.equals("2")) {
                        okWuliu = true;
                    }
                    if (customerType.equals("2")) {
                        ll_head_kucun.setVisibility(View.GONE);
                    } else {
                        ll_head_kucun.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        SupplyChainAct act = (SupplyChainAct) getActivity();
        if(okWuliu){
            act.rl_whole_circle.setVisibility(View.GONE);
        }else{
            act.rl_whole_circle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRightButton(final TextView rightBtn) {
        // The right navigation button opens a customer chooser. The selection is stored in
        // SupplyChainDataMgr first, because every request and URL built afterwards reads the
        // customer from there.
        rightBtn.setBackgroundResource(R.drawable.supplychain_change_customer);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtils.showChangeCustomerChooserPopupWindow(getActivity(), rightBtn, new PopupWindowUtils.OnCustomerSelectedListener() {
                    @Override
                    public void onSelected(String cusNum, String cusName) {
                        SupplyChainDataMgr.setCustomerId(cusNum);
                        SupplyChainDataMgr.setCustomerName(cusName);
                        isHiddenWuliu(cusNum);

                        obtainInventoryInfo();

                        LogUtil.showLargeLog("customerId = "+cusNum);
                        LogUtil.showLargeLog("customerName = "+cusName);

                        getBadgeInfo();
                        // Reloads the page for the tab given by type: 1 reloads both parts-summary
                        // views, 2 the low-stock page, and 4 the overview. For 3 only the title
                        // changes, so the trend page keeps its previous customer's content until
                        // its tab is tapped again.
                        switch (type){
                            case 1:
                                naviBarTitle.setText("零件汇总-"+SupplyChainDataMgr.getCustomerName());
                                setFirst();
                                setSpare();
                                break;
                            case 2:
                                naviBarTitle.setText("低库存预警-"+SupplyChainDataMgr.getCustomerName());
                                setLow();
                                break;
                            case 3:
                                naviBarTitle.setText("库存趋势-"+SupplyChainDataMgr.getCustomerName());
                                break;
                            case 4:
                                naviBarTitle.setText("库存概况-"+SupplyChainDataMgr.getCustomerName());
                                setTv_tv_kucun_show();
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Which tab is active: 1 is parts summary, 2 low stock, 3 trend and 4 overview. It starts at
     * 1, but the click in setViews sets it to 4. The customer-switch handler reads it to decide
     * which page to reload.
     */
    int type = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_backward:
                // Clamped at 0, so a backward tap on the first month leaves the pager where it is.
                currentPage = currentPage - 1;
                if (currentPage < 0) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage);
                break;

            case R.id.ll_forward:
                currentPage = currentPage + 1;
                // Clamped at 2, the last of the three pages built in setViews.
                if (currentPage > 2) {
                    currentPage = 2;
                }
                viewPager.setCurrentItem(currentPage);
                break;

            case R.id.tv_scan_store1:
            case R.id.tv_scan_store2:
                // Opens the store scan list with pageType 1, so InventoryListAct receives no date
                // or customer extras on this path.
                Intent intent = new Intent(getActivity(),InventoryListAct.class);
                intent.putExtra("pageType",1);
                getActivity().startActivity(intent);
                break;

            case R.id.tv_low_kucun:
                // Each tab branch shows only its own container and gives its own tab the more
                // opaque blue (alpha CC against 99 for the others), then loads its page, logs the
                // operation locally and sets type.
                ll_kucun.setVisibility(View.GONE);
                ll_kucun_all.setVisibility(View.GONE);
                ll_low_kucun.setVisibility(View.VISIBLE);
                ll_show_kucun.setVisibility(View.GONE);
                tv_low_kucun.setBackgroundColor(Color.parseColor("#CC0079ff"));
                tv_kucun.setBackgroundColor(Color.parseColor("#990079ff"));
                tv_tv_kucun_all.setBackgroundColor(Color.parseColor("#990079ff"));
                tv_tv_kucun_show.setBackgroundColor(Color.parseColor("#990079ff"));

                naviBarTitle.setText("低库存预警-"+SupplyChainDataMgr.getCustomerName());
                setLow();
                dbHelper.insertOperation("智慧供应链", "库存管理", "低库存预警");
                type = 2;
                break;

            case R.id.tv_tv_kucun_all:
                ll_kucun.setVisibility(View.GONE);
                ll_kucun_all.setVisibility(View.VISIBLE);
                ll_low_kucun.setVisibility(View.GONE);
                ll_show_kucun.setVisibility(View.GONE);
                tv_low_kucun.setBackgroundColor(Color.parseColor("#990079ff"));
                tv_kucun.setBackgroundColor(Color.parseColor("#990079ff"));
                tv_tv_kucun_all.setBackgroundColor(Color.parseColor("#CC0079ff"));
                tv_tv_kucun_show.setBackgroundColor(Color.parseColor("#990079ff"));
                naviBarTitle.setText("零件汇总-"+SupplyChainDataMgr.getCustomerName());

                // Both halves of the parts-summary tab are loaded, web_all_first via setFirst and
                // web_all_second via setSpare.
                setFirst();
                setSpare();
                dbHelper.insertOperation("智慧供应链", "库存管理", "零件汇总");
                type = 1;
                break;

            case R.id.tv_kucun:
                ll_kucun.setVisibility(View.VISIBLE);
                ll_kucun_all.setVisibility(View.GONE);
                ll_low_kucun.setVisibility(View.GONE);
                ll_show_kucun.setVisibility(View.GONE);
                tv_low_kucun.setBackgroundColor(Color.parseColor("#990079ff"));
                tv_kucun.setBackgroundColor(Color.parseColor("#CC0079ff"));
                tv_tv_kucun_all.setBackgroundColor(Color.parseColor("#990079ff"));
                tv_tv_kucun_show.setBackgroundColor(Color.parseColor("#990079ff"));
                naviBarTitle.setText("库存趋势-"+SupplyChainDataMgr.getCustomerName());

                // The trend tab shows ll_kucun but reloads web_all_second through setSpare, which
                // also resets any part page that postWebDialog loaded there.
                setSpare();
                dbHelper.insertOperation("智慧供应链", "库存管理", "库存趋势");
                type = 3;
                break;

            case R.id.tv_kucun_show:
                ll_kucun.setVisibility(View.GONE);
                ll_kucun_all.setVisibility(View.GONE);
                ll_low_kucun.setVisibility(View.GONE);
                ll_show_kucun.setVisibility(View.VISIBLE);
                tv_low_kucun.setBackgroundColor(Color.parseColor("#990079ff"));
                tv_kucun.setBackgroundColor(Color.parseColor("#990079ff"));
                tv_tv_kucun_all.setBackgroundColor(Color.parseColor("#990079ff"));
                tv_tv_kucun_show.setBackgroundColor(Color.parseColor("#CC0079ff"));
                naviBarTitle.setText("库存概况-"+SupplyChainDataMgr.getCustomerName());
                dbHelper.insertOperation("智慧供应链","库存管理","库存概况");
                type = 4;
                // type is set before the page loads, so a customer switch made while this page is
                // loading already reloads the overview.
                setTv_tv_kucun_show();
                break;
        }

    }

    @Override
    public void saveLog() {

    }


    /**
     * 调用第三方APP
     */
    private void openOther(){
        boolean isInstall = isAppInstalled(getActivity(),PACKAGENAME);
        if(!isInstall){
            Toast.makeText(getActivity(),"没有安装智慧供应链app，请下载",Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse("https://fir.im/tzyc");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }else{
            LogUtil.showLargeLog("跳转智慧供应链账号="+ Utils.getUserId(getActivity()).toUpperCase());

            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(PACKAGENAME);
            intent.setAction("android.intent.action.VIEW");
            intent.putExtra("userName", "demo_user");
            intent.putExtra("userPwd", "PASSWORD_PLACEHOLDER");
            intent.putExtra("token", Utils.getLoginToken());
            startActivity(intent);
        }

    }


    private static final String PACKAGENAME = "com.renrirex.ccsmobile.android";

    /**
     * 判断 user 是否安装了应用
     * @param packageName 应用包名
     * @return true 为已经安装
     */
    public static boolean isAppInstalled(Activity activity, String packageName){
        // Reports whether a package is installed: getPackageInfo throws NameNotFoundException for
        // an unknown package, which turns found to false; otherwise it stays true.
        final PackageManager packageManager = activity.getPackageManager();
        boolean found = true;
        try {
            packageManager.getPackageInfo(packageName, 1);
        } catch (PackageManager.NameNotFoundException e){
            found = false;
        }
        return found;
    }
}

/*
 * Hosts a page in a WebView and connects it to the app. The subclass supplies the address through
 * getUrl, and a JavaScript bridge named AndroidInterface lets the page call back into the app.
 * Navigation is rerouted: tel and mailto links go to the dialer and the mail app, PDF links are
 * downloaded on a worker thread and opened in an external viewer, and any other link loads in the
 * same WebView. Bridge calls arrive on the WebView's JavaScript thread, so they post messages to
 * mHandler (what 1 for a JSON result, 10004 for a title), which OnReceiveHandlerMsg dispatches on
 * the handler's thread. The customer chooser button stores the picked customer in
 * SupplyChainDataMgr before reloading through isHiddenWuliu, and onDestroy deletes the downloaded
 * PDFs.
 */
package com.renrirex.commerceonline.webview;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ZoomButtonsController;

import com.renrirex.commerceonline.calendar.CustomActivity;
import com.renrirex.commerceonline.com.FileTool;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.ComplainListAc;
import com.renrirex.commerceonline.core.BaseFragment;
import com.renrirex.commerceonline.gesturepwd.act.UnlockGesturePasswordActivity;
import com.renrirex.commerceonline.model.SupplyChainBean;
import com.renrirex.commerceonline.supplychain.act.SupplyChainAct;
import com.renrirex.commerceonline.supplychain.dataMgr.SupplyChainDataMgr;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.google.gson.Gson;
import com.velnevik.email.R;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWebViewFragementForSupply extends BaseFragment {

    /**
     * Filled in findView from Utils.getLoginToken; both branches of the IS_TEST check make the
     * same call, so the flag does not change the value.
     */
    public String token = "";
    public WebView webView;
    /**
     * Set by the getshareMeg bridge call to the user name followed by the page's share text, or
     * reset to empty when that JSON cannot be parsed.
     */
    public String shareMsg = "";
    public Button btn_select;
    public LinearLayout ll_container;
    //头部View
    public View ll_top;
    /**
     * Folder last computed by ExistFileName; every call overwrites it.
     */
    private String path;
    /**
     * Page title received through the getTitle bridge call (message 10004); onResume puts it back
     * on the navigation bar and getWinTitle returns it.
     */
    private String title;
    /**
     * When true and the chosen customer's type is "1" or "2", isHiddenWuliu switches the activity
     * to invoicing instead of reloading this page.
     */
    public boolean isWuliu = false;

    public LinearLayout ll_loading;
    /**
     * Latest result of getUrl, refreshed on the first load and after each customer selection.
     */
    private String url;

    /**
     * 获取标题
     *
     * @return 返回标题
     */
    public String getWinTitle() {
        return title;
    }

    @Override
    protected int getLayoutId() {
        return com.renrirex.baoxiaodi.R.layout.webview_layout;
    }

    @Override
    protected void findView(View view) {
        if (ConstantData.IS_TEST) {
            token = Utils.getLoginToken();
        } else {
            token = Utils.getLoginToken();
        }
        webView = (WebView) view.findViewById(R.id.webview);
        btn_select = (Button) view.findViewById(com.renrirex.baoxiaodi.R.id.btn_select);
        // The customer id and name are stored before getUrl is called, so a getUrl that reads
        // SupplyChainDataMgr builds its address for the newly chosen customer.
        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWuliu){
                    LogUtil.showLargeLog("这是物流跟踪");
                }
                PopupWindowUtils.showChangeCustomerChooserPopupWindow(getActivity(), btn_select, new PopupWindowUtils.OnCustomerSelectedListener() {
                    @Override
                    public void onSelected(String customerId, String customerName) {
                        SupplyChainDataMgr.setCustomerId(customerId);
                        SupplyChainDataMgr.setCustomerName(customerName);
                        url = getUrl();
                        if (url != null) {
                            LogUtil.showLargeLog("baseWebViewUrl = " + url);
                            isHiddenWuliu(url,customerId);
                        }
                    }
                });
            }
        });
        ll_container = (LinearLayout) view.findViewById(com.renrirex.baoxiaodi.R.id.ll_container);
        ll_top = view.findViewById(com.renrirex.baoxiaodi.R.id.ll_top);
        ll_loading = ((LinearLayout) view.findViewById(com.renrirex.baoxiaodi.R.id.ll_loading));
        webView.setBackgroundColor(Color.WHITE);
        // An initial scale of 100 starts the page at 100 percent instead of letting the WebView
        // choose a scale.
        webView.setInitialScale(100);
        //允许JS操作
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        WebSettings.ZoomDensity dens;
        // Maps screen density to a default zoom: 120 dpi gives CLOSE, 160 gives MEDIUM and 240
        // gives FAR; any other density, such as 320 or 480, keeps MEDIUM.
        int zoom = mContext.getResources().getDisplayMetrics().densityDpi;
        dens = WebSettings.ZoomDensity.MEDIUM;
        switch (zoom) {
            case 120:
                dens = WebSettings.ZoomDensity.CLOSE;
                break;
            case 160:
                dens = WebSettings.ZoomDensity.MEDIUM;
                break;
            case 240:
                dens = WebSettings.ZoomDensity.FAR;
                break;
        }
        settings.setDefaultZoom(dens);

        //设置是否可缩放
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);

        // Runs after zoom is switched off above, so an override of webViewSettings can switch it
        // back on.
        webViewSettings();
        webView.requestFocus();
        // The page reaches these methods as window.AndroidInterface; only methods marked
        // @JavascriptInterface are callable from script.
        webView.addJavascriptInterface(new AndroidInterface(), "AndroidInterface");
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            // 错误处理
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // 加载错误的时候会调用，在这里对断网情况进行处理
                MyToast.showToast(getActivity(), "浏览的页面不存在");
            }

            //控制加载页面跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // The first four characters ("tel:") are cut off and the rest is rebuilt into a
                // dial Uri, so "tel:10086" opens the dialer with 10086 filled in; returning true
                // keeps the WebView from loading the link itself.
                if (!"".equals(url) && url.contains("tel:")) {
                    String number = url.substring(4, url.length());
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));
                    startActivity(intent);
                    return true;
                } else if (!"".equals(url) && url.contains("mailto:")) {
                    // Same pattern as the tel branch: the seven characters of "mailto:" are cut
                    // off and the address goes to a SENDTO intent.
                    String address = url.substring(7, url.length());
                    Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + address));
                    startActivity(intent);
                    return true;
                } else if (! "".equals(url) && url.endsWith(".pdf") && !url.contains("/baosteelonline/previewAttachement")) {
                    new Thread(new Runnable() {
                        public void run() {
                            // Keeps the last path segment as the file name, so
                            // ".../docs/report.pdf" is saved as report.pdf inside the
                            // ExistFileName folder.
                            String filename = url.substring(url.lastIndexOf("/") + 1);
                            Log.v("pdf文件名", filename);
                            filename = ExistFileName() + "/" + filename;
                            try {
                                URL detail = new URL(url);
                                URLConnection ur = detail.openConnection();
                                ur.getContentLength();
                                System.out.println("文件长度" + ur.getContentLength());
                                File file = new File(filename);
                                // A file already present under that name is opened without
                                // downloading again, so the earlier copy is what gets shown.
                                if (!file.exists()) {
                                    file.createNewFile();
                                    FileTool.saveDownload(ur, file);
                                    openPdfFile(file);
                                } else {
                                    openPdfFile(file);
                                }
                                // Message 10003 is sent after opening and 10009 on any exception;
                                // the switch in OnReceiveHandlerMsg handles neither code and sends
                                // both to its default branch.
                                mHandler.sendEmptyMessage(10003);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mHandler.sendEmptyMessage(10009);

                            }

                        }
                    }).start();
                    return true;
                } else if (!"".equals(url) && url.contains("mobilegp/") && url.contains(".pdf")) {
                    new Thread(new Runnable() {
                        public void run() {
                            String filename = url.substring(url.lastIndexOf("/") + 1);
                            Log.v("pdf文件名", filename);
                            filename = ExistFileName() + "/" + filename;
                            try {
                                URL detail = new URL(url);
                                URLConnection ur = detail.openConnection();
                                ur.getContentLength();
                                System.out.println("文件长度" + ur.getContentLength());
                                File file = new File(filename);
                                if (!file.exists()) {
                                    file.createNewFile();
                                    FileTool.saveDownload(ur, file);
                                    openPdfFile(file);
                                } else {
                                    openPdfFile(file);
                                }
                                mHandler.sendEmptyMessage(10003);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mHandler.sendEmptyMessage(10009);

                            }

                        }
                    }).start();
                    return true;
                } else {
                    // Every other link is loaded in this same WebView; true is returned because
                    // loadUrl has already started the navigation.
                    view.loadUrl(url);
                    return true;
                }
            }

            //页面开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("web链：" + url);
                // Runs on each page start: when online it shows the loading animation and calls
                // saveWebLog; when offline it shows a dialog whose button finishes the host
                // activity.
                if (BaseTools.checkNetWork(getActivity())) {
                    scaleBigAnimation();
                    saveWebLog(url);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("当前网络不可用,请稍后再试");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    });
                    builder.create().show();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading view, then calls the finishLoadUrl hook, which does nothing in
                // this class.
                scaleSmallAnimation();
                finishLoadUrl();
            }
        });
        //webview加载地址
        url = getUrl();
        // A null from getUrl leaves the WebView empty until a customer is chosen.
        if (url != null) {
            webView.loadUrl(url);
        }

        // Subclass hook, called once per findView after the first load has been requested.
        isShow();
    }

    public abstract void isShow();

    public abstract boolean isShowTopView();

    /**
     * Reads the JSON cached under the "supply" preference, finds the entries whose customerId
     * equals mFatherId, and stores each non-null customerType it finds, so the last match wins.
     * Type "1" or "2" hides the activity's rl_whole_circle. The host activity must be a
     * SupplyChainAct for the cast below. The url must already have a query string, because
     * "&customerType=" is appended directly: "...page?a=1" becomes "...page?a=1&customerType=2".
     */
    public void isHiddenWuliu(String url, String mFatherId) {
        String supplyjson = PreferencesUtil.getStringPreferences(getActivity(), "supply");
        Gson gson = new Gson();
        SupplyChainBean supply = gson.fromJson(supplyjson, SupplyChainBean.class);
        boolean isHidden = false;

        for (int i = 0; i < supply.getData().size(); i++) {
            if (supply.getData().get(i).getCustomerId().equals(mFatherId)) {
                String customerType = supply.getData().get(i).getCustomerType();
                if ( customerType!= null){
                    SupplyChainDataMgr.setCustomerType(customerType);
                    if (customerType.equals("1") || customerType.equals("2")) {
                        isHidden = true;
                    }
                }
            }
        }
        SupplyChainAct target = (SupplyChainAct) getActivity();

        if (isHidden) {
            target.rl_whole_circle.setVisibility(View.GONE);
            if (isWuliu){
                LogUtil.showLargeLog("跳转到进销存并隐藏物流跟踪");
                // With isWuliu set, a hidden customer type switches the activity to invoicing and
                // this page is not reloaded.
                target.jumpToInvoicingHiddenWuliu();
            }
            else {
                webView.loadUrl(url+"&customerType="+SupplyChainDataMgr.getCustomerType());
            }

        } else {
            target.rl_whole_circle.setVisibility(View.VISIBLE);
            webView.loadUrl(url+"&customerType="+SupplyChainDataMgr.getCustomerType());
        }
    }

    /**
     * Called from onPageStarted with each page address, but only when the network check passes.
     */
    public abstract void saveWebLog(String url);

    /**
     * Supplies the address to load; it is called again after each customer selection, and a null
     * result skips loading.
     */
    public abstract String getUrl();

    /**
     * 去除webView放大放小功能
     */
    public void setZoomControlGone(View webView) {
        Class classType;
        Field field;
        try {
            classType = WebView.class;
            field = classType.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(webView);
            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
            try {
                field.set(webView, mZoomButtonsController);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void OnReceiveHandlerMsg(Message msg) {
        super.OnReceiveHandlerMsg(msg);
        LogUtil.showLargeLog("msg=" + msg);
        // Only two codes do anything here: 1 carries a bridge JSON result, and 10004 carries a
        // page title that is stored and shown at once.
        switch (msg.what) {
            case 1:
                String resultJson = (String) msg.obj;
                handleWebResult(resultJson);
                break;
            case 10004:
                title = (String) msg.obj;
                naviBarTitle.setText(title);
                break;
            default:
                break;
        }
    }

    /**
     * webview 接口返回参数
     *
     * @param resultJson status:请求是否成功 1:成功 businessType:业务类型 result:业务参数
     */
    public void handleWebResult(String resultJson) {
        LogUtil.showLargeLog(resultJson);
        if (resultJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                String status = jsonObject.getString("status");
                if ("1".equals(status)) {
                    String businessType = jsonObject.getString("businessType");
                    if (businessType.equals("_blank")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        String url = null;
                        try {
                            // optString gives "" for a missing url, so an empty address is passed
                            // on rather than null.
                            url = URLDecoder.decode(result.optString("url"), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        String windowOrientation = result.optString("windowOrientation");
                        Intent intent = new Intent(getActivity(), CommonPlatformWebViewAct.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "");
                        intent.putExtra("windowOrientation", windowOrientation);
                        startActivity(intent);
                    } else if (businessType.equals("complain")) {
                        Intent intent = new Intent(getActivity(), ComplainListAc.class);
                        intent.putExtra("isJiaofu", false);
                        startActivity(intent);
                    } else if (businessType.equals("EVI")) {
                        CustomActivity.show(getActivity());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Methods of this class run on the WebView's JavaScript thread, not the main thread, so each
     * one hands UI work to mHandler or to webView.post.
     */
    public class AndroidInterface {

        @JavascriptInterface
        public void init(String json) {

        }

        @JavascriptInterface
        public void webResult(String json) {
            Message msg = new Message();
            msg.obj = json;
            msg.what = 1;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void getTitle(String json) {
            Message msg = new Message();
            msg.obj = json;
            msg.what = 10004;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void getObjectNo(String no) {
            Log.v("查看异议详情", "异议号:" + no);
            // Records that an objection's details were viewed, with its number, through dbHelper.
            dbHelper.insertOperation("异议跟踪", "查看异议详情", "异议号:" + no);

        }

        @JavascriptInterface
        public void reLogin() {
            getActivity().finish();
            Intent intent = new Intent();
            intent.setClass(getActivity(), UnlockGesturePasswordActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }

        /**
         * 获取web端分享内容
         *
         * @param json
         */
        @JavascriptInterface
        public void getshareMeg(String json) {
            System.out.println("shareMeg:" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // The value is not kept, but a missing "type" key throws, which sends the call to
                // the catch block and clears shareMsg.
                jsonObject.getString("type");
                String shareMeg = jsonObject.getString("shareMeg");
                shareMsg = Utils.getUserName(getActivity()) + shareMeg;
            } catch (JSONException e) {
                e.printStackTrace();
                shareMsg = "";
            }
        }


        @JavascriptInterface
        public void saveOperationLog(String jsonString) {
            LogUtil.showLargeLog("LogJson = " + jsonString);
            try {
                JSONObject object = new JSONObject(jsonString);
                // The page must send keys spelled exactly "firstMoudle", "secondMoudle",
                // "thirdMoudle" and "baiduLog"; if any is missing, nothing is logged. An entry
                // with an empty first module is skipped.
                String firstModule = object.getString("firstMoudle");
                String secondModule = object.getString("secondMoudle");
                String thirdModule = object.getString("thirdMoudle");
                object.getString("baiduLog");
                if (!"".equals(firstModule)) {
                    dbHelper.insertOperation(firstModule, secondModule, thirdModule);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void goBack() {
            // WebView history calls must run on the UI thread, so the bridge posts them. The
            // WebView goes back one page when it can, and otherwise the host activity finishes.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView.canGoBack()){
                        webView.goBack();
                    }else {
                        getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * pdf文件的存放目录
     */
    public String ExistFileName() {

        File file;
        if (BaseTools.hasSdCard()) {
            path = Environment.getExternalStorageDirectory() + "/bxd_pdf";
        } else {
            path = Environment.getDataDirectory() + "/data/" + Utils.getPackageName() + "/bxd_pdf";
        }
        // 创建文件路径
        file = new File(path);
        if (!file.exists()) {
            boolean created = file.mkdir();
            Log.v("mkdir", created + "");
        }
        return path;
    }

    public void openPdfFile(File file) {
        // Builds a file Uri for an external PDF viewer; the NEW_TASK flag is added because the
        // download thread calls this too.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ExistFileName recreates the folder if it is missing, then every file in it is deleted
        // and the folder itself is removed, so no downloaded PDF outlives the fragment.
        File file = new File(ExistFileName());
        if (file.exists()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    child.delete();
                }
            }
            file.delete();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Puts back the last title the page sent, in case the navigation bar lost it while the
        // fragment was paused.
        if (naviBarTitle != null && title != null) {
            naviBarTitle.setText(title);
        }
    }

    /**
     * 缩小并隐藏加载动画
     */
    public void scaleSmallAnimation() {
        // Shrinks the loading view and sets it to GONE only when the animation ends, so it stays
        // visible for the whole shrink.
        Animator loadingAnimator = AnimatorInflater.loadAnimator(getActivity(), com.renrirex.baoxiaodi.R.animator.animator_scale_small);
        loadingAnimator.setTarget(ll_loading);
        loadingAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        loadingAnimator.start();
    }

    /**
     * 放大并显示加载动画
     */
    public void scaleBigAnimation() {
        // Sets the loading view to VISIBLE when the animation starts, so it is on screen while it
        // grows.
        Animator loadingAnimator = AnimatorInflater.loadAnimator(getActivity(), com.renrirex.baoxiaodi.R.animator.animator_scale_big);
        loadingAnimator.setTarget(ll_loading);
        loadingAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ll_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        loadingAnimator.start();
    }

    /**
     * Default setting hook, called in findView after zoom is disabled; subclasses override it to
     * change settings.
     */
    public void webViewSettings() {
        webView.getSettings().setUseWideViewPort(true);
    }

    /**
     * Hook called after every page finishes loading; it does nothing here.
     */
    public void finishLoadUrl() {
    }
}

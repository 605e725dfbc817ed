/*
 * Hosts a WebView screen and connects page scripts to native screens. findViews sets up the view,
 * a chrome client for titles and file choosing, and a WebViewClient that routes each link. A link
 * may close the screen, open the dialer or mail app, be downloaded to a local folder and opened,
 * or be loaded in place. Page scripts call AndroidInterface on a WebView background thread, and UI
 * work is passed as Messages to handler or mHandler. OnReceiveHandlerMsg then sends JSON to
 * handleWebResult, which branches on businessType to open screens, share, or log out. The flags
 * isWebPageLoaded, isWebPageError and isPhoneWebMgrExit decide whether back uses WebView history,
 * finishes, or calls the page's PhoneWebMgr.goBack().
 */
package com.renrirex.commerceonline.webview;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.businessconfirmation.act.OtherDetailAc;
import com.renrirex.commerceonline.businessconfirmation.act.OtherDetailCanGoAc;
import com.renrirex.commerceonline.businessconfirmation.act.OtherDetailNoGoAc;
import com.renrirex.commerceonline.car.AdjustReservationCarAc;
import com.renrirex.commerceonline.car.CarAc;
import com.renrirex.commerceonline.car.CarAdministrationAc;
import com.renrirex.commerceonline.car.VehicleUsingAc;
import com.renrirex.commerceonline.check.HcCheckAc;
import com.renrirex.commerceonline.com.FileTool;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.json.JsonParser;
import com.renrirex.commerceonline.fwyz.activity.CaituAc;
import com.renrirex.commerceonline.fwyz.activity.CaptureActivity;
import com.renrirex.commerceonline.fwyz.activity.Product_FanWeiActOld;
import com.renrirex.commerceonline.gesturepwd.act.UnlockGesturePasswordActivity;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDBService;
import com.renrirex.commerceonline.interfaces.OnChangeUrlListener;
import com.renrirex.commerceonline.login.activity.GTXLoginActivity;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.net.http.ZhqService;
import com.renrirex.commerceonline.price.activity.PriceNotebookAct;
import com.renrirex.commerceonline.query.CustomerSearchAc;
import com.renrirex.commerceonline.utils.FileUtil;
import com.renrirex.commerceonline.utils.L;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.utils.ServiceRulesException;
import com.renrirex.commerceonline.webview.status.WebClient;
import com.renrirex.commerceonline.yhyb.widget.ShareContent;
import com.velnevik.icolleague2.common.MainActivity;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.BaseCallback;
import com.velnevik.icolleague2.utils.net.HttpUrlConnectDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpCallback so that ZhqService replies come back through done(), tagged with HcCheck
 * or dateMessage. Subclasses must supply getUrl, saveWebLog and isShowTopView.
 */
public abstract class BasePlatformWebViewActivity extends BaseNaviBarActivity implements HttpCallback {
    /**
     * Message code 2 has two meanings. On handler it makes the page settings JSON go to init. On
     * mHandler it means the login token expired and the gesture unlock screen is opened.
     */
    public static final int RELOGIN = 2;
    /**
     * 网页控件
     */
    public WebView webView;

    /**
     * Built by getshareMeg as the user name followed by the page's share text. It is reset to
     * empty when that JSON cannot be parsed.
     */
    public String shareMsg = "";
    /**
     * Read once in findViews. Both branches of the IS_TEST check call the same method, so the
     * token is the same in either mode.
     */
    public String token = "";
    private long lastTime = 0;
    /**
     * When true, init returns before applying the page's navigation settings, and a "_blank"
     * request opens CaituAc instead of CommonPlatformWebViewAct.
     */
    public boolean isShowRight = false;
    /**
     * Collects one request-log line per page start while product is 2. The whole list is written
     * out again on each start.
     */
    ArrayList<String> fileArrayList = new ArrayList<>();
    /**
     * Set false at every page start and true in onPageFinished. Together with isWebPageError and
     * isPhoneWebMgrExit it picks what the back button does.
     */
    public boolean isWebPageLoaded = false;
    public boolean isWebPageError = false;
    /**
     * Set true when the page script calls AndroidInterface.init, and reset at every page start.
     * While it is true, back is handed to the page's PhoneWebMgr.goBack().
     */
    public boolean isPhoneWebMgrExit = false;
    /**
     * When false, onPageStarted plays the loading overlay's grow animation for every online page
     * start.
     */
    boolean autoLogin;

    /**
     * Every started URL and every received title is appended here, including repeats. The script
     * goBack call drops the last entry of each list.
     */
    public ArrayList<String> urlList = new ArrayList<>();
    public ArrayList<String> titleList = new ArrayList<>();

    /**
     * Request code for the single-Uri openFileChooser overloads. The answer goes to mUploadMessage
     * in onActivityResult.
     */
    protected final static int FILECHOOSER_RESULTCODE = 0;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Passed as the request code when the scanner is started. onActivityResult compares it against
     * the result code, and a result code of 1 with non-null data is taken as a scan result.
     */
    protected final static int SCAN_RESULTCODE = 1;

    /**
     * Request code used by onShowFileChooser. Its result is delivered to uploadMessage on Lollipop
     * and newer.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    public ValueCallback<Uri[]> uploadMessage;

    /**
     * Set by the "appointmentCar" branch before the month's dates are requested. done() reads it,
     * with carType, when the reply arrives.
     */
    String carUUid;
    /**
     * Tags handed to ZhqService and returned as whereCallBack in done(), which uses them to tell
     * the two replies apart.
     */
    private final int HcCheck = 619;
    private final int dateMessage = 620;

    /**
     * Holds the last folder path computed by ExistFileName.
     */
    private String path;

    /**
     * Value 2 turns on request logging in onPageStarted. It is set through isProduc.
     */
    private int product = 1;//2表示产品赠送

    //默认导航条标题
    @Override
    public String getWinTitle() {
        // Null until a non-empty page title, a script getTitle call, or a subclass sets it.
        // onResume puts it back into the bar.
        return title;
    }

    private String title;

    /**
     * mHandler code for JSON sent by the page's webResult call. It ends in handleWebResult(String)
     * on the main thread.
     */
    public static final int WEBRESULT = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.webview_layout_centeropt;
    }

    @Override
    protected void getParentParas() {

    }

    public View ll_top;

    /**
     * Loading overlay, shown by scaleBigAnimation and hidden at the end of scaleSmallAnimation. A
     * back press while it is visible only shrinks it.
     */
    public LinearLayout ll_loading;
    private Button btn_another;
    public OnChangeUrlListener changeListener;
    /**
     * 1 opens CarAc and 2 opens CarAdministrationAc when the date reply reaches done(). Any other
     * value opens nothing.
     */
    int carType;

    @Override
    protected void findViews() {
        // Registered in the shared static list so that "closeNonCurrentWindow" can finish other
        // instances. onDestroy removes it again.
        activityList.add(this);
        if (ConstantData.IS_TEST) {
            token = Utils.getLoginToken();
        } else {
            token = Utils.getLoginToken();
        }
        final LinearLayout ll_main = (LinearLayout) findViewById(R.id.ll_main);
        // Runs on every layout pass of the root layout, so the page is told the keyboard state
        // each time the visible area changes.
        ll_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                ll_main.getWindowVisibleDisplayFrame(r);
                // The keyboard height is taken as the screen height minus the visible frame. For
                // example, a 2000 px root with a 1200 px visible frame gives 800, and the page
                // gets getAndroidKeyboardHeight('2000','800').
                final int heightDiff = ll_main.getRootView().getHeight() - (r.bottom - r.top);
                final int rootViewHeight = ll_main.getRootView().getHeight();
                Log.e("Keyboard Size, Size:", heightDiff + "");
                // Differences of 300 px or less, such as a status or navigation bar, are reported
                // as no keyboard with ('0','0').
                if (heightDiff > 300) {
                    if (null != webView) {
                        webView.loadUrl("javascript:getAndroidKeyboardHeight('" + rootViewHeight + "','" + heightDiff + "')");
                    }
                } else {
                    if (null != webView) {
                        try {
                            webView.loadUrl("javascript:getAndroidKeyboardHeight('0','0')");
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });
        btn_another = (Button) findViewById(R.id.btn_another);
        // The WebView id comes from a different R class than the other views in this layout.
        webView = (WebView) findViewById(com.velnevik.email.R.id.webview);
        ll_top = findViewById(R.id.ll_top);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        // 消除系统滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false); //取消垂直方向滚动条
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        webView.requestFocus();
        // From KitKat on, images load with the page. On older versions they are held back, and
        // onPageFinished turns loading back on so text renders first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true); //支持JS
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int mDensity = metrics.densityDpi;
        // Density maps to default zoom: low gives CLOSE, medium gives MEDIUM, high gives FAR. Any
        // other density, such as xhdpi, keeps MEDIUM.
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (mDensity) {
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
        webSettings.setDefaultZoom(zoomDensity);
        webSettings.setSupportZoom(true);
        // 设置内置的缩放控件。
        // 若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        // A wide viewport together with overview mode lets pages laid out for desktop width be
        // scaled to fit the screen at first load.
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // 设置显示缩放按钮（wap网页不支持）
        webSettings.setDisplayZoomControls(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        // This is the last of three cache-mode calls, so it wins. Any cached copy is used even
        // when expired, and the network is used only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置使用缓存模式

        // Page script reaches the methods below as window.AndroidInterface. Only methods marked
        // @JavascriptInterface are visible to it.
        webView.addJavascriptInterface(new AndroidInterface(), "AndroidInterface");

        webView.setWebChromeClient(new WebChromeClient() {
            // Every title is appended to titleList, even null or empty ones. Only a non-empty
            // title with isUseWebViewTitle set replaces the bar text and the stored title.
            public void onReceivedTitle(WebView view, String webTitle) {
                titleList.add(webTitle);
                if (webTitle != null && !"".equals(webTitle) && isUseWebViewTitle) {
                    title = webTitle;
                    winTitle.setText(webTitle);
                }

                super.onReceivedTitle(view, webTitle);
            }

            // These openFileChooser overloads match the hidden signatures older WebView builds
            // call for file inputs. Each one stores the callback and opens an image picker under
            // FILECHOOSER_RESULTCODE.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                BasePlatformWebViewActivity.this.startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }

            // Answers any callback still pending with null, so the earlier request is finished
            // before the new one replaces it.
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                // createIntent builds the picker intent from the page input's accept types and
                // mode.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // Returning false after clearing the callback tells WebView the chooser did
                    // not open. WebView then cancels the request itself.
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                BasePlatformWebViewActivity.this.startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                BasePlatformWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            // A failing URL containing ".goBack" is treated as a back request, going back in
            // history or closing the screen. Other failures go to the handleErrPage hook and a
            // toast.
            public void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {
                if (!"".equals(failingUrl) && failingUrl.contains(".goBack")) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    handleErrPage(v, errorCode, description, failingUrl);
                    MyToast.showToast(context, "加载失败，请重新尝试");
                }
            }

            // Checks run top to bottom and the first match wins. Returning true means the link was
            // handled here; returning false lets WebView load the URL itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.showLargeLog("url=" + url);
                // Hook that returns false here. A subclass can return true to take over the link
                // completely.
                if (isOpenNewWindow(url))
                    return true;
                // A URL containing the listed substring shows a refusal toast and closes the
                // screen.
                if (url.contains("ilovegirl")) {
                    toast("对不起，智慧圈不支持访问该网站");
                    finish();
                    return false;
                }
                if (url.contains("/closeWindow.html")) {
                    finish();
                    return false;
                }
                // URLs containing either of the next two substrings only show a warning toast, and
                // loading carries on in WebView.
                if (url.contains("alipay")) {
                    toast("您的手机底层被恶意攻击，请使用杀毒软件进行检测！");
                    return false;
                }
                if (url.contains("iqiyi")) {
                    toast("您的手机底层被恶意攻击，请使用杀毒软件进行检测！");
                    return false;
                }
                if (!"".equals(url) && url.contains(".doc")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    BasePlatformWebViewActivity.this.startActivity(intent);
                    return false;
                }
                if (!"".equals(url) && url.contains(".docx")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    BasePlatformWebViewActivity.this.startActivity(intent);
                    return false;
                }
                if (!"".equals(url) && url.contains(".xls")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    BasePlatformWebViewActivity.this.startActivity(intent);
                    return false;
                }
                if (!"".equals(url) && url.contains(".xlsx")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    BasePlatformWebViewActivity.this.startActivity(intent);
                    return false;
                }
                // substring(4) assumes "tel:" starts the URL. "tel:12345" becomes "12345", is
                // prefixed again and opened in the dialer, which shows the number without calling.
                if (!"".equals(url) && url.contains("tel:")) {
                    String dialNumber = url.substring(4, url.length());
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialNumber));
                    BasePlatformWebViewActivity.this.startActivity(intent);
                    return true;
                }
                // Same approach for mail: the seven characters of "mailto:" are cut off, and the
                // rest is sent to a compose screen.
                if (!"".equals(url) && url.contains("mailto:")) {
                    String dialEmail = url.substring(7, url.length());
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + dialEmail));
                    BasePlatformWebViewActivity.this.startActivity(intent);
                    return true;
                }
                // 下载文档并打开
                if (!"download.jsp".equals(url) && !"".equals(url) && url.contains(".doc")) {
                    final String finalUrl = url;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String filename = finalUrl.substring(finalUrl.lastIndexOf("/") + 1);
                            String filepath = ExistFileName() + "/" + filename;
                            try {
                                URL url1 = new URL(finalUrl);
                                URLConnection connection = url1.openConnection();
                                LogUtil.showLargeLog("doc文件=" + connection.getContentLength());
                                File file = new File(filepath);
                                // A file with the same name that is already in the folder is
                                // opened as it is, without being downloaded again.
                                if (!file.exists()) {//如果文件不存在
                                    file.createNewFile();//创建文件

                                    //读取大文件
                                    InputStream is = connection.getInputStream();
                                    byte[] buffer = new byte[1024];
                                    int len = 0;
                                    OutputStream os = new FileOutputStream(filepath);
                                    // Copies in 1 KB chunks until read returns -1 at the end of
                                    // the stream.
                                    while ((len = (is.read(buffer))) != -1) {
                                        os.write(buffer, 0, len);
                                    }
                                    os.close();
                                    is.close();
                                    if (filename.contains(".doc")) {
                                        // openMyFile starts the viewer directly from this worker
                                        // thread. If it throws, the catch below reports 10009.
                                        openMyFile(file);
                                    }
                                } else {
                                    if (filename.contains(".doc")) {
                                        openMyFile(file);
                                    }
                                }
                                // OnReceiveHandlerMsg here does not match 10003 or 10009. They are
                                // handled only through its super call.
                                mHandler.sendEmptyMessage(10003);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mHandler.sendEmptyMessage(10009);
                            }
                        }
                    }).start();
                    return false;
                }
                LogUtil.showLargeLog("fds=" + url);
                //判断不为空，不包含，fdfs
                if (!"download.jsp".equals(url) && !"".equals(url) && url.contains("fdfs/files/download")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    BasePlatformWebViewActivity.this.startActivity(intent);
                    mHandler.sendEmptyMessage(10003);
                    return false;
                }
                // Same download-then-open sequence as the ".doc" branch, for URLs containing
                // ".docx".
                if (!"download.jsp".equals(url) && !"".equals(url) && url.contains(".docx")) {
                    final String finalUrl = url;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String filename = finalUrl.substring(finalUrl.lastIndexOf("/") + 1);
                            String filepath = ExistFileName() + "/" + filename;
                            try {
                                URL url = new URL(finalUrl);
                                URLConnection connection = url.openConnection();
                                int all = connection.getContentLength();
                                System.out.println("文件长度" + all);
                                File file = new File(filepath);
                                if (!file.exists()) {//如果文件不存在
                                    file.createNewFile();//创建文件

                                    //读取大文件
                                    InputStream is = connection.getInputStream();
                                    byte[] buffer = new byte[1024];
                                    int len = 0;
                                    OutputStream os = new FileOutputStream(filepath);
                                    while ((len = (is.read(buffer))) != -1) {
                                        os.write(buffer, 0, len);
                                    }
                                    os.close();
                                    is.close();
                                    if (filename.contains(".docx")) {
                                        openMyFile(file);
                                    }
                                } else {
                                    if (filename.contains(".docx")) {
                                        openMyFile(file);
                                    }
                                }
                                mHandler.sendEmptyMessage(10003);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mHandler.sendEmptyMessage(10009);
                            }
                        }
                    }).start();
                    return false;
                }
                // Same download-then-open sequence, for URLs containing ".xlsx".
                if (!"download.jsp".equals(url) && !"".equals(url) && url.contains(".xlsx")) {
                    final String finalUrl = url;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String filename = finalUrl.substring(finalUrl.lastIndexOf("/") + 1);
                            String filepath = ExistFileName() + "/" + filename;
                            try {
                                URL url = new URL(finalUrl);
                                URLConnection connection = url.openConnection();
                                int all = connection.getContentLength();
                                System.out.println("文件长度" + all);
                                File file = new File(filepath);
                                if (!file.exists()) {//如果文件不存在
                                    file.createNewFile();//创建文件

                                    //读取大文件
                                    InputStream is = connection.getInputStream();
                                    byte[] buffer = new byte[1024];
                                    int len = 0;
                                    OutputStream os = new FileOutputStream(filepath);
                                    while ((len = (is.read(buffer))) != -1) {
                                        os.write(buffer, 0, len);
                                    }
                                    os.close();
                                    is.close();
                                    if (filename.contains(".xlsx")) {
                                        openMyFile(file);
                                    }
                                } else {
                                    if (filename.contains(".xlsx")) {
                                        openMyFile(file);
                                    }
                                }
                                mHandler.sendEmptyMessage(10003);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mHandler.sendEmptyMessage(10009);
                            }
                        }
                    }).start();
                    return false;
                }
                // Same download-then-open sequence, for URLs containing ".xls".
                if (!"download.jsp".equals(url) && !"".equals(url) && url.contains(".xls")) {
                    final String finalUrl = url;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String filename = finalUrl.substring(finalUrl.lastIndexOf("/") + 1);
                            String filepath = ExistFileName() + "/" + filename;
                            try {
                                URL url = new URL(finalUrl);
                                URLConnection connection = url.openConnection();
                                int all = connection.getContentLength();
                                System.out.println("文件长度" + all);
                                File file = new File(filepath);
                                if (!file.exists()) {//如果文件不存在
                                    file.createNewFile();//创建文件

                                    //读取大文件
                                    InputStream is = connection.getInputStream();
                                    byte[] buffer = new byte[1024];
                                    int len = 0;
                                    OutputStream os = new FileOutputStream(filepath);
                                    while ((len = (is.read(buffer))) != -1) {
                                        os.write(buffer, 0, len);
                                    }
                                    os.close();
                                    is.close();
                                    if (filename.contains(".xls")) {
                                        openMyFile(file);
                                    }
                                } else {
                                    if (filename.contains(".xls")) {
                                        openMyFile(file);
                                    }
                                }
                                mHandler.sendEmptyMessage(10003);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mHandler.sendEmptyMessage(10009);
                            }
                        }
                    }).start();
                    return false;
                }
                if (url.contains("alipays") && url.contains("bilibili") || "".equals(url) || !url.endsWith(".pdf") || url.contains("/baosteelonline/previewAttachement")) {
                    // Inside the branch, a mobilegp link that mentions ".pdf" but does not end
                    // with it, for example because of a query string, is still downloaded and
                    // opened as a PDF.
                    if (!"".equals(url) && url.contains("mobilegp/") && url.contains(".pdf")) {
                        final String finalUrl = url;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String filename = finalUrl.substring(finalUrl.lastIndexOf("/") + 1);
                                Log.v("pdf文件名", filename);
                                String filepath = ExistFileName() + "/" + filename;
                                try {
                                    URL url = new URL(finalUrl);
                                    URLConnection connection = url.openConnection();
                                    int all = connection.getContentLength();
                                    System.out.println("文件长度" + all);
                                    File file = new File(filepath);
                                    if (!file.exists()) {//如果文件不存在
                                        file.createNewFile();//创建文件

                                        //读取大文件
                                        FileTool.saveDownload(connection, file);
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
                    }
                    // The "hide" intent extra hides the top bar before each in-place load.
                    if (getIntent().getStringExtra("hide") != null) {
                        ll_top.setVisibility(View.GONE);
                    }
                    // The URL is loaded here and true is returned, so WebView does not load the
                    // same link a second time.
                    view.loadUrl(url);
                    // The customer service page gets a transparent top area and no title bar.
                    if (url.contains("customerService.html")) {
                        findViewById(R.id.ll_top).setBackgroundColor(Color.parseColor("#00000000"));
                        findViewById(R.id.ll_titleBar).setVisibility(View.GONE);
                        findViewById(R.id.ll_container).setBackgroundColor(Color.parseColor("#00000000"));
                    }
                    return true;
                } else {
                    // A URL ending in ".pdf" is saved with FileTool.saveDownload and opened in a
                    // PDF viewer. As above, an existing file of the same name is reused.
                    final String finalUrl1 = url;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String filename = finalUrl1.substring(finalUrl1.lastIndexOf("/") + 1);
                            Log.v("pdf文件名", filename);
                            String filepath = ExistFileName() + "/" + filename;
                            try {
                                URL url = new URL(finalUrl1);
                                URLConnection connection = url.openConnection();
                                int all = connection.getContentLength();
                                System.out.println("文件长度" + all);
                                File file = new File(filepath);
                                if (!file.exists()) {//如果文件不存在
                                    file.createNewFile();//创建文件

                                    //读取大文件
                                    FileTool.saveDownload(connection, file);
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
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // All three state flags reset on every navigation, including about:blank, which
                // then returns before any logging or URL tracking.
                isWebPageLoaded = false;
                isWebPageError = false;
                isPhoneWebMgrExit = false;
                if (url.equals("about:blank"))
                    return;

                // With product 2, each start appends one line of URL, time and user id. The whole
                // list is then written to a file whose name includes the time to the second.
                if (product == 2) {
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm:ss ");
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                        String str = formatter.format(curDate);
                        String loaddingTime = "请求网址=" + url + "\n请求时间=" + str + "\n用户id=" + Utils.getUserId(context) + "\n";
                        fileArrayList.add(loaddingTime);
                        new FileUtil().writeSDFile(fileArrayList.toString(), "产品赠送" + str);
                    } catch (ServiceRulesException e) {
                        e.printStackTrace();
                    }

                }
                // Kept for init, which passes it to WebClient as the page the nav bar settings
                // belong to.
                currentUrl = url;
                urlList.add(url);
                // When online, the overlay grows and the subclass logs the URL. When offline, a
                // dialog is shown whose only button closes the screen.
                if (BaseTools.checkNetWork(context)) {
                    if (!autoLogin) {
                        scaleBigAnimation();
                    }

                    saveWebLog(url);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }).start();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("当前网络不可用,请稍后再试");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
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
                // Undoes the image deferral set up in findViews for pre-KitKat devices, so images
                // load once the page is done.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                isWebPageLoaded = true;
                // The page has not called init, so it gave no nav settings. The right-hand buttons
                // are hidden unless CaituAc.index is set.
                if (!isPhoneWebMgrExit) {
                    LogUtil.showLargeLog("isPhoneWebMgrExit");
                    if (CaituAc.index == null) {
                        btn_right.setVisibility(View.INVISIBLE);
                        btn_another.setVisibility(View.GONE);
                    }
                }
                // The overlay shrinks, then the no-argument finishLoadUrl hook runs before the one
                // that takes the URL.
                scaleSmallAnimation();
                finishLoadUrl();
                finishLoadUrl(url);
            }


            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        });

        // False means loadPageUrl is already finishing the screen, so validUrl is skipped.
        if (!loadPageUrl()) {
            return;
        }
        validUrl();
    }

    /**
     * Loads getUrl() (an ERP redirect link is left to validUrl, as in BaseWebViewActivity) unless a
     * blocked host ("blackList" preference) is in it, in which case the
     * screen closes. Returns false when it closed the screen.
     */
    protected boolean loadPageUrl() {
        String url = getUrl();
        if (url != null && !url.contains("/renrirex_mobile/erpRedirect.do")) {
            List<String> blackList = (List<String>) PreferencesUtil.getPreferences(context, "blackList");
            if (blackList != null) {
                for (int i = 0; i < blackList.size(); i++) {
                    LogUtil.showLargeLog("blackListWebView=" + blackList.get(i));
                    if (url.contains(blackList.get(i))) {
                        finish();
                        toast("无法访问此网站");
                        return false;
                    }
                }
            }

            // A null URL, or one containing the ERP redirect path, is not loaded here, and the
            // method still returns true.
            webView.loadUrl(url);
        }
        return true;
    }


    /**
     * 获取Http请求状态
     *
     * @param url
     * @return
     */
    private int getRespStatus(String url) {
        HttpHead request;
        HttpClient client;
        HttpResponse response;
        int state = -1;
        try {
            request = new HttpHead(url);
            client = new DefaultHttpClient();
            response = client.execute(request);
            state = response.getStatusLine().getStatusCode();
        } catch (IOException e) {
            return state;
        }
        return state;
    }


    /**
     * 设置WebView的放大缩小控件Gone
     *
     * @param webView
     */
    public void setZoomControlGone(View webView) {

        Class<?> classType;

        Field field;

        try {

            classType = WebView.class;

            field = classType.getDeclaredField("mZoomButtonsController");

            field.setAccessible(true);

            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(webView);

            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);

            try {

                // The parameter shadows the field, so the value is set on the passed view. If that
                // view is not a WebView, the IllegalArgumentException is caught.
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
    public void done(String result, int whereCallBack) {
        switch (whereCallBack) {
            case HcCheck:
                PreferencesUtil.setPreferences(this, "HcCheck", result);
                Intent intentCheck = new Intent(this, HcCheckAc.class);
                startActivity(intentCheck);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case dateMessage:
                LogUtil
                        .showLargeLog("carType="+carType);
                LogUtil.showLargeLog("车辆预约日期数据=" + dateMessage);
                switch (carType) {
                    case 1:
                        PreferencesUtil.setPreferences(this, "CarDate", result);
                        Intent intent = new Intent(this, CarAc.class);
                        intent.putExtra("uuid", carUUid);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                    case 2:
                        PreferencesUtil.setPreferences(this, "CarDate", result);
                        Intent intent1 = new Intent(this, CarAdministrationAc.class);
                        intent1.putExtra("uuid", carUUid);
                        startActivity(intent1);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                }
                break;
        }
    }

    @Override
    public void error(String error) {

    }

    @Override
    protected void getShowData() {

    }

    /**
     * Applies a page's nav bar settings JSON, sent on the main thread through handler. It stops
     * early when the title contains ".pdf", when isShowRight is set, or when the title equals the
     * fixed product title.
     */
    public void init(String result) {
        LogUtil.showLargeLog("23333");
        try {
            JSONObject obj = new JSONObject(result);
            LogUtil.showLargeLog("顶部状态栏base=" + obj.toString());
            String title = "";
            // A JSON object without "title" falls back to the default app title for the early
            // checks.
            if (obj.has("title")) {
                title = obj.getString("title");
            } else {
                title = "智慧圈";
            }
            if (title.contains(".pdf")) {
                return;
            }

            if (isShowRight) {
                return;
            }
            final HtmlSettings winSet = (HtmlSettings) JsonParser.parseJsonToObject(HtmlSettings.class, obj, "");

            if (title.equals("明星产品")) {
                return;
            }
            // backWhere is cleared to "" whenever the JSON has no "backWhere" key, so an older
            // value never carries over.
            if (obj.has("backWhere")) {
                backWhere = obj.getString("backWhere");
            } else {
                backWhere = "";
            }
            if (null != winSet) {
                winTitle.setText(winSet.getTitle());
                // An empty colour string is skipped, and a bad one is caught. For example,
                // "#FF3366" colours the top bar, while "red1" throws and leaves it unchanged.
                if (!"".equals(winSet.getNavibarcolor())) {
                    try {
                        int color = Color.parseColor(winSet.getNavibarcolor());
                        findViewById(R.id.ll_top).setBackgroundColor(color);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // WebClient sets up the right-hand buttons from winSet. Its listener sends any URL
                // chosen from the title or a button back into this WebView.
                WebClient webClient = WebClient.getInstance(this, btn_right, btn_another, currentUrl, winSet, new OnChangeUrlListener() {
                    @Override
                    public void titleChangeUrl(String url) {
                        if (null != url) {
                            webView.loadUrl(url);
                        }
                    }

                    @Override
                    public void btnChangeUrl(String url) {
                        if (null != url) {
                            webView.loadUrl(url);
                        }
                    }
                }, getUrl(), getWinTitle());
                webClient.init();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public void setRightButton(TextView btnRight) {

    }

    /**
     * 是否允许WebView接收页面的Title
     *
     * @return
     */
    public boolean isAllowReceiveTitle() {
        return false;
    }

    /**
     * Used only by AndroidInterface.init. It carries code 2 to the main thread, where init applies
     * nav settings. The same code on mHandler means re-login instead.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    String webresult = (String) msg.obj;
                    init(webresult);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 是否加载新窗口
     *
     * @return
     */

    public boolean isOpenNewWindow(String url) {

        // Default hook: no URL is taken over. A subclass returning true ends
        // shouldOverrideUrlLoading at once with true.
        return false;
    }

    @Override
    protected void setViews() {
    }

    /**
     * 页面加载完成方法
     */
    public void finishLoadUrl() {
    }

    ;

    public void finishLoadUrl(String url) {
    }


    @Override
    protected void setViewsShow() {
    }


    /**
     * 是否显示顶部视图
     *
     * @return
     */
    public abstract boolean isShowTopView();

    /**
     * 页面加载出错时的处理
     */
    public void handleErrPage(WebView view, int errorCode, String description, String failingUrl) {

    }

    /**
     * Hook called after the first load in findViews. It still runs when loadPageUrl skipped the
     * ERP redirect URL.
     */
    public void validUrl() {
    }

    ;

    protected void saveLog() {
    }

    ;

    /**
     * Called on every page start while the network is available, with the URL being started.
     */
    public abstract void saveWebLog(String url);

    @Override
    protected void initViewDataMgr() {
    }

    ;

    public void hideTopBar() {
        // Fails if called before findViews has looked up ll_top.
        ll_top.setVisibility(View.GONE);
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    /**
     * Alternative setup that turns off the built-in zoom controls and uses single-column layout.
     * It is not part of findViews.
     */
    public void webViewSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * Methods here run on the WebView's JavaScript bridge thread, not the main thread. Those that
     * touch views or start screens post a Message instead of acting directly.
     */
    public class AndroidInterface {

        @JavascriptInterface
        public void goBack() {
            try {
                // The remove calls throw on empty lists. The catch ignores that, so finish still
                // runs.
                urlList.remove(urlList.size() - 1);
                titleList.remove(titleList.size() - 1);
            } catch (Exception e) {
            }
            finish();
        }

        @JavascriptInterface
        public void saveOperationLog(String operationLog) {
            // All four keys must be present or getString throws and nothing is stored. An empty
            // firstMoudle also stores nothing.
            try {
                JSONObject obj = new JSONObject(operationLog);
                String firstMoudle = obj.getString("firstMoudle");
                String secondMoudle = obj.getString("secondMoudle");
                String thirdMoudle = obj.getString("thirdMoudle");
                String baiduLog = obj.getString("baiduLog");
                if (!"".equals(firstMoudle)) {
                    dbHelper.insertOperation(firstMoudle, secondMoudle, thirdMoudle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void init(String result) {
            // The flag is set right away on the bridge thread, so back presses go to
            // PhoneWebMgr.goBack() even before handler applies the settings.
            isPhoneWebMgrExit = true;
            Message msg = handler.obtainMessage();
            msg.obj = result;
            msg.what = RELOGIN;
            msg.sendToTarget();
        }

        @JavascriptInterface
        public void getTitle(String result) {
            // Code 10004 makes OnReceiveHandlerMsg put the text into the bar and the title field.
            Message msg = new Message();
            msg.obj = result;
            msg.what = 10004;
            mHandler.sendMessage(msg);
        }

        /**
         * 获取异议处理编号并保存到数据库
         */
        @JavascriptInterface
        public void getObjectNo(String no) {
            Log.v("查看异议详情", "异议号:" + no);
            // Stores a fixed first and second module label, with the objection number as the
            // third.
            dbHelper.insertOperation("异议跟踪", "查看异议详情", "异议号:" + no);
        }

        @JavascriptInterface
        public void reLogin() {
            Message msg = new Message();
            msg.what = RELOGIN;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void getshareMeg(String msg) {
            System.out.println("shareMeg:" + msg);
            try {
                // Both "type" and "shareMeg" must be present. For example, user name "A" and
                // shareMeg "B" give shareMsg "AB".
                JSONObject obj = new JSONObject(msg);
                String type = obj.getString("type");
                String shareMeg = obj.getString("shareMeg");
                shareMsg = Utils.getUserName(context) + shareMeg;
            } catch (JSONException e) {
                e.printStackTrace();
                shareMsg = "";
            }

        }

        /**
         * 获取网页传来的车辆预约信息
         *
         * @param json
         */
        @JavascriptInterface
        public void getDataFromJs(String json) {
            // The hook runs on the bridge thread, so an override that changes views must post that
            // work to the main thread.
            getVehicleData(json);
        }

        @JavascriptInterface
        public void yell() {
            yell2SupplyChain();
        }

        /**
         * 获取网页返回的数据
         *
         * @param json
         */
        @JavascriptInterface
        public void webResult(String json) {
            // Sends the raw JSON string to handleWebResult(String) on the main thread through
            // WEBRESULT.
            Message msg = new Message();
            msg.obj = json;
            msg.what = WEBRESULT;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void communityLoaded() {
        }

        /**
         * 获取键盘高度
         */

        @JavascriptInterface
        public void getAndroidKeyboardHeight() {
        }
    }

    /**
     * 获取传来车辆信息的json
     *
     * @param json
     */
    public void getVehicleData(String json) {

    }

    /**
     * 供应链Yell
     */
    public void yell2SupplyChain() {

    }

    /**
     * 安卓与网页交互获取数据之后的方法
     *
     * @param obj
     */
    public void handleWebResult(JSONObject obj) {

    }

    /**
     * URL of the last page start other than about:blank.
     */
    private String currentUrl;

    /**
     * URL of the first page. loadPageUrl reads it and init passes it to WebClient.
     */
    public abstract String getUrl();

    public String backWhere = "";
    public boolean isUseWebViewTitle = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Every callback must be answered exactly once. A cancelled pick or missing intent answers
        // null, and the field is then cleared.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (resultCode == SCAN_RESULTCODE && intent != null) {// 扫描完成,回调此方法
            String code = intent.getStringExtra("code");
            L.d("setDimensionValue code = " + code);
            // A scanned code containing "http:" only runs an empty javascript: URL. Any other code
            // is sent to the page's setDimensionValue.
            if (code != null && code.contains("http:")) {
                webView.loadUrl("javascript:");
            } else {
                // 转义扫描内容，避免破坏JS字符串
                String safeCode = code == null ? null : code.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // Backslashes, quotes and line breaks are escaped so the value stays inside the
                // quotes. For example, a'b is sent as 'a\'b', and a null code becomes the text
                // 'null'.
                webView.loadUrl("javascript:setDimensionValue('" + safeCode + "')");
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult returns null when the picker was cancelled, and that still answers
                // the pending request.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage)
                    return;
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;

            } else
                Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void OnReceiveHandlerMsg(Message msg) {
        // The base class gets every message first, including the 10003 and 10009 download codes
        // that are not matched below.
        super.OnReceiveHandlerMsg(msg);
        switch (msg.what) {
            case WEBRESULT:
                String webJson = (String) msg.obj;
                handleWebResult(webJson);
                break;
            case 10004:
                title = (String) msg.obj;
                winTitle.setText(title);
                break;
            case RELOGIN:
                // finish is called before the unlock screen starts. NEW_TASK is added because the
                // intent is started through context.
                MyToast.showToast(context, "登录token已失效");
                finish();
                Intent gestIntent = new Intent();
                gestIntent.setClass(context, UnlockGesturePasswordActivity.class);
                gestIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(gestIntent);
                break;
            default:
                break;

        }
    }

    public void isProduc(int product) {
        this.product = product;
    }

    private void downloadtest(String path) {

        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "Please enter the legal url", Toast.LENGTH_SHORT).show();
        } else if (path.startsWith("http")) {
            LogUtil.showLargeLog("下载地址="+path);
            HttpUrlConnectDownload httpUrlConnectDownload = new HttpUrlConnectDownload(path, new BaseCallback() {

                @Override
                public void success(final String responseString,
                                    Response response, Object... args) {
                    // Both callbacks close the progress dialog through runOnUiThread, which is
                    // correct from any thread. On success the response is only logged.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.getInstance().cancelProgressDialog();
                            LogUtil.showLargeLog("pdfJson=" + responseString);
                        }
                    });
                }

                @Override
                public void fail() {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.getInstance().cancelProgressDialog();
                                Toast.makeText(context, "下载失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The dialog is shown before download starts, so a callback that arrives at once still
            // finds a dialog to close.
            DialogUtil.getInstance().showProgressDialog(this);
            httpUrlConnectDownload.download();
        } else {
            Toast.makeText(this, "Please enter the legal url", Toast.LENGTH_SHORT).show();
        }
    }


    private void sendEmail(String receviers, String filePath) {
        List<String> receiversList = new ArrayList<>();
        receiversList.add(receviers); // 可以添加多个地址
        ICContext.getInstance().getmICEmailController().sendEmail(this, "测试", filePath, new String[]{""}, null, null, receiversList);
    }

    /**
     * Expects {"status":"1","businessType":...,"result":...}. Any other status shows the "msg"
     * text as a toast, and a missing required key ends in a caught JSONException with no action.
     */
    public void handleWebResult(String json) {
        LogUtil.showLargeLog("webJson=" + json);
        if (null != json) {
            try {
                JSONObject obj = new JSONObject(json);
                String status = obj.getString("status");
                if ("1".equals(status)) {
                    String businessType = obj.getString("businessType");
                    if (businessType.equals("share")) {
                        JSONObject result = obj.getJSONObject("result");
                        String url = result.getString("url");
                        String content = result.getString("content");
                        String title = result.getString("title");
                        if (url.contains("?")) {
                            url += "&systemType=GTX";
                        } else {
                            url += "?systemType=GTX";
                        }
                        ShareContent shareContent = new ShareContent();
                        shareContent.setContent(content);
                        shareContent.setTitle(title);
                        shareContent.setUrl(url);
                        PopupWindowUtils.showPopupWindow_YGB(context, btn_right, shareContent);
                    } else if (businessType.equals("shareBtn")) {
                        JSONObject result = obj.getJSONObject("result");
                        String url = result.getString("url");
                        String content = "";
                        if (result.has("content")) {
                            content = result.getString("content");
                        }
                        String componentName = "";
                        if (result.has("componentName")) {
                            componentName = result.getString("componentName");
                        } else {
                            componentName = content;
                        }
                        String title = "";
                        if (result.has("title")) {
                            title = result.getString("title");
                        }
                        String shareTitle = "";
                        if (result.has("shareTitle")) {
                            shareTitle = result.getString("shareTitle");
                        } else {
                            shareTitle = title;
                        }
                        if (url.contains("?")) {
                            url += "&systemType=GTX";
                        } else {
                            url += "?systemType=GTX";
                        }
                        ShareContent shareContent = new ShareContent();
                        shareContent.setContent(componentName);
                        shareContent.setTitle(shareTitle);
                        shareContent.setUrl(url);
                        PopupWindowUtils.showPopupWindow_YGB(context, btn_right, shareContent);
                    } else if (businessType.equals("_sendEmail")) {
                        JSONObject result = obj.getJSONObject("result");
                        String pdfurl = result.getString("url");
                        LogUtil.showLargeLog("URL=" + pdfurl);
                        downloadtest(pdfurl);
                    } else if (businessType.equals("bindToken")) {
                        // Sends the current login token into the page by calling its bindToken
                        // function.
                        String token = Utils.getLoginToken();
                        String log = "javascript:bindToken('" + token + "')";
                        webView.loadUrl(log);
                        LogUtil.showLargeLog("bindToken");
                    } else if (businessType.equals("openPhone")) {
                        JSONObject result = obj.getJSONObject("result");
                        String phone = result.getString("phoneNumber");
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (businessType.equals("updateInformations")) {
                        JSONObject jsonObject = obj.getJSONObject("result");
                        Intent intent = new Intent(this, AdjustReservationCarAc.class);
                        intent.putExtra("carData", jsonObject.toString());
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else if (businessType.equals("appointmentCar")) {
                        JSONObject jsonObject = obj.getJSONObject("result");
                        // The uuid and carType 1 must be set before the request, because done()
                        // reads them when the month's dates come back.
                        carUUid = jsonObject.getString("uuid");
                        carType = 1;
                        getDateMessage(carUUid);
                    } else if (businessType.equals("carAdministration")) {
                        VehicleUsingAc.show(context);
                    } else if (businessType.equals("_shareCurrentPage")) {
                        JSONObject result = obj.getJSONObject("result");
                        // optString gives "" when "url" is missing, but "content" is required. The
                        // title falls back to the default app title.
                        String content = result.optString("url");
                        String name = result.getString("content");
                        String title = "智慧圈";
                        if (result.has("title")) {
                            title = result.getString("title");
                        }
                        Intent intent = new Intent(this, CaituAc.class);
                        intent.putExtra("url", content);
                        intent.putExtra("content", name);
                        intent.putExtra("title", title);
                        startActivity(intent);
                    } else if (businessType.equals("searchCustomer")) {
                        JSONObject jsonObject = obj.optJSONObject("result");
                        String keyword = jsonObject.getString("searchVal");
                        Intent intent = new Intent(context, CustomerSearchAc.class);
                        intent.putExtra("keyWord", keyword);
                        startActivity(intent);
                    } else if (businessType.equals("contractDetail")) {
                        JSONObject jsonObject = obj.optJSONObject("result");
                        handleWebResult(jsonObject);
                    } else if (businessType.equals("bgzx_community_takephoto")) {
                        JSONObject jsonObject = obj.getJSONObject("result");
                        String type = jsonObject.getString("type");
                        if (type.equals("antiFake")) {//扫二维码
                            // The scanner opens under SCAN_RESULTCODE, and its code comes back
                            // through onActivityResult.
                            startActivityForResult(new Intent(this, CaptureActivity.class).putExtra("flag", "sweep_community"), SCAN_RESULTCODE);
                        }
                    } else if (businessType.equals("bgzx_login")) {
                        finish();
                    } else if (businessType.equals("specifyPage")) {
                        finish();
                    } else if (businessType.equals("shareGTX")) {//共同体内部转发
                        JSONObject result = obj.getJSONObject("result");
                        String url = result.getString("url");

                        if (url.contains("?")) {
                            url += "&systemType=GTX";
                        } else {
                            url += "?systemType=GTX";
                        }
                        String content = result.getString("componentName");
                        ShareContent shareContent = new ShareContent();
                        shareContent.setContent(content);
                        shareContent.setTitle("智慧圈");
                        shareContent.setUrl(url);
                        PopupWindowUtils.showPopupWindow_YGB(context, btn_right, shareContent);
                    } else if (businessType.equals("openCustomerService")) {
                        Intent loadIntent = new Intent(context, CommonPlatformWebViewAct.class);
                        loadIntent.putExtra("title", "客服");
                        // The customer service URL carries the current login token as a query
                        // parameter.
                        loadIntent.putExtra("url", ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/find/find.action?type=KF&app_type=zhq&token=" + Utils.getLoginToken());
                        loadIntent.putExtra("hideTitleBar", true);
                        loadIntent.putExtra("hideTitleBar", true);
                        loadIntent.putExtra("isTranslucentStatus", false);
                        startActivity(loadIntent);
                    } else if (businessType.equals("antiFake")) {//防伪
                        startActivity(new Intent(this, Product_FanWeiActOld.class));
                    } else if (businessType.equals("warranty_verify")) {
                        startActivity(new Intent(this, CaptureActivity.class).putExtra("flag", "1"));
                    } else if (businessType.equals("starProduct")) {
                        JSONObject result = obj.getJSONObject("result");
                        String ysjsurl = result.optString("url");
                        Intent intent = new Intent(context, CaituAc.class);
                        intent.putExtra("url", ysjsurl);
                        startActivity(intent);
                    } else if (businessType.equals("researchPrice")) {
                        JSONObject result = obj.getJSONObject("result");
                        String ysjsurl = result.optString("url");
                        Intent intent = new Intent(context, PriceNotebookAct.class);
                        intent.putExtra("url", ysjsurl);
                        startActivity(intent);
                    } else if (businessType.equals("_openCommunity")) {
                        JSONObject result = obj.getJSONObject("result");
                        String communityUrl = null;
                        try {
                            communityUrl = URLDecoder.decode(result.optString("url"), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        communityUrl = communityUrl + "&access_token=" + Utils.getLoginToken();
                        Intent intentw = new Intent(context, CommonPlatformWebViewAct.class);
                        intentw.putExtra("url", communityUrl);
                        intentw.putExtra("title", "");
                        startActivity(intentw);
                    } else if (businessType.equals("_blank")) {
                        JSONObject result = obj.getJSONObject("result");
                        String communityUrl = null;
                        try {
                            communityUrl = URLDecoder.decode(result.optString("url"), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        String windowOrientation = result.optString("windowOrientation");
                        // An empty decoded URL opens nothing. Otherwise isShowRight picks CaituAc,
                        // or a CommonPlatformWebViewAct that is given the requested orientation.
                        if (!"".equals(communityUrl)) {
                            if (isShowRight) {
                                Intent intent = new Intent(context, CaituAc.class);
                                intent.putExtra("url", communityUrl);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, CommonPlatformWebViewAct.class);
                                intent.putExtra("url", communityUrl);
                                intent.putExtra("title", "");
                                intent.putExtra("windowOrientation", windowOrientation);
                                startActivity(intent);
                            }
                        }
                    } else if (businessType.equals("_dissentData")) {
                        // The result is read as a string and parsed again. tousuFlag "4", "8" and
                        // "7" open three detail screens with the same JSON, and any other flag
                        // opens nothing.
                        String tousu = obj.getString("result");
                        JSONObject jsonObject = new JSONObject(tousu);
                        String tousuFlag = jsonObject.getString("tousuFlag");
                        switch (tousuFlag) {
                            case "4":
                                Intent intent = new Intent(context, OtherDetailCanGoAc.class);
                                intent.putExtra("json", tousu);
                                startActivity(intent);
                                break;
                            case "8":
                                Intent intent1 = new Intent(context, OtherDetailNoGoAc.class);
                                intent1.putExtra("json", tousu);
                                startActivity(intent1);
                                break;
                            case "7":
                                Intent intent2 = new Intent(context, OtherDetailAc.class);
                                intent2.putExtra("json", tousu);
                                startActivity(intent2);
                                break;
                        }

                    } else if (businessType.equals("closeNonCurrentWindow")) {
                        if (OtherDetailCanGoAc.instance != null) {
                            OtherDetailCanGoAc.instance.finish();
                        }
                        // Goes backwards so removals do not shift entries still to be visited, and
                        // skips only the newest entry. For [A,B,C]: C is kept, B is finished, then
                        // A is finished, leaving [C].
                        for (int i = activityList.size() - 1; i >= 0; i--) {
                            if (i != activityList.size() - 1) {
                                activityList.get(i).finish();
                                activityList.remove(i);
                            }
                        }
                    } else if (businessType.equals("closeWindow")) {
                        finish();
                    } else if (businessType.equals("scanDimension")) {
                        Intent intent = new Intent(context, CaptureActivity.class);
                        intent.putExtra("codeReturn", true);
                        startActivityForResult(intent, SCAN_RESULTCODE);
                    } else if (businessType.equals("reLogin")) {
                        // All cache clearing shares one try block, so a failure skips the
                        // remaining clear steps but not the logout below.
                        try {
                            if (ICContext.getInstance().getMessageController() != null) {
                                ICContext.getInstance().getMessageController().disConnection();
                            }
                            CacheUtil.getInstance().clearToken();
                            CacheUtil.getInstance().setUserId("");
                            CacheUtil.getInstance().setChineseName("");
                            CacheUtil.getInstance().setNetWorkAvailable(false);
                            ICContext.getInstance().getAppStoreController().closeDB();
                            if (ICContext.getInstance().getmICEmailController() != null) { //清除邮箱
                                ICContext.getInstance().getmICEmailController().clearAllEmailAccount(context);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // exitApp reads the user id while building its request body, and the
                        // gesture password is deleted by the same id. Both must come before
                        // saveUserId clears it.
                        exitApp();
                        GesturePwdDBService.deleteGesturePwd(Utils.getUserId(context));
                        Utils.saveUserId(context, "");
                        getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("pwd", "").commit();
                        getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putBoolean("isCheck", false).commit();
                        Intent intent = new Intent(this, GTXLoginActivity.class);
                        startActivity(intent);
                        finish();
                        MainActivity.self.finish();
                        ExitApplication.getInstance(this).exit();
                        PreferencesUtil.setPreferences(context, "saveIndex", null);
                        PreferencesUtil.setPreferences(context, "homeIronList", null);
                    } else if (businessType.equals("closeHcCheck")) {
                        // Builds the current month in yyyyMM form, six digits of year then month,
                        // to ask whether that month's HcCheck was done.
                        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMM");
                        Date curDate1 = new Date(System.currentTimeMillis());//获取当前时间
                        String str1 = formatter1.format(curDate1);
                        LogUtil.showLargeLog("当前时间=" + str1);
                        HcCheck(str1);
                    }
                } else {
                    String errorMsg = obj.getString("msg");
                    MyToast.showToast(context, errorMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void exitApp() {
        // Stays "" if the package lookup fails, and is sent that way in the request.
        String versionName = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
//        deviceId:设备唯一标识 String
//        workNumber:工号 String
//        systemType:系统标识 String
// 此处是系统标识：GTX统一是；类型：String deviceType:android/ios String
//        version:版本号 String
        String body = "{" + "\"workNumber\"" + ":" + "\"" + Utils.getUserId(this) + "\"" +
                ",\"systemType\":\"GTX\",\"deviceId\":\"" +
                BaseTools.getDeviceId(this) + "\",\"deviceType\":\"" + "android" + "\"" + ",\"version\":\"" + versionName + "\"" + "}";
        // Both outcomes clear "indexList", so the local reset does not depend on the server reply.
        NetEngine.getInstance().send("http://webService.server.passwd.operatingPlatform.example", "exit", ConstantData.EXITAPP_URL, body, new NetCallBack() {
            @Override
            public void onSucess(Object result) {
                System.out.println(result);
                PreferencesUtil.setPreferences(context, "indexList", "");
            }

            @Override
            public void onFail(AppErr error) {
                PreferencesUtil.setPreferences(context, "indexList", "");
            }
        });
    }

    /**
     * 查看这个月是否进行了黑材盘点
     */
    private void HcCheck(String str) {

        // The reply arrives in done() with the HcCheck tag, which stores it and opens HcCheckAc.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/supplyChain/supplyChain!queryHcdjMainInfo.action" +
                "?yearMonth=" + str + "&token=" + Utils.getLoginToken();
        new ZhqService().getHcCheck(this, HcCheck, url);
    }

    private void communityClose() {
        finish();
    }

    /**
     * 获取车辆预约日期
     */
    private void getDateMessage(String uuid) {
//        ,token,staffId,yearMonth(请求当前月份的数据，格式yyyyMM)，carUuid
        String date = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
        // Requests the current month's reservations in yyyyMM form for the given car. The reply
        // arrives in done() with the dateMessage tag.
        date = simpleDateFormat.format(new Date());
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarReservationByMonth.action"
                + "?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context) + "&&yearMonth=" + date + "&carUuid=" + uuid;
        new ZhqService().getCarDate(this, dateMessage, url);
    }

    @Override
    public void onBackPressed() {
        // A back press while the overlay is showing only hides it, and a later press navigates.
        if (ll_loading != null && ll_loading.getVisibility() == View.VISIBLE) {
            scaleSmallAnimation();
            return;
        }
        // An error page, a page still loading, or a page that never called init uses WebView
        // history, closing the screen when there is none. Otherwise the page decides through
        // PhoneWebMgr.goBack().
        if (isWebPageError) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (!isWebPageLoaded) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (!isPhoneWebMgrExit) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            webView.loadUrl("javascript:" + "PhoneWebMgr" + ".goBack()");
        }
    }

    /**
     * 用pdf工具打开文件
     *
     * @param f
     */
    public void openPdfFile(File f) {
        // Called from download worker threads. NEW_TASK and a file Uri hand the saved file to a
        // PDF viewer.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(f);
        intent.setDataAndType(uri, "application/pdf");
        startActivity(intent);
    }

    private void openFile(File file) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            String type = com.velnevik.icolleague2.utils.FileUtil.getMIMEType(file);
            intent.setDataAndType(Uri.fromFile(file), type);
            startActivity(intent);
        } catch (Exception e) {
            // A missing viewer app throws when the activity starts, and this shows an install hint
            // instead of ending the call with an error.
            Toast.makeText(this, "请安装相关插件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds, without starting, a view intent that marks the file as an msword document.
     */
    public static Intent getWordFileIntent(String filePath) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, "application/msword");
        return intent;
    }

    /**
     * The MIME type is chosen from the file by FileUtil.getMIMEType. Errors are not caught here,
     * so in the download threads they lead to the 10009 message.
     */
    private void openMyFile(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = com.velnevik.icolleague2.utils.FileUtil.getMIMEType(file);
        intent.setDataAndType(Uri.fromFile(file), type);
        startActivity(intent);
    }

    public String ExistFileName() {

        // Uses bxd_pdf under external storage when BaseTools reports an SD card, and otherwise
        // under the app's data directory. mkdir makes only the last folder level.
        if (BaseTools.hasSdCard()) {
            path = Environment.getExternalStorageDirectory()
                    + "/bxd_pdf";

        } else {
            path = Environment.getDataDirectory() + "/data/"
                    + Utils.getPackageName() + "/bxd_pdf";
        }
        File folder = new File(path);
        boolean hss = folder.exists();
        if (!hss) {
            boolean ms = folder.mkdir();

            Log.v("mkdir", ms + "");
        }
        return path;
    }

    /**
     * The screen leaves the shared list, then WebView's cache is cleared including disk files.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityList.remove(this);
        webView.clearCache(true);
        File file = new File(ExistFileName());
        if (file != null) {
            if (file.exists()) {
                // File.delete removes a directory only when it is empty, so a folder still holding
                // downloads stays with its files.
                file.delete();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The cache is cleared each time the screen leaves the foreground, which works against the
        // cache-first mode set in findViews.
        webView.clearCache(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts the stored page title back, since the bar text may have been changed while the
        // screen was away.
        if (title != null && !"".equals(title)) {
            winTitle.setText(title);
        }
    }

    public void setLeftButton(TextView btnLeft) {
        // The left nav button makes the same choice as onBackPressed, but without the
        // loading-overlay check.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWebPageError) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else if (!isWebPageLoaded) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else if (!isPhoneWebMgrExit) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    webView.loadUrl("javascript:" + "PhoneWebMgr" + ".goBack()");
                }
            }
        });
    }

    public void scaleSmallAnimation() {
        Animator anim = AnimatorInflater.loadAnimator(this, R.animator.animator_scale_small);
        anim.setTarget(ll_loading);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay becomes GONE only when the shrink ends, so a cancelled shrink leaves
                // it visible.
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    public void scaleBigAnimation() {
        Animator anim = AnimatorInflater.loadAnimator(this, R.animator.animator_scale_big);
        anim.setTarget(ll_loading);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The overlay becomes visible as the grow starts, so the animation plays on a
                // shown view.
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
        anim.start();
    }

    /**
     * Static and shared by every instance. Each screen adds itself in findViews and stays listed
     * until onDestroy removes it or "closeNonCurrentWindow" finishes it.
     */
    public static List<BasePlatformWebViewActivity> activityList = new ArrayList<BasePlatformWebViewActivity>();
}

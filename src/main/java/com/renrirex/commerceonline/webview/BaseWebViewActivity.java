/*
 * An abstract Android activity that shows one web page in a WebView and connects that page to
 * native features. findViews sets up the WebView and installs a JavaScript bridge. It also adds a
 * chrome client that tracks page titles and a page client that sends tel, mailto and PDF links
 * elsewhere, and then it loads getUrl(). Bridge calls reach the UI thread through mHandler, and
 * OnReceiveHandlerMsg sends WEBRESULT JSON on to handleWebResult, which routes to sharing or to
 * other screens. urlList and titleList grow as pages start and titles arrive, and back navigation
 * pops them. The MyPosts and Share threads fill the Share* fields and report to handle, which
 * shows a share popup or a toast.
 */
package com.renrirex.commerceonline.webview;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.gesturepwd.act.UnlockGesturePasswordActivity;
import com.renrirex.commerceonline.price.activity.PriceNotebookAct;
import com.renrirex.commerceonline.share.QQShareDataMgr;
import com.renrirex.commerceonline.yhyb.widget.ShareContent;
import com.renrirex.customeraffairs.wxapi.WXEntryActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWebViewActivity extends BaseNaviBarActivity {
    /**
     * Message code that webResult posts to mHandler; OnReceiveHandlerMsg turns it into a
     * handleWebResult call with msg.obj as the JSON text.
     */
    public static final int WEBRESULT = 1;
    /**
     * webview控件
     */
    public WebView webView;
    public MyPosts mypost;
    /**
     * 分享的内容
     */
    public String ShareTitle;
    /**
     * 分享的内容
     */
    public String ShareUrl;
    /**
     * 分享的内容
     */
    public String ShareImageUrl;
    /**
     * Latest page title, set by onReceivedTitle and by the bridge's getTitle (through message
     * 10004); getWinTitle returns it, and it is null until the first title arrives.
     */
    private String title;
    /**
     * handle dismisses this dialog for both share outcomes, so it must be assigned before a
     * MyPosts or Share thread is started.
     */
    public ProgressDialog progressDialog;
    /**
     * 分享的内容
     */
    public String ShareContents;
    /**
     * Private what-codes for handle: ContentShares means the share data request failed (toast),
     * and ContentShare means the Share* fields are filled (popup).
     */
    private static final int ContentShares = 888;
    private static final int ContentShare = 999;
    /**
     * Set by the bridge's getshareMeg to the user name followed by the page's text; reset to ""
     * when that JSON cannot be parsed.
     */
    public String shareMsg = "";//系统回来的分享内容
    /**
     * Starts as getUrl() in findViews and is replaced on every onPageStarted, so it holds the URL
     * of the page that started loading most recently.
     */
    public String currentUrl;

    /**
     * Filled from Utils.getLoginToken() in findViews; both branches of the test flag read the same
     * source.
     */
    public String token = "";
    /**
     * Last directory computed by ExistFileName; it is rewritten on every call, so it reflects the
     * storage state at the time of that call.
     */
    private String path;
    /**
     * 头部view
     */
    public View ll_top;
    /**
     * 加载中view
     */
    public LinearLayout ll_loading;

    /**
     * One entry is added per onPageStarted; onBackPressed and the bridge's goBack remove the last
     * entry on each back step.
     */
    public ArrayList<String> urlList = new ArrayList<String>();
    /**
     * One entry is added per onReceivedTitle callback. Back navigation removes the last entry and
     * shows the new last one. For example, [A, B] becomes [A] and the bar shows A. With only one
     * entry, get(-1) throws, the catch absorbs it, and the bar keeps its text.
     */
    public ArrayList<String> titleList = new ArrayList<String>();

    @Override
    public String getWinTitle() {
        // Null until a title has been received or pushed by the page.
        return title;
    }

    /**
     * Background thread that POSTs two form fields to the share-info endpoint. On a normal reply
     * it parses title, content, shareurl and shareImgUrl into the Share* fields and posts
     * ContentShare to handle; on the sentinel reply it posts ContentShares. A network error or a
     * missing JSON key goes to the catch, and no message is posted.
     */
    public class MyPosts extends Thread {
        public void run() {
            super.run();
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("workNumber", Utils.getUserId(context)));
                params.add(new BasicNameValuePair("systemType", Utils.getUserId(context)));
                String url = "http://m.portal.example/idr/activity/getActivityShareInfo.action";
                String result = executeHttpPosts(url, params);
                // executeHttpPosts throws on network failure, so this sentinel comparison only
                // covers the reply it returns when the reader close fails.
                if (!"异常".equals(result)) {
                    JSONObject jb = new JSONObject(result);
                    ShareTitle = jb.getString("title");
                    ShareContents = jb.getString("content");
                    ShareUrl = jb.getString("shareurl");
                    ShareImageUrl = jb.getString("shareImgUrl");
                    // The fields are written before the message is sent, so handle on the UI
                    // thread reads the values just parsed.
                    Message m1 = new Message();
                    m1.what = ContentShare;
                    handle.sendMessage(m1);
                } else {
                    Message m1 = new Message();
                    m1.what = ContentShares;
                    handle.sendMessage(m1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the same request as MyPosts, but the reply is used only to choose the outcome. Both
     * branches put the same fixed title, text, link and image into the Share* fields. A normal
     * reply leads to the popup and the sentinel leads to the failure toast; thrown exceptions only
     * print.
     */
    public class Share extends Thread {
        public void run() {
            super.run();
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("workNumber", Utils.getUserId(context)));
                params.add(new BasicNameValuePair("systemType", Utils.getUserId(context)));
                String url = "http://m.portal.example/idr/activity/getActivityShareInfo.action";
                String result = executeHttpPosts(url, params);
                if (!"异常".equals(result)) {
                    ShareTitle = "慧创有礼";
                    ShareContents = "快来快来发红包啦\n邀请人:小慧\n你有一个慧创礼包未领取";
                    ShareUrl = "http://v.portal.example/game/hc/";
                    ShareImageUrl = "http://i.portal.example/creditManager/img/share_zl.png";
                    Message m1 = new Message();
                    m1.what = ContentShare;
                    handle.sendMessage(m1);
                } else {
                    ShareTitle = "慧创有礼";
                    ShareContents = "快来快来发红包啦\n邀请人:小慧\n你有一个慧创礼包未领取";
                    ShareUrl = "http://v.portal.example/game/hc/";
                    ShareImageUrl = "http://i.portal.example/creditManager/img/share_zl.png";
                    Message m1 = new Message();
                    m1.what = ContentShares;
                    handle.sendMessage(m1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created during construction with the no-argument Handler, so it runs on the activity's main
     * thread, where it is safe to touch progressDialog and views. Code 111 closes the activity;
     * the two share codes dismiss the dialog first and then show a toast or the share popup
     * anchored to ll_top.
     */
    private Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    finish();
                    break;
                case ContentShares:
                    progressDialog.dismiss();
                    Toast.makeText(context, "获取分享内容失败请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
                case ContentShare:
                    progressDialog.dismiss();
                    PopupWindowUtils.showPopupWindow_share(context, findViewById(R.id.ll_top), ShareTitle, ShareContents,
                            ShareUrl, ShareImageUrl);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters here: settings, the bridge and both clients are installed before the first
     * loadUrl, so the first page already gets the title, link and loading callbacks.
     */
    @Override
    protected void findViews() {
        if (ConstantData.IS_TEST) {
            token = Utils.getLoginToken();
        } else {
            token = Utils.getLoginToken();
        }
        webView = (WebView) findViewById(com.velnevik.email.R.id.webview);
        ll_top = findViewById(R.id.ll_top);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        webView.setBackgroundColor(Color.WHITE);
        // 100 means an initial scale of 100 percent.
        webView.setInitialScale(100);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // 根据屏幕密度选择默认缩放
        int scale = context.getResources().getDisplayMetrics().densityDpi;
        // Zoom is chosen by screen density: 160 dpi gives MEDIUM, 240 gives FAR and 120 gives
        // CLOSE. Any other density, such as 320 or 480, keeps the MEDIUM default set here.
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (scale) {
            case 160:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case 240:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case 120:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
        }
        webSetting.setDefaultZoom(zoomDensity);

        //不用网页自带的缩放按钮
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        //开启 DOM storage API 功能
        webSetting.setDomStorageEnabled(true);
        // Hook called after the base settings, so an override can change them; the default turns
        // on the wide viewport.
        webViewSettings();
        webView.requestFocus();
        // Page scripts reach AndroidInterface under that name; only its @JavascriptInterface
        // methods are callable, and they run off the UI thread.
        webView.addJavascriptInterface(new AndroidInterface(), "AndroidInterface");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String titles) {
                super.onReceivedTitle(view, titles);

                // Every title callback is recorded, even when the same page reports a title more
                // than once, so titleList can differ in length from urlList.
                titleList.add(titles);
                title = titles;
                if (titles == null || "".equals(titles)) {
                    winTitle.setText("");
                } else {
                    winTitle.setText(titles);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The subclass hook runs before the default WebViewClient error handling.
                handleErrPage(view, errorCode, description, failingUrl);
                super.onReceivedError(view, errorCode, failingUrl, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                // The text after the first four characters becomes the dial number, so the scheme
                // must be at the start. For example, "tel:123" becomes "123" and then the dial Uri
                // "tel:123".
                if (!"".equals(url) && url.contains("tel:")) {
                    String url1 = url.substring(4, url.length());
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url1));
                    startActivity(intent);
                    return true;
                }
                // Drops the seven-character scheme and rebuilds it, so "mailto:x" gives the SENDTO
                // Uri "mailto:x".
                if (!"".equals(url) && url.contains("mailto:")) {
                    String url2 = url.substring(7, url.length());
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + url2));
                    startActivity(intent);
                    return true;
                }
                // Compares everything from the last dot onward. For example, ".../a.pdf" gives
                // ".pdf" and matches, while ".../a.pdf?id=1" gives ".pdf?id=1" and does not. The
                // previewAttachement path is excluded here and falls through to the later checks.
                if (!"".equals(url) && url.substring(url.lastIndexOf(".")).equals(".pdf") && !url.contains("/baosteelonline/previewAttachement")) {//判断是否是pdf文件如果是，则使用下载的预览
                    // The network and file work runs on its own thread, since this callback is on
                    // the UI thread. The thread reports to mHandler with 10003 after the PDF is
                    // opened, or with 10009 if any step throws.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String fileStr = url;
                            // The file name is the last path segment; for example,
                            // ".../files/report.pdf" gives "report.pdf".
                            String filename = fileStr.substring(fileStr.lastIndexOf("/") + 1);
                            Log.v("pdf文件名", filename);
                            String filepath = ExistFileName() + "/" + filename;
                            URL mUrl = null;
                            try {
                                mUrl = new URL(url);
                                URLConnection conn = mUrl.openConnection();
                                conn.getContentLength();
                                System.out.println("文件长度" + conn.getContentLength());
                                File file = new File(filepath);
                                // A file already saved under that name is opened without
                                // downloading again, so two URLs ending in the same segment share
                                // one local file.
                                if (!file.exists()) {
                                    file.createNewFile();
                                    InputStream is = conn.getInputStream();
                                    byte[] bs = new byte[1024];
                                    int len;
                                    OutputStream os = new FileOutputStream(filepath);
                                    // Copies in 1024-byte chunks and writes only the len bytes
                                    // that were actually read, until read returns -1 at end of
                                    // stream.
                                    while ((len = is.read(bs)) != -1) {
                                        os.write(bs, 0, len);
                                    }
                                    os.close();
                                    is.close();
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
                    return false;
                }
                // Also catches PDF links that the suffix test misses, such as mobilegp URLs with a
                // query after ".pdf". The download, cache and open steps are the same as in the
                // branch above.
                if (!"".equals(url) && url.contains("mobilegp/") && url.contains(".pdf")) {//判断是否是pdf文件如果是，则使用下载的预览
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String fileStr = url;
                            String filename = fileStr.substring(fileStr.lastIndexOf("/") + 1);
                            Log.v("pdf文件名", filename);
                            String filepath = ExistFileName() + "/" + filename;
                            URL mUrl = null;
                            try {
                                mUrl = new URL(url);
                                URLConnection conn = mUrl.openConnection();
                                conn.getContentLength();
                                System.out.println("文件长度" + conn.getContentLength());
                                File file = new File(filepath);
                                if (!file.exists()) {
                                    file.createNewFile();
                                    InputStream is = conn.getInputStream();
                                    byte[] bs = new byte[1024];
                                    int len;
                                    OutputStream os = new FileOutputStream(filepath);
                                    while ((len = is.read(bs)) != -1) {
                                        os.write(bs, 0, len);
                                    }
                                    os.close();
                                    is.close();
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
                    return false;
                }

                // Every other URL is loaded in this WebView, so links stay inside the activity
                // instead of opening a browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                currentUrl = url;
                urlList.add(url);
                System.out.println("web链：" + url);
                if (BaseTools.checkNetWork(context)) {
                    scaleBigAnimation();
                    saveWebLog(url);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("当前网络不可用,请稍后再试");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
                // Hides the loading panel, then calls both finish hooks, the no-argument one
                // first.
                scaleSmallAnimation();
                finishLoadUrl();
                finishLoadUrl(url);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        });

        // 判断url是否保密链接，保密链接需要自动登陆后跳转
        String url = getUrl();
        // The first load is skipped when getUrl() returns null or an erpRedirect URL, leaving
        // those cases to the subclass. validUrl runs in every case, after any load.
        currentUrl = url;
        if (url != null && !url.contains("/renrirex_mobile/erpRedirect.do")) {
            webView.loadUrl(currentUrl);
        }
        validUrl();
    }

    /**
     * Default hook body; subclasses that override it take over the wide-viewport setting.
     */
    public void webViewSettings() {
        webView.getSettings().setUseWideViewPort(true);
    }

    /**
     * @param webView gone ZoomButtons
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
    protected void setViewsShow() {
    }

    @Override
    protected void OnReceiveHandlerMsg(Message msg) {
        // The base class handles the message first. Then WEBRESULT carries the page's JSON to
        // handleWebResult, and 10004 carries a title pushed by the bridge's getTitle. Other codes,
        // such as 10003 and 10009 from the PDF threads, only reach the superclass.
        super.OnReceiveHandlerMsg(msg);
        switch (msg.what) {
            case WEBRESULT:
                handleWebResult((String) msg.obj);
                break;
            case 10004://根据网页上的标题修改右上角的标题
                title = (String) msg.obj;
                winTitle.setText(title);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the loading panel is visible, Back only hides it and does not navigate; a second
        // Back is needed to go back or to close.
        if (ll_loading != null && ll_loading.getVisibility() == View.VISIBLE) {
            scaleSmallAnimation();
        } else if (webView.canGoBack()) {
            webView.goBack();
            try {
                // Keeps the history lists in step with the WebView: the last URL and title are
                // removed, and the title that is now last is shown.
                urlList.remove(urlList.size() - 1);
                titleList.remove(titleList.size() - 1);
                String tit = titleList.get(titleList.size() - 1);
                winTitle.setText(tit);
            } catch (Exception e) {

            }
        } else {
            finish();
        }
    }

    /**
     * 用外部程序打开pdf文件
     */
    public void openPdfFile(File f) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(f);
        intent.setDataAndType(uri, "application/pdf");
        startActivity(intent);

    }

    /**
     * Uses a bxd_pdf folder on external storage when an SD card is present, or else under the
     * app's data directory. mkdir creates only the last folder level. The path is returned even
     * when mkdir reports false.
     */
    public String ExistFileName() {
        //判断SD卡是否存在
        if (BaseTools.hasSdCard()) {
            path = Environment.getExternalStorageDirectory() + "/bxd_pdf";
        } else {//不存在就手机内部空间
            path = Environment.getDataDirectory() + "/data/" + Utils.getPackageName() + "/bxd_pdf";
        }
        File directory = new File(path);
        if (!directory.exists()) {
            boolean isMkDirSucc = directory.mkdir();
            Log.v("mkdir", "" + isMkDirSucc);
        }
        return path;
    }

    @Override
    protected void onDestroy() {
        // Removes the PDF folder on exit. File.delete does not remove a directory that still holds
        // files, so this only succeeds when the folder is empty.
        super.onDestroy();
        File file = new File(ExistFileName());
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes and pauses the WebView together with the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    /**
     * webview附加的js的类
     */
    public class AndroidInterface {
        //js公用事件处理
        @JavascriptInterface
        public void init(String json) {


        }

        @JavascriptInterface
        public void webResult(String json) {
            // Bridge methods run on a background thread, so the JSON is handed to mHandler and
            // handled on the UI thread.
            Message msg = new Message();
            msg.obj = json;
            msg.what = WEBRESULT;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void goBack() {
            // The back step is posted to the WebView's thread because the bridge call arrives on a
            // background thread. It follows the same steps as onBackPressed, without the
            // loading-panel check.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        try {
                            urlList.remove(urlList.size() - 1);
                            titleList.remove(titleList.size() - 1);
                            String tit = titleList.get(titleList.size() - 1);
                            winTitle.setText(tit);
                        } catch (Exception e) {

                        }
                    } else {
                        finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void getTitle(String title_str) {
            // Sent as message 10004 so that OnReceiveHandlerMsg updates title and winTitle on the
            // UI thread.
            Message msg = new Message();

            msg.obj = title_str;
            msg.what = 10004;
            mHandler.sendMessage(msg);

        }

        //js记录log
        @JavascriptInterface
        public void getObjectNo(String title_str) {

            // Logs the number and stores an operation record with fixed first and second labels
            // and the number as the third.
            Log.v("查看异议详情", "异议号:" + title_str);
            dbHelper.insertOperation("异议跟踪", "查看异议详情", "异议号:" + title_str);
        }

        // js记录log
        @JavascriptInterface
        public void saveOperationLog(String json) {
            // All four keys must be present, or getString throws and nothing is recorded. For
            // example, {"firstMoudle":"A","secondMoudle":"B","thirdMoudle":"C","baiduLog":""}
            // records ("A", "B", "C"). An empty firstMoudle records nothing.
            LogUtil.showLargeLog("LogJson = " + json);
            try {
                JSONObject object = new JSONObject(json);
                String firstMoudle = object.getString("firstMoudle");
                String secondMoudle = object.getString("secondMoudle");
                String thirdMoudle = object.getString("thirdMoudle");
                String baiduLog = object.getString("baiduLog");
                if (!"".equals(firstMoudle)) {
                    dbHelper.insertOperation(firstMoudle, secondMoudle, thirdMoudle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //推出重新登陆
        @JavascriptInterface
        public void reLogin() {
            // Closes this page, then starts the gesture unlock screen as a new task using context.
            finish();
            Intent toLogin = new Intent();
            toLogin.setClass(context, UnlockGesturePasswordActivity.class);
            toLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(toLogin);
        }

        //获取分享所需数据
        @JavascriptInterface
        public void getshareMeg(String shareMegs) {
            // Both "type" and "shareMeg" must be present. On success shareMsg becomes the user
            // name followed by shareMeg; on a JSON error it is cleared to "".
            try {
                System.out.println("shareMeg:" + shareMegs);
                JSONObject jb = new JSONObject(shareMegs);
                String types = jb.getString("type");
                String shareMeg = jb.getString("shareMeg");
                shareMsg = Utils.getUserName(context) + shareMeg;
            } catch (JSONException e) {
                shareMsg = "";
                e.printStackTrace();
            }
        }

        //获取web端传送过来的数据
        @JavascriptInterface
        public void getDataFromJs(String data) {
            // Passes the raw string to the getVehicleData hook, still on the bridge thread.
            getVehicleData(data);
        }

        @JavascriptInterface
        public void yell() {
            // Forwards to the yell2SupplyChain hook, whose default body does nothing.
            yell2SupplyChain();
        }
    }

    /**
     * 向供应链吼一嗓子
     */
    public void yell2SupplyChain() {

    }


    /**
     * Expects JSON such as {"status":"1","businessType":...,"result":...}. Any other status shows
     * the "msg" value as a toast. With researchPrice, the url inside the result object opens
     * PriceNotebookAct. With share, the inner "type" picks the channel. A null input does nothing,
     * and a missing outer key is caught and only printed.
     */
    public void handleWebResult(String result) {
        if (result != null) {
            try {
                JSONObject res = new JSONObject(result);
                String st = res.getString("status");

                LogUtil.showLargeLog("BaseWebAc回调=" + res.toString());
                if ("1".equals(st)) {

                    String type = res.getString("businessType");
                    if (type.equals("researchPrice")) {//准备价格界面的选择物料router
                        JSONObject result1 = res.getJSONObject("result");
                        String url1 = result1.optString("url");
                        Intent toPrice = new Intent(context, PriceNotebookAct.class);
                        toPrice.putExtra("url", url1);
                        startActivity(toPrice);
                    }
                    if (type.equals("share")) {
                        String title = null, content = null, url = null, mess = null;
                        String type1 = null;
                        try {
                            // The result is read as a string and parsed again. If that fails, the
                            // values read so far stay, type1 may stay null, and then none of the
                            // branches below runs.
                            String result1 = res.getString("result");
                            JSONObject jb = new JSONObject(result1);
                            type1 = jb.getString("type");
                            content = jb.getString("content");
                            title = jb.getString("title");
                            url = jb.getString("url");
                            mess = jb.getString("mess");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // wx and wx_circle both open WXEntryActivity with the same extras, except
                        // that isToCircle is false or true. Each channel also records a
                        // recommendation entry in dbHelper.
                        if ("wx".equals(type1)) {
                            Intent intent = new Intent(this, WXEntryActivity.class);
                            intent.putExtra("share", true);
                            intent.putExtra("shareTitle", title);
                            intent.putExtra("shareUrl", url);
                            intent.putExtra("shareContent", content);
                            intent.putExtra("isToCircle", false);
                            intent.putExtra("imageurl", mess);
                            intent.putExtra("panduan", "2");
                            dbHelper.insertOperation(title, "推荐", "微信推荐");
                            startActivity(intent);
                        } else if ("wx_circle".equals(type1)) {
                            Intent intent = new Intent(this, WXEntryActivity.class);
                            intent.putExtra("share", true);
                            intent.putExtra("shareTitle", title);
                            intent.putExtra("shareUrl", url);
                            intent.putExtra("shareContent", content);
                            intent.putExtra("imageurl", mess);
                            intent.putExtra("isToCircle", true);
                            intent.putExtra("panduan", "2");
                            dbHelper.insertOperation(title, "推荐", "微信朋友圈推荐");
                            startActivity(intent);
                        } else if ("qq".equals(type1)) {
                            ShareContent shareContent = new ShareContent();
                            shareContent.setTitle(title);
                            shareContent.setContent(content);
                            shareContent.setUrl(url);
                            shareContent.setImageUrl(mess);
                            QQShareDataMgr.getInstance(this);
                            QQShareDataMgr.doShareToQQ(shareContent);
                            dbHelper.insertOperation(title, "推荐", "qq推荐");
                        } else if ("qZone".equals(type1)) {
                            ShareContent shareContent = new ShareContent();
                            shareContent.setTitle(title);
                            shareContent.setContent(content);
                            shareContent.setUrl(url);
                            shareContent.setImageUrl(mess);
                            QQShareDataMgr.getInstance(this);
                            QQShareDataMgr.doShareToQzone(shareContent);
                            dbHelper.insertOperation(title, "推荐", "qq空间推荐");
                        } else if ("DX".equals(type1)) {
                            dbHelper.insertOperation(title, "推荐", "短信推荐");
                        } else if ("CD".equals(type1)) {
                            dbHelper.insertOperation(title, "推荐", "二维码推荐");
                        } else if ("BC".equals(type1)) {
                            finish();
                        }
                    }
                } else {
                    MyToast.showToast(context, res.getString("msg"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.webview_layout;
    }

    public void scaleSmallAnimation() {
        // A new animator is inflated on every call. The panel is set to GONE only when the shrink
        // animation ends, so it stays visible, and onBackPressed still treats it as loading, until
        // then.
        Animator animator = AnimatorInflater.loadAnimator(this, R.animator.animator_scale_small);
        animator.setTarget(ll_loading);
        animator.addListener(new Animator.AnimatorListener() {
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
        });//这里是addListener
        animator.start();
    }

    public void scaleBigAnimation() {
        // The panel becomes VISIBLE when the grow animation starts, so it is already shown while
        // it scales up.
        Animator animator = AnimatorInflater.loadAnimator(this, R.animator.animator_scale_big);
        animator.setTarget(ll_loading);
        animator.addListener(new Animator.AnimatorListener() {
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
        });//这里是addListener
        animator.start();
    }

    /**
     * 获取url
     *
     * @return
     */
    public abstract String getUrl();

    /**
     * 保存日志
     *
     * @param url
     */
    public abstract void saveWebLog(String url);

    /**
     * 是否显示标题
     *
     * @return
     */
    public abstract boolean isShowTopView();

    /**
     * 是否获取并显示标题
     *
     * @return
     */
    public boolean isAllowReceiveTitle() {
        // Default answer for subclasses is false.
        return false;
    }

    /**
     * 检查Url是否有效
     */
    public void validUrl() {
        // Hook called at the end of findViews, after any first load; the default does nothing.
        return;
    }

    /**
     * 处理网页加载错误界面
     */
    public void handleErrPage(WebView view, int errorCode, String description, String failingUrl) {
        // Hook called from onReceivedError before the default handling; the default does nothing.
        return;
    }

    /**
     * Receives the raw string from getDataFromJs on the bridge thread; the default ignores it.
     */
    public void getVehicleData(String data) {

    }

    /**
     * Sends params as a form-encoded POST and reads the body line by line, adding the platform
     * line separator after each line. It then URL-decodes the whole body as UTF-8, so "x+y%21"
     * becomes "x y!" followed by the separator. Any failure closes the reader if one was opened
     * and is thrown again to the caller.
     */
    public String executeHttpPosts(String url, List<NameValuePair> params) throws Exception {
        BufferedReader in = null;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpPost request = new HttpPost(url);
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);

            request.setEntity(entity);
            HttpResponse response = client.execute(request);

            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();

            // Decoding happens after all lines are joined, so an encoded line break inside a value
            // is decoded together with the separators that were added.
            String result = URLDecoder.decode(sb.toString(), "UTF-8");
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                result = "异常";
            }
            return result;
        } catch (Throwable e) {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // The original Throwable is thrown again, so MyPosts and Share handle network errors
            // in their own catch blocks.
            throw e;
        }
    }

    /**
     * 加载完当前的页面
     */
    public void finishLoadUrl() {

    }

    /**
     * 加载完当前的页面
     */
    public void finishLoadUrl(String url) {

    }
}

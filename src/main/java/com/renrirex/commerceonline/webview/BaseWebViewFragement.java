/*
 * Hosts a web page in a fragment. Subclasses supply the start address, a log hook and a top-view
 * flag. The base class configures the WebView, routes link clicks, and bridges calls from page
 * scripts to native screens. Dial and mail links go to system apps, matching PDF links are
 * downloaded on a worker thread into a local folder and opened in a PDF viewer, and every other
 * link loads in place. Script calls reach the UI as handler messages: code 1 carries a JSON
 * command to handleWebResult and code 10004 a new title. The loading panel grows when a page
 * starts and shrinks when it finishes, and the PDF folder is emptied in onDestroy.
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
import android.widget.LinearLayout;
import android.widget.ZoomButtonsController;

import com.renrirex.commerceonline.address.contacts.act.ContactsAct;
import com.renrirex.commerceonline.calendar.CustomActivity;
import com.renrirex.commerceonline.com.FileTool;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.ComplainListAc;
import com.renrirex.commerceonline.core.BaseFragment;
import com.renrirex.commerceonline.fwyz.activity.Product_FanWeiAct;
import com.renrirex.commerceonline.gesturepwd.act.UnlockGesturePasswordActivity;
import com.renrirex.commerceonline.query.CommonQueryAct;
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

/**
 * Webview 基类
 */
public abstract class BaseWebViewFragement extends BaseFragment {
    public LinearLayout ll_container;
    public View ll_top;
    public LinearLayout ll_loading;
    /**
     * Last title sent by the page, kept so onResume can put it back on naviBarTitle.
     */
    private String title;
    /**
     * Start address copied from getUrl() during findView.
     */
    private String url;
    public WebView webView;
    /**
     * Folder last computed by ExistFileName; each call overwrites it.
     */
    private String path;
    /**
     * Built by getshareMeg as the user name followed by the page's share text, and reset to empty
     * when the page's JSON can't be read.
     */
    public String shareMsg = "";
    /**
     * Filled in findView: a fixed value when ConstantData.IS_TEST is set, otherwise the stored
     * login token.
     */
    public String token = "";

    public String getWinTitle() {
        return title;
    }


    @Override
    protected int getLayoutId() {
        return com.renrirex.baoxiaodi.R.layout.webview_layout;
    }


    @Override
    protected void setViews() {

    }

    /**
     * Sets the token, finds the views, configures the WebView and its clients, and only then loads
     * the address from getUrl().
     */
    @Override
    protected void findView(View view) {
        if (ConstantData.IS_TEST) {
            token = "<test-token>";
        } else {
            token = Utils.getLoginToken();
        }
        webView = (WebView) view.findViewById(R.id.webview);
        ll_container = (LinearLayout) view.findViewById(com.renrirex.baoxiaodi.R.id.ll_container);
        ll_top = view.findViewById(com.renrirex.baoxiaodi.R.id.ll_top);
        ll_loading = (LinearLayout) view.findViewById(com.renrirex.baoxiaodi.R.id.ll_loading);
        webView.setBackgroundColor(Color.WHITE);
        // The scale is a percentage, so 100 starts the page at its natural size.
        webView.setInitialScale(100);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        WebSettings.ZoomDensity mDensity = WebSettings.ZoomDensity.MEDIUM;
        // Density buckets map to a default zoom: 120 dpi gives CLOSE, 160 MEDIUM and 240 FAR. Any
        // other value, such as 320 or 480, keeps the MEDIUM set just above.
        int densityDpi = mContext.getResources().getDisplayMetrics().densityDpi;
        switch (densityDpi) {
            case 120:
                mDensity = WebSettings.ZoomDensity.CLOSE;
                break;

            case 160:
                mDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case 240:
                mDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        // Pages are fetched from the network without using the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultZoom(mDensity);


        //隐藏webview缩放按钮
        settings.setSupportZoom(false);  //不支持缩放
        settings.setBuiltInZoomControls(false); // 不使用内置缩放工具


        // Runs after the zoom settings, so a subclass override of webViewSettings can change any
        // of them before the first load.
        webViewSettings();
        webView.requestFocus();

        // 将本地定义的对象映射为前端js对象
        webView.addJavascriptInterface(new AndroidInterface(), "AndroidInterface");
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Every load error, whatever its code or address, shows the same toast.
                MyToast.showToast(getActivity(), "浏览的页面不存在");
            }

            // Checks run in order: dial links, mail links, PDF links ending in .pdf outside the
            // preview path, other mobilegp/ PDF links, then everything else. Each branch returns
            // true, so the WebView never navigates on its own, and the last branch loads the
            // address in this same view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Example: tel:10086 gives the number 10086, rebuilt as tel:10086 for the dialer.
                // ACTION_DIAL only pre-fills the number and places no call.
                if (!"".equals(url) && url.contains("tel:")) {
                    String number = url.substring(4, url.length());
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:" + number));
                    startActivity(intent);
                    return true;
                }
                if (!"".equals(url) && url.contains("mailto:")) {
                    // Skips the seven characters of mailto: so only the address is kept;
                    // ACTION_SENDTO then lets the user pick a mail app.
                    String number = url.substring(7, url.length());
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
                            .parse("mailto:" + number));
                    startActivity(intent);
                    return true;
                }
                if (!"".equals(url)) {


                    // Addresses containing the preview attachment path skip this download. They
                    // fall through and load in the WebView unless they also contain mobilegp/.
                    if (url.endsWith(".pdf")) {
                        if (!url.contains("/baosteelonline/previewAttachement")) {
                            // The download runs on a new thread because Android forbids network
                            // I/O on the UI thread; the callback returns true at once.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    // 获取文件名
                                    String pdfName = url.substring(url.lastIndexOf("/") + 1);
                                    Log.v("pdf文件名", pdfName);
                                    String down_local2 = ExistFileName() + "/" + pdfName;
                                    try {

                                        URL urls = new URL(url);
                                        URLConnection conn = urls.openConnection();
                                        conn.getContentLength();// 根据响应获取文件大小
                                        System.out.println("文件长度" + conn.getContentLength());

                                        File file2 = new File(down_local2);
                                        // Files are cached by name only. If the folder already
                                        // holds this name, it opens without a new download until
                                        // onDestroy clears the folder.
                                        if (!file2.exists()) {
                                            file2.createNewFile();
                                            // 下载pdf文件
                                            FileTool.saveDownload(conn, file2);
                                            openPdfFile(file2);

                                        } else {
                                            openPdfFile(file2);
                                        }

                                        // Code 10003 after opening, or 10009 on any exception, is
                                        // posted to mHandler for the UI side.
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
                }
                if (!"".equals(url)) {
                    if (url.contains("mobilegp/") && url.contains(".pdf")) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                // 获取文件名
                                String pdfName = url.substring(url.lastIndexOf("/") + 1);
                                Log.v("pdf文件名", pdfName);
                                String down_local = ExistFileName() + "/" + pdfName;
                                try {

                                    URL urls = new URL(url);
                                    URLConnection conn = urls.openConnection();
                                    conn.getContentLength();// 根据响应获取文件大小
                                    System.out.println("文件长度" + conn.getContentLength());

                                    File file = new File(down_local);
                                    if (!file.exists()) {
                                        file.createNewFile();
                                        // 下载pdf文件
                                        FileTool.saveDownload(conn, file);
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

                // Loading here and returning true keeps every other link inside this WebView
                // instead of handing it to a browser.
                view.loadUrl(url);
                return true;
            }

            // The network check runs on every page start. With a connection, the loading panel
            // grows and the subclass logs the address. Without one, a dialog appears whose only
            // button finishes the host activity.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("web链：" + url);
                if (BaseTools.checkNetWork(getActivity())) {
                    scaleBigAnimation();

                    saveWebLog(url);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("当前网络不可用,请稍后再试");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }
                            }
                    );
                    builder.create().show();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Pairs with onPageStarted: the loading panel shrinks and hides, then subclasses
                // get finishLoadUrl.
                super.onPageFinished(view, url);
                scaleSmallAnimation();
                finishLoadUrl();
            }
        });
        // The first address is read only after the client is set, so its load passes through the
        // callbacks above. A null address leaves the view empty until something else loads.
        String mUrl = getUrl();
        url = mUrl;
        if (mUrl != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Uses reflection to replace the WebView's private mZoomButtonsController field with a
     * controller whose zoom controls are hidden. If the field doesn't exist on the running
     * platform, the exception is printed and nothing changes.
     */
    public void setZoomControlGone(View view) {
        Field field;
        try {
            field = WebView.class.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
            try {
                field.set(view, mZoomButtonsController);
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

    /**
     * Code 1 carries a JSON command from webResult and goes to handleWebResult. Code 10004 carries
     * a page title from getTitle, which is stored in title so onResume can restore it. Other codes
     * reach only the superclass.
     */
    @Override
    protected void OnReceiveHandlerMsg(Message msg) {
        super.OnReceiveHandlerMsg(msg);
        LogUtil.showLargeLog("msg111=" + msg);
        switch (msg.what) {
            case 1:
                String webResult = (String) msg.obj;
                handleWebResult(webResult);
                break;
            case 10004:
                title = (String) msg.obj;
                naviBarTitle.setText(title);
                break;
        }
    }

    /**
     * 子类通过此方法获取url
     */
    public abstract String getUrl();

    /**
     * 处理WebView返回的数据
     *
     * @param webResult
     */
    public void handleWebResult(String webResult) {
        LogUtil.showLargeLog(webResult);
        if (webResult == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(webResult);
            String status = json.getString("status");
            LogUtil.showLargeLog("webFragmentJson=" + webResult);
            if ("1".equals(status)) {
                String hidden = "0";
                // hidden defaults to "0" unless the raw text contains the word hidden, in which
                // case the key must be present.
                if (webResult.contains("hidden")) {
                    hidden = json.getString("hidden");
                }
                String businessType = json.getString("businessType");
                if (businessType.equals("_blank")) {// 在新窗口内打开

                    JSONObject resultObj = json.getJSONObject("result");
                    String url = null;
                    try {
                        // The url arrives percent-encoded as UTF-8; if decoding fails, the extra
                        // is sent as null.
                        url = URLDecoder.decode(resultObj.optString("url"), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String windowOrientation = resultObj.optString("windowOrientation");// 获取屏幕方向
                    Intent intent = new Intent(getActivity(), CommonPlatformWebViewAct.class);
                    // Both extras follow hidden together: "1" sets hideTitleBar and isShowTop to
                    // true, and anything else sets both to false.
                    if (hidden.equals("1")) {// 隐藏顶条
                        intent.putExtra("hideTitleBar", true);
                        intent.putExtra("isShowTop", true);
                    } else {
                        intent.putExtra("hideTitleBar", false);
                        intent.putExtra("isShowTop", false);
                    }
                    intent.putExtra("url", url);
                    intent.putExtra("title", "");
                    intent.putExtra("windowOrientation", windowOrientation);
                    startActivity(intent);

                } else if (businessType.equals("complain")) {// 原生  需求抱怨
                    // Each native branch records an operation row through dbHelper before opening
                    // its screen.
                    dbHelper.insertOperation("汽车板", "技术服务", "需求抱怨");
                    Intent intent = new Intent(getActivity(), ComplainListAc.class);
                    intent.putExtra("isJiaofu", false);
                    startActivity(intent);

                } else if (businessType.equals("EVI")) {
                    dbHelper.insertOperation("汽车板", "技术服务", "EVI");
                    CustomActivity.show(getActivity());
                } else if (businessType.equals("openAddressBook")) {// 通讯录
                    dbHelper.insertOperation("通讯录", "", "");
                    startActivity(new Intent(getActivity(), ContactsAct.class));
                } else if (businessType.equals("findOrder")) {// 查合同
                    dbHelper.insertOperation("查合同", "", "");
                    startActivity(new Intent(getActivity(), CommonQueryAct.class));
                } else if (businessType.equals("findBenefits")) {// 查性能
                    dbHelper.insertOperation("查性能", "", "");
                    startActivity(new Intent(getActivity(), Product_FanWeiAct.class));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * webview完成Loading时调用的方法 子类可重写
     */
    public void finishLoadUrl() {
    }

    /**
     * 子类通过此方法保存webView的日志信息
     */
    public abstract void saveWebLog(String url);


    /**
     * 用于控制是否显示顶部布局(LOGO) true显示,false不显示
     *
     * @return
     */
    public abstract boolean isShowTopView();

    public void openPdfFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf"); // 打开的文件类型
        startActivity(intent);
    }

    /**
     * Uses external storage when BaseTools.hasSdCard() is true, otherwise a bxd_pdf folder under
     * the app's data path. The folder is created when absent, and the path is returned even if
     * creation failed. mkdir makes one level only, so the parent must already exist.
     */
    public String ExistFileName() {

        if (BaseTools.hasSdCard()) {
            path = Environment.getExternalStorageDirectory() + "/bxd_pdf";
        } else {
            path = Environment.getDataDirectory() + "/data/" + Utils.getPackageName() + "/bxd_pdf";
        }

        File file = new File(path);
        if (!file.exists()) {
            Log.v("mkdir", file.mkdir() + "");
        }
        return path;
    }


    public class AndroidInterface {
        /**
         * Empty hook the page can call without effect.
         */
        @JavascriptInterface
        public void init(String data) {
        }

        /**
         * 返回上一页面  或者  结束界面
         */
        @JavascriptInterface
        public void goBack() {
            // Posting runs the history check on the UI thread: with history the page goes back one
            // step, and with none the activity finishes.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        getActivity().finish();
                    }
                }
            });

        }

        /**
         * title   动态改变标题
         *
         * @param title
         */
        @JavascriptInterface
        public void getTitle(String title) {
            // Message code 10004 makes OnReceiveHandlerMsg store the title and show it in
            // naviBarTitle.
            Message msg = new Message();
            msg.obj = title;
            msg.what = 10004;
            mHandler.sendMessage(msg);
        }

        /**
         * 异议号
         *
         * @param objectNo
         */
        @JavascriptInterface
        public void getObjectNo(String objectNo) {
            Log.v("查看异议详情", "异议号:" + objectNo);
            // Only records the given number as an operation row.
            dbHelper.insertOperation("异议跟踪", "查看异议详情", "异议号:" + objectNo);
        }

        @JavascriptInterface
        public void reLogin() {
            // finish() only schedules closing, so getActivity() still returns the activity used to
            // start the gesture unlock screen in a new task.
            getActivity().finish();
            Intent intent = new Intent();

            intent.setClass(getActivity(), UnlockGesturePasswordActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }


        @JavascriptInterface
        public void getshareMeg(String result) {
            System.out.println("shareMeg:" + result);
            try {
                // Example: {"type":"x","shareMeg":"hi"} with user name u1 gives shareMsg "u1hi".
                // type is read but not used, yet a missing type still throws and empties shareMsg.
                JSONObject json = new JSONObject(result);
                json.getString("type");
                String shareMegRes = json.getString("shareMeg");
                shareMsg = Utils.getUserName(getActivity()) + shareMegRes;
            } catch (JSONException e) {
                e.printStackTrace();
                shareMsg = "";
            }

        }

        @JavascriptInterface
        public void saveOperationLog(String result) {
            LogUtil.showLargeLog("LogJson = " + result);
            try {
                // All four keys must be present or the catch drops the call; the fourth key is
                // only checked for presence. An empty firstMoudle writes nothing.
                JSONObject json = new JSONObject(result);
                String firstMoudle = json.getString("firstMoudle");
                String secondMoudle = json.getString("secondMoudle");
                String thirdMoudle = json.getString("thirdMoudle");
                json.getString("baiduLog");
                if (!"".equals(firstMoudle)) {
                    dbHelper.insertOperation(firstMoudle, secondMoudle, thirdMoudle);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void webResult(String result) {// 各个页面跳转
            // Code 1 routes the JSON string to handleWebResult on the handler's thread, so screens
            // open from there rather than from the bridge thread.
            Message msg = new Message();
            msg.obj = result;
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // ExistFileName() re-creates the folder if it is missing. Each direct child is then
        // deleted, followed by the folder. A subfolder would remain and block the folder's
        // removal, since File.delete fails on a non-empty directory.
        final File file = new File(ExistFileName());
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
        // Restores the last page title after returning to this screen. The null checks cover the
        // time before any title has arrived and the case where naviBarTitle isn't set.
        if (naviBarTitle != null && title != null) {
            naviBarTitle.setText(title);
        }

    }

    /**
     * Runs the shrink animator on ll_loading and hides it only when the animation ends, so a
     * cancelled animation leaves it visible.
     */
    public void scaleSmallAnimation() {
        Animator animator = AnimatorInflater.loadAnimator(getActivity(), com.renrirex.baoxiaodi.R.animator.animator_scale_small);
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
        });
        animator.start();
    }

    /**
     * Counterpart of scaleSmallAnimation: ll_loading becomes visible as the grow animation starts,
     * so it shows from the first frame.
     */
    public void scaleBigAnimation() {
        Animator animator = AnimatorInflater.loadAnimator(getActivity(), com.renrirex.baoxiaodi.R.animator.animator_scale_big);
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
        });
        animator.start();
    }


    /**
     * Hook called from findView after the zoom settings. A wide viewport lets the page's viewport
     * meta tag set its layout width, and subclasses can override this to add more settings.
     */
    public void webViewSettings() {
        webView.getSettings().setUseWideViewPort(true);
    }

}

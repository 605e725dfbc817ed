/*
 * Hosts a Cordova web view that loads a URL passed in the launching intent, behind a loading
 * overlay and under an optional header bar with back, close and more-menu buttons. onCreate
 * registers a broadcast receiver and then runs initView, initListeners and initData in that order;
 * the later two rely on the appView that initView creates and binds. Relative URLs are resolved
 * against an install address that an earlier launch cached through CacheUtil. Image results from
 * other activities go to a registered camera callback. onDestroy tears down the web view and
 * unregisters the receiver.
 */
package com.velnevik.icolleague2.browser.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.base.tools.JQFileOpenHelper;
import com.velnevik.icolleague2.browser.R;
import com.velnevik.icolleague2.browser.util.ICameraCallBack;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.initdata.MoreMenuItemBean;
import com.velnevik.icolleague2.utils.net.BaseCallback;
import com.velnevik.icolleague2.utils.net.HttpUrlConnectDownload;
import com.velnevik.icolleague2.view.BaseMoreMenuPopuwindow;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaUriHelper;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

import pl.droidsonroids.gif.GifImageView;

public class WebActivity extends CordovaActivity {

    private RelativeLayout loadingLayout;
    private TextView mProgressTv;
    private TextView mTitleTv;
    private ImageView mRightImageBtn;
    private TextView mCloseTv;
    private TextView mBackTv;
    private ArrayList<MoreMenuItemBean> moreMenuItemBeans;

    /**
     * Filled once in initData, and only when more-menu items exist; each more-button click hands
     * the whole map to a new popup.
     */
    private Map<String, String> mapMoreMenuOperateParams = new HashMap<>();

    /**
     * Null until setCameraCallBack is called; while null, onActivityResult forwards no image path.
     */
    private ICameraCallBack mCameraCallBack;
    /**
     * Assigned in initData from the OA_APPID extra; the local variable of the same name there
     * shadows it.
     */
    private String appId;
    private AppStoreBroadcastReceiver mAppStoreBroadcastReceiver;
    private GifImageView mGifImageView;
    /**
     * Read from OA_FORCE_SHOW_TITLE; when true the header is shown regardless of config, and the
     * receiver ignores every broadcast.
     */
    private boolean forceShowTopLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_activity_web);
        setSwipeBackEnable(false);
        // Installs the application context's WindowManager, not the activity's, through the
        // reflective hook; onDestroy resets it to null.
        setConfigCallback((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        mAppStoreBroadcastReceiver = new AppStoreBroadcastReceiver();
        // The receiver reacts only to the action Constants builds for this context, and it is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.getAppstoreWebActivityAction(this));
        registerReceiver(mAppStoreBroadcastReceiver, filter);
        initView();
        initListeners();
        initData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Picks at most one image path from one of two request codes and forwards it only when a
        // callback is set and the file exists. Example: request 1010 with select_result
        // ["a.jpg","b.jpg"] forwards only a.jpg.
        super.onActivityResult(requestCode, resultCode, intent);
        // Stays empty unless a branch below sets it, and an empty path suppresses the callback.
        String imgPath = "";
        if (requestCode == 6) {
            if (mCameraCallBack != null) {
                // Request code 6 uses the path CacheUtil returns from getCameraPhotoPath rather
                // than anything in the result intent.
                imgPath = CacheUtil.getInstance().getCameraPhotoPath();
            }
        }
        if (requestCode == 1010 && intent != null) {
            ArrayList<String> photos = intent.getStringArrayListExtra("select_result");
            if (photos != null && !photos.isEmpty() && !TextUtils.isEmpty(photos.get(0))) {
                imgPath = photos.get(0);
            }
        }
        if (mCameraCallBack != null && !TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
            mCameraCallBack.onCameraCallBack(imgPath);
        }
    }

    /**
     * Only one callback is kept; a later call replaces the earlier one, and passing null stops
     * result forwarding.
     */
    public void setCameraCallBack(ICameraCallBack callBack) {
        this.mCameraCallBack = callBack;
    }


    private void onBackClick() {
        // Goes back one step in web history when there is history; otherwise it closes the
        // activity.
        if (appView != null && appView.canGoBack()) {
            appView.goBack();
            return;
        } else {
            finish();
        }
    }

    private void initListeners() {
        // Close finishes at once whatever the history, while back steps through history first.
        mCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        appView.setWebClientOption(new CordovaWebView.WebClientOption() {
            @Override
            public void onPageFinish() {

                // The progress listener in initView hides the same overlay at 100%, so whichever
                // event comes first ends it.
                loadingLayout.setVisibility(View.GONE);
                // Exceptions from clearing the GIF cache are only printed, and the overlay stays
                // hidden.
                try {
                    mGifImageView.destroyDrawingCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayoutClick();
            }
        });
    }

    /**
     * loading 弹出层点击事件
     */
    private void loadingLayoutClick() {
        // The first tap while the text is loading1 shows loading2 for 3 seconds and then restores
        // it. A tap at any other text, such as loading2 within those 3 seconds or the failure text
        // set by onFail, stops loading and closes. So two taps within 3 seconds exit.
        if (TextUtils.equals(mProgressTv.getText().toString(), getString(R.string.browser_web_loading1))) {
            mProgressTv.setText(R.string.browser_web_loading2);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressTv.setText(R.string.browser_web_loading1);
                }
            }, 3000);
        } else {
            appView.stopLoading();
            finish();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // This local copy is what goes into the menu params; the field is set from the same extra
        // further down.
        String appId = intent.getStringExtra("OA_APPID");
        String title = intent.getStringExtra("OA_NAME");
        String url = intent.getStringExtra("OA_URL");
        String from = intent.getStringExtra("OA_FROM");
        String imgUrl = intent.getStringExtra("OA_IMG_URL");
        String content = intent.getStringExtra("OA_CONTENT_DES");
        forceShowTopLayout = intent.getBooleanExtra("OA_FORCE_SHOW_TITLE", false);
        String installUrl = intent.getStringExtra("OA_INSTALL_URL");
        // Strips every "index.html" occurrence and caches the remaining base plus the title for
        // later launches. Example: "a/b/index.html" is saved as "a/b/".
        if (!TextUtils.isEmpty(installUrl)) {
            installUrl = installUrl.replace("index.html", "");
            CacheUtil.getInstance().saveAppData("appstore_web_installUrl", installUrl);
            CacheUtil.getInstance().saveAppData("appstore_web_title_name", title);
        }

        // A launch without a title falls back to the title cached by an earlier launch that
        // carried an install URL.
        if (TextUtils.isEmpty(title)) {
            title = CacheUtil.getInstance().getAppData("appstore_web_title_name");
        }

        this.appId = intent.getStringExtra("OA_APPID");
        loadingLayout.setVisibility(View.VISIBLE);
        mTitleTv.setText(title);
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
            // Any URL not starting with "http" (which also covers https) is prefixed with the
            // cached base. Example: "page.html" with cached "a/b/" loads "a/b/page.html". An empty
            // URL is passed to loadUrl unchanged.
            if (!url.startsWith("http")) {
                // 相对地址拼接到已保存的安装地址
                url = CacheUtil.getInstance().getAppData("appstore_web_installUrl") + url;
            }
        }
        // The header, back, close and more menu are configured only when forced or when the config
        // flag equals "0". Otherwise the header keeps its layout default until a broadcast changes
        // it.
        if (forceShowTopLayout || TextUtils.equals(InitConfig.getInstance().appStoreBrowserNavHidden, "0")) {
            findViewById(R.id.topLayout).setVisibility(View.VISIBLE);
            mBackTv.setVisibility(View.VISIBLE);
            mBackTv.setText(R.string.browser_main_back_text);
            // The negative padding of 5dp pulls the back icon closer to its text.
            mBackTv.setCompoundDrawablePadding(-DisplayUtil.dip2px(this, 5));
            mCloseTv.setVisibility(View.VISIBLE);
            mCloseTv.setText(R.string.browser_main_close_text);
            // The extra must be an ArrayList of MoreMenuItemBean, or this cast throws.
            moreMenuItemBeans = (ArrayList<MoreMenuItemBean>) intent.getSerializableExtra("moreItemMenus");
            if (moreMenuItemBeans != null && moreMenuItemBeans.size() > 0) {

                // Captures the resolved start URL and title now, so the menu keeps describing the
                // first page even after in-page navigation.
                mapMoreMenuOperateParams.put("originatorId", appId);
                mapMoreMenuOperateParams.put("url", url);
                mapMoreMenuOperateParams.put("title", title);
                mapMoreMenuOperateParams.put("from", from);
                mapMoreMenuOperateParams.put("type", "webShare");
                mapMoreMenuOperateParams.put("imgUrl", imgUrl);
                mapMoreMenuOperateParams.put("content", content);


                mRightImageBtn.setVisibility(View.VISIBLE);
                // Falls back to base_more_operate_selector when the launcher passes no background
                // resource.
                int moreItemMenuBgResId = intent.getIntExtra("moreItemMenuBgResId", R.drawable.base_more_operate_selector);
                mRightImageBtn.setBackgroundResource(moreItemMenuBgResId);
                mRightImageBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh popup is built on every click from the same item list and params
                        // map.
                        BaseMoreMenuPopuwindow moreMenuPopuwindow = new BaseMoreMenuPopuwindow(WebActivity.this, moreMenuItemBeans);
                        moreMenuPopuwindow.setMapContent(mapMoreMenuOperateParams);
                        moreMenuPopuwindow.show(mRightImageBtn);
                    }
                });

            }
        }

        appView.getSettings().setJavaScriptEnabled(true);
        appView.getSettings().setBlockNetworkImage(false);
        appView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode is set only from Lollipop, the API level where setMixedContentMode
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        String userAgent = appView.getSettings().getUserAgentString();
        String token = CacheUtil.getInstance().getToken();
        // Prefixes the default user agent with the token in parentheses. Example: token "abc"
        // gives "icolleague(abc)" followed by the original string. A null token becomes the text
        // "null" through string concatenation.
        String agentWeb = "icolleague(" + token + ")" + userAgent;
        appView.getSettings().setUserAgentString(agentWeb);
        appView.loadUrl(url);

        // Runs after the header visibility is decided, because the width depends on which buttons
        // are visible.
        initTitleWidth();
    }


    private void initView() {
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
        mGifImageView = (GifImageView) findViewById(R.id.gifView);
        mGifImageView.setImageResource(R.drawable.animate_loading);

        mCloseTv = (TextView) findViewById(R.id.header_bar_tv_close);
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mRightImageBtn = (ImageButton) findViewById(R.id.header_bar_btn_more);

        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        // The web view is created in code and added to fill contentLayout. super.init must come
        // after this so that Cordova binds its clients to this instance before the listeners below
        // read them.
        appView = new CordovaWebView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        appView.setLayoutParams(layoutParams);
        contentLayout.addView(appView);
        mProgressTv = (TextView) this.findViewById(R.id.browser_progress_tv);

        super.init(appView, makeWebViewClient(appView), makeChromeClient(appView, null));


        appView.getWebChromeClient().setCordovaOnProgressChange(new CordovaChromeClient.CordovaOnProgressChange() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress report of 100 or more hides the overlay, even if onPageFinish has
                // not fired yet.
                if (newProgress >= 100) {
                    WebActivity.this.loadingLayout.setVisibility(View.GONE);
                    try {
                        mGifImageView.destroyDrawingCache();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        appView.getViewClient().setCordovaOnLoadFail(new CordovaWebViewClient.CordovaOnLoadFail() {

            @Override
            public void onFail() {
                // Setting this text also means the next tap on the overlay closes the activity,
                // because loadingLayoutClick no longer sees loading1.
                mProgressTv.setText("加载失败");
                try {
                    mGifImageView.destroyDrawingCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Replaces the client installed by init with MyWebViewClient, which adds the custom link
        // prefixes and the SSL handling.
        appView.setWebViewClient(new MyWebViewClient(this, appView));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the more button visible uses history-or-finish. Otherwise, once the overlay is
        // gone, the key is passed to the page's jqClickBackBtnHandle and the activity does nothing
        // more. While the overlay is still visible, default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && mRightImageBtn.getVisibility() == View.VISIBLE) {
            onBackClick();
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && loadingLayout.getVisibility() == View.GONE) {
            appView.loadUrl("javascript:jqClickBackBtnHandle()");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Clears the WindowManager installed in onCreate before the web view is destroyed.
        setConfigCallback(null);// 通过反射的方式，防止内存泄漏
        if (appView != null) {
            // Plugins are told first, while the web view is still alive, and only then is the view
            // cleared and destroyed.
            if (appView.pluginManager != null) {
                appView.pluginManager.onDestroy();
            }
            appView.destroyDrawingCache();
            appView.removeAllViews();
            appView.destroy();
        }

        appView = null;
        if (mGifImageView != null) {
            mGifImageView = null;
        }
        // Unregistered before super.onDestroy to pair with the registration in onCreate.
        unregisterReceiver(mAppStoreBroadcastReceiver);
        super.onDestroy();
    }


    private void initTitleWidth() {

        // Delayed 100 ms so that the header views have been laid out and getWidth returns real
        // sizes. The width is the screen width minus twice the sum of the back width, the close
        // part and 11dp, which keeps the title centred. Example: on a 1080 px screen, with back
        // 150 px, close visible at 120 px, and 12dp and 11dp converting to 36 and 33 px, the title
        // gets 1080 − 2×(150+156+33) = 402 px.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleTv.getLayoutParams();
                int width = 0;
                if (mCloseTv.getVisibility() == View.VISIBLE) {
                    width = mCloseTv.getWidth() + DisplayUtil.dip2px(WebActivity.this, 12);
                }
                layoutParams.width = DisplayUtil.getWidthPixel(WebActivity.this) - (mBackTv.getWidth() + width + DisplayUtil.dip2px(WebActivity.this, 11)) * 2;
                mTitleTv.setLayoutParams(layoutParams);
            }
        }, 100);
    }

    /* 通过反射设置 WebView 内部配置回调持有的 WindowManager */
    public void setConfigCallback(WindowManager mWindowManager) {
        // Walks the reflective chain from WebView.mWebViewCore through mBrowserFrame to the static
        // sConfigCallback. Any missing field throws, and the empty catch swallows it, so on
        // WebView builds without these fields the call does nothing. A null static callback also
        // returns early.
        Field field;
        try {
            field = WebView.class.getDeclaredField("mWebViewCore");
            Field field2 = field.getType().getDeclaredField("mBrowserFrame");
            Field field3 = field2.getType().getDeclaredField("sConfigCallback");
            field3.setAccessible(true);
            Object configCallback = field3.get(null);
            if (configCallback == null) {
                return;
            }
            Field field4 = field3.getType().getDeclaredField("mWindowManager");

            field4.setAccessible(true);
            field4.set(configCallback, mWindowManager);
        } catch (Exception e) {
        }
    }


    private void downloadFile(String url) {
        // The callbacks switch to the UI thread, and each one dismisses the progress dialog. On
        // success the response string is used as a local file path and opened; on failure a toast
        // appears.
        HttpUrlConnectDownload download = new HttpUrlConnectDownload(url, new BaseCallback() {
            @Override
            public void success(final String response, Response baseResponse, Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().cancelProgressDialog();
                        try {
                            JQFileOpenHelper.open(WebActivity.this, new File(response));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void fail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().cancelProgressDialog();
                        Toast.makeText(WebActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
        // The dialog is shown before the download starts, and both callbacks dismiss it.
        DialogUtil.getInstance().showProgressDialog(this);
        download.download();
    }


    /**
     * Handles two custom URL prefixes itself and passes every other URL to the CordovaUriHelper
     * built in the two-argument constructor.
     */
    public class MyWebViewClient extends WebViewClient {
        CordovaInterface cordova;
        CordovaWebView appView;
        CordovaUriHelper helper;

        public MyWebViewClient(CordovaInterface cordova) {
            this.cordova = cordova;
        }

        public MyWebViewClient(CordovaInterface cordova, CordovaWebView view) {
            this.cordova = cordova;
            this.appView = view;
            this.helper = new CordovaUriHelper(cordova, view);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                // Everything after the first colon is the download address. Example:
                // "jqdownloadfile:remote/f.pdf" downloads "remote/f.pdf". With no colon, indexOf
                // gives -1 and the whole URL is used.
                if (url.startsWith("jqdownloadfile")) {
                    int index = url.indexOf(":");
                    String downUrl = url.substring(index + 1);
                    downloadFile(downUrl);
                    return true;
                } else if (url.startsWith("jqenterofficilaccount")) {
                    // The text after the first colon becomes the "id" extra. The link is consumed
                    // even when no message controller exists, in which case nothing opens.
                    String id = url.substring(url.indexOf(":") + 1);
                    if (ICContext.getInstance().getMessageController() != null) {
                        Intent intent = ICContext.getInstance().getMessageController().getOfficeAccountChatInfoIntent(appView.getContext());
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }
                    return true;
                }
            }
            return helper.shouldOverrideUrlLoading(view, url);
        }


    }

    //监听广播 显示/隐藏 标题栏或关闭按钮
    class AppStoreBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A forced header cannot be hidden or changed by broadcasts.
            if(forceShowTopLayout){
                return;
            }
            String action = intent.getAction();
            if (!TextUtils.equals(Constants.getAppstoreWebActivityAction(WebActivity.this), action)) {
                return;
            }
            // A missing "show" extra counts as false, so it hides. Type 1 toggles only the close
            // button; any other type, including a missing one (0), toggles the whole top layout.
            boolean show = intent.getBooleanExtra("show", false);
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                if (show) {
                    mCloseTv.setVisibility(View.VISIBLE);
                } else {
                    mCloseTv.setVisibility(View.GONE);
                }
            } else {
                if (show) {
                    findViewById(R.id.topLayout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.topLayout).setVisibility(View.GONE);
                }
            }
            // Recomputed because the close button's visibility enters the title width formula.
            initTitleWidth();

        }
    }


}

/*
 * WebView subclass that applies a fixed set of browser settings and sends http URLs through an
 * optional proxy before loading them. Each constructor creates an EMMWebViewSettings holder, which
 * loadUrl checks for a proxy and the plugin manager uses for cookies. initialize must be called to
 * apply the settings. setOpenQuickLoad only has an effect if called before initialize, because the
 * flag is read during setup.
 */
package com.velnevik.icolleague2.browserplugin;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velnevik.icolleague2.utils.CacheUtil;

public class EMMWebView extends WebView {
    /**
     * 是否开启 web快速加载
     */
    private boolean isOpenQuickLoad = false;

    /**
     * Stays null until initialize runs, and openQuickLoad and startLoadWebImage use it, so both
     * need initialize first.
     */
    private WebSettings mWebSettings;
    private EMMWebViewSettings mEMMSettings;


    public EMMWebView(Context context) {
        super(context);
        mEMMSettings = new EMMWebViewSettings();
    }

    public EMMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEMMSettings = new EMMWebViewSettings();
    }

    public EMMWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mEMMSettings = new EMMWebViewSettings();
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
    }

    public EMMWebViewSettings getEMMSettings() {
        return mEMMSettings;
    }

    public void setOpenQuickLoad(boolean isOpenQuickLoad) {
        this.isOpenQuickLoad = isOpenQuickLoad;
    }

    public void initialize() {
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        mWebSettings = this.getSettings();

        // User settings
        mWebSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            mWebSettings.setDomStorageEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            // 利用数据库缓存
            mWebSettings.setDatabaseEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            mWebSettings.setAppCacheEnabled(true);
            mWebSettings.setLoadWithOverviewMode(true);

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            mWebSettings.setAllowFileAccess(true);

            mWebSettings.setBuiltInZoomControls(true);

            // 获取UA
            String currentUA = mWebSettings.getUserAgentString();
            // This prefix is later preceded by the token prefix below, so the final agent reads
            // icolleague(<token>) directly followed by JQEMMSafeBrowser and the original agent.
            mWebSettings.setUserAgentString("JQEMMSafeBrowser " + currentUA);
        }


        // LOAD_NO_CACHE skips the HTTP cache, so resources are fetched from the network each time.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        mWebSettings.setUseWideViewPort(true);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            // 设置地理定位支持
            mWebSettings.setGeolocationEnabled(true);
        }

        mWebSettings.setSupportZoom(true);

        // Runs after mWebSettings is assigned above, which openQuickLoad needs.
        if (isOpenQuickLoad) {
            openQuickLoad();
        }

        // A strict greater-than test, so this applies from API 17 upward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Takes these named objects out of the JavaScript bridge available to loaded pages.
            this.removeJavascriptInterface("accessibility");
            this.removeJavascriptInterface("accessibilityTraversal");
            this.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        mWebSettings.setBlockNetworkImage(false);

        // 开启localStorage
        mWebSettings.setDomStorageEnabled(true);
        // 加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Reads the agent already carrying the earlier prefix, so each further call to initialize
        // stacks both prefixes again.
        String currentUA = mWebSettings.getUserAgentString();
        // The token is read once at initialization and is not refreshed if the cache changes
        // later.
        String token = "icolleague(" + CacheUtil.getInstance().getToken() + ")";
        String newUA = token + currentUA;
        mWebSettings.setUserAgentString(newUA);
    }

    /**
     * From KitKat onward images load at once; older versions hold images back until
     * startLoadWebImage turns loading on.
     */
    public void openQuickLoad() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //是否运用图片快速加载
            mWebSettings.setLoadsImagesAutomatically(true);
        } else {
            mWebSettings.setLoadsImagesAutomatically(false);
        }
    }

    public void startLoadWebImage() {
        // Acts only in quick-load mode while images are still blocked, which happens on versions
        // before KitKat after openQuickLoad.
        if (isOpenQuickLoad && !mWebSettings.getLoadsImagesAutomatically()) {
            mWebSettings.setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public void loadUrl(String url) {
        Log.v("log", "------------------loadUrl: "  +url);

        // Only URLs starting with "http", which also covers https, are passed to the proxy's
        // formatUrl; other schemes load unchanged.
        if(mEMMSettings != null && mEMMSettings.getProxy() != null && url.startsWith("http")) {
            url = mEMMSettings.getProxy().formatUrl(url);
        }
        Log.v("log", "*************afterUrl: "  +url);

        super.loadUrl(url);
    }
}

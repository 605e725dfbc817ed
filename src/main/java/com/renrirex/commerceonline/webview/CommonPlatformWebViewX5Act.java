/*
 * Shows a web page in the X5 web activity, with everything set by Intent extras: url, title,
 * hideTitleBar, windowOrientation, isShowTop, isTranslucentStatus, isLimitGoBack, isMap and
 * isPush. onCreate reads the extras before calling super.onCreate, so overridden hooks such as
 * getUrl and the orientation checks already return the launch values if the parent setup calls
 * them. A customer-service page with hideTitleBar gets a transparent, title-less frame, and the
 * page-finished hook hides the top bar for community and chat-login pages.
 */
package com.renrirex.commerceonline.webview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class CommonPlatformWebViewX5Act extends BasePlatformWebViewX5Activity {

    /**
     * Static, so it is shared by every instance and replaced by the "isMap" extra of the latest
     * launch, or null when that extra is absent.
     */
    public static String isMap = "";
    private String url;
    private String title;
    private boolean hideTitleBar;
    private boolean isLimitGoBack = false;
    //是否沉浸式状态栏
    private boolean isTranslucentStatus;
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String HIDETITLEBAR = "hideTitleBar";
    public static final String WINDOWORIENTATION = "windowOrientation";
    public static final String ISSHOWTIO = "isShowTop";
    public static final String ISTRANSLUCENTSTATUS = "isTranslucentStatus";
    public static final String ISLIMITGOBACK = "isLimitGoBack";
    //横竖屏方向标识
    public String windowOrientation = "0";
    //    是否隐藏头布局,默认不隐藏
    public boolean isShowTop = false;

    /**
     * Set in onCreate to true when the "isPush" extra is missing, unlike the other boolean extras,
     * which default to false.
     */
    public boolean isPush = false;

    @Override
    public boolean isTranslucentStatus() {
        // Reads the extra on every call instead of caching it from onCreate.
        isTranslucentStatus = getIntent().getBooleanExtra(ISTRANSLUCENTSTATUS, false);
        return isTranslucentStatus;
    }

    @Override
    protected void getParentParas() {
    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    public void setRightButton(TextView rightBtn) {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = getIntent().getStringExtra(TITLE);
        isMap = getIntent().getStringExtra("isMap");
        isPush = getIntent().getBooleanExtra("isPush", true);
        LogUtil.showLargeLog("isPush" + isPush);
        url = getIntent().getStringExtra(URL);
        hideTitleBar = getIntent().getBooleanExtra(HIDETITLEBAR, false);
        windowOrientation = getIntent().getStringExtra(WINDOWORIENTATION);
        //防止禁止点击左上角后退键后依然返回
        isLimitGoBack = getIntent().getBooleanExtra(ISLIMITGOBACK, false);
        super.onCreate(savedInstanceState);
        if (title != null && !"".equals(title)) {
            winTitle.setText(title);
        }
        // A customer-service page with hideTitleBar gets a transparent top area and container and
        // no title bar, and the method returns before the isShowTop check. A missing url extra
        // makes url null here when hideTitleBar is true.
        if (hideTitleBar && url.contains("customerService.html")) {
            findViewById(R.id.ll_top).setBackgroundColor(Color.parseColor("#00000000"));
            findViewById(R.id.ll_titleBar).setVisibility(View.GONE);
            findViewById(R.id.ll_container).setBackgroundColor(Color.parseColor("#00000000"));
            return;
        }
        isShowTop = getIntent().getBooleanExtra(ISSHOWTIO, false);
        if (isShowTop) {
            hideTopBar();
        }
    }
    @Override
    public boolean onlyTitle() {

        return false;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    protected boolean setWindowOrientation() {
        // "1" selects the orientation returned by setWindowOrientation, and "2" selects the
        // sensor-based one below.
        if ("1".equals(windowOrientation)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setWindowOrientationSensor() {
        if ("2".equals(windowOrientation)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isAllowReceiveTitle() {
        return true;
    }

    @Override
    public void saveWebLog(String url) {
    }

    @Override
    public boolean isShowTopView() {
        return false;
    }

    @Override
    public void webViewSettings() {
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
    }

    /**
     * 回退监听
     */
    @Override
    public void onBackPressed() {
        // With isLimitGoBack set, the back key does nothing at all.
        if (isLimitGoBack) {

        } else {
            // Customer-service pages call finish first, and super.onBackPressed still runs
            // afterwards.
            if (url.contains("customerService.html")) {
                finish();
            }
            super.onBackPressed();
        }
    }


    @Override
    public void finishLoadUrl(String url) {
        // Hides the top bar once a page whose address contains COMMUNITY_URL or the EliteWebChat
        // client-login path has finished loading.
        if (url != null) {

            if (url.contains(ConstantData.COMMUNITY_URL) || url.contains("/EliteWebChat/mobileClientLogin.do")) {
                findViewById(R.id.ll_top).setVisibility(View.GONE);
            }
        }
    }

}

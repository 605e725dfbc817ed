/*
 * Opens a web page in a WebView under the base navigation-bar activity, with the user's login
 * token appended to the URL. onCreate sets up the WebView, and load() picks the test or production
 * address by ConstantData.IS_TEST. It installs a client that keeps link navigation inside this
 * view, then loads the address with Utils.getLoginToken() attached. The back key and the left
 * title button both step back through the page history while there is any and otherwise leave.
 * onResume and onPause bracket a StatService page visit, and onResume forces portrait.
 */
package com.renrirex.commerceonline.price;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 需求异议
 */
public class XqyyActivity extends BaseNaviBarActivity {
    /**
     * Assigned in onCreate; the back key and left-button handlers read it afterwards.
     */
    private WebView mWebView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Found only after super.onCreate, since it belongs to the jg_list layout that getLayoutId
        // names.
        mWebView = (WebView)findViewById(R.id.weblist);
        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setInitialScale(100);
        WebSettings seting = mWebView.getSettings();
        seting.setDomStorageEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        WebSettings  settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //适配屏幕大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        // Called after all settings are applied, so the first load already uses them.
        load();
        // Adds this activity to the app-wide list kept by ExitApplication.
        ExitApplication.getInstance(this).addActivity(this);
    }

    /**
     * Loads every URL the page navigates to in this same view; returning true tells the WebView
     * the navigation has already been handled.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
        }
    private void load() {
        String url = "";
        if (ConstantData.IS_TEST) {
            // Both addresses end in access_token=, so the token is appended as-is; for a token T
            // the request becomes ...index?access_token=T.
            url = "http://test-www.portal.example/portal/crm/zhq/index?access_token=";
        }else{
            url = "http://www.portal.example/portal/crm/zhq/index?access_token=";
        }
        // The client is set before the first loadUrl so that links followed from that first page
        // already stay in this view.
        mWebView.setWebViewClient(new HelloWebViewClient());
        mWebView.loadUrl(url + Utils.getLoginToken());
        // 日志中不输出令牌
        LogUtil.showLargeLog("需求异议" + url);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only when there is history; otherwise the base class handles it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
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
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jg_list;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }
    @Override
    public String getWinTitle() {
        return "需求异议";
    }

    @Override
    public void setRightButton(TextView btn) {

    }

    @Override
    public void setLeftButton(TextView btn) {
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same rule as onKeyDown, except that with no history finish() is called directly.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // StatService page start; it pairs with onPageEnd in onPause, which uses the same name
        // string.
        StatService.onPageStart(this, "宝钢价格_价格政策");
		/* 强制为竖屏 */
        if (getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Requests portrait only if another orientation is currently set.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    @Override
    protected void saveLog() {
        // Writes an operation record through the dbHelper from the base class.
        dbHelper.insertOperation("宝钢价格", "查看价格政策", "");
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "宝钢价格_价格政策");
    }
}

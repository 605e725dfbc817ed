/*
 * Web view screen that loads a portal page chosen by ConstantData.IS_TEST, passing the login token
 * as both token and access_token, along with staff id and segNo. Back, from the navigation button
 * or the system key, first steps back through the web history. It closes the screen only when
 * there is no history left. Page start and end are reported to StatService under one name in
 * onResume and onPause.
 */
package com.renrirex.commerceonline.check;

import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;

/**
 * 一户一表
 *
 */
public class OneToOneAc extends BasePlatformWebViewActivity {


    @Override
    protected void getShowData() {
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    public void setLeftButton(TextView leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goBack runs only while the web view has history; otherwise finish closes the
                // screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void setRightButton(TextView rightButton) {

    }

    @Override
    public boolean isShowTopView() {
        return false;
    }

    /**
     * 一户一表
     */
    @Override
    public String getUrl() {
        String url = null;
        String baseUrl;
        // Test and production differ only in host. baseUrl serves only the log line, so the query
        // with its tokens is not logged.
        if (ConstantData.IS_TEST) {
            baseUrl = "http://test.portal.example/portal/yhyb/appIndex";
            url = "http://test.portal.example/portal/yhyb/appIndex?token="
                    + Utils.getLoginToken()  + "&staffId=" + Utils.getUserId(this) + "&segNo=" + Utils.getSeg_no(this) + "&access_token=" + Utils.getLoginToken();
        } else {
            baseUrl = "http://www.portal.example/portal/yhyb/appIndex";
            url = "http://www.portal.example/portal/yhyb/appIndex?token="
                    + Utils.getLoginToken() + "&staffId=" + Utils.getUserId(this)  + "&segNo=" + Utils.getSeg_no(this) + "&access_token=" + Utils.getLoginToken();
        }
        LogUtil.showLargeLog("一户一表=" + baseUrl);
        return url;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    public void saveWebLog(String dataId) {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause reports the end under the same page name, so the start and end calls pair up.
        StatService.onPageStart(context, "一户一表");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "一户一表");
    }
}

/*
 * Shows the supply-chain warning web page and steers the back key and the top-right share button
 * by the URL last reported to saveWebLog. getUrl builds and keeps the main list address.
 * saveWebLog stores each visited URL in currentUrl, and both goBack and finishLoadUrl read that
 * value. StatService page timing runs between onResume and onPause.
 */
package com.renrirex.commerceonline.supplychain.act;

import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.supplychain.dataMgr.SupplyChainDataMgr;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class SupplyChainWarningAct extends BasePlatformWebViewActivity {


    private boolean isReload = false;
    /**
     * Set by getUrl, so goBack can return to the list page from an order-detail page.
     */
    private String url_main = "";
    /**
     * Starts empty, so no URL rule matches until saveWebLog has run.
     */
    private String currentUrl = "";

    @Override
    public String getUrl() {
        // Values are appended without encoding, so each must already be URL-safe.
        url_main = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/supplyChainWarning.do?token=" + SupplyChainDataMgr.getToken()
                + "&staffId=" + SupplyChainDataMgr.getStaffId() + "&workNumber=" + Utils.getUserId(context) + "&token=" + token
                + "&systemType=GTX";
        LogUtil.showLargeLog("url_main = " + url_main);
        return url_main;
    }


    @Override
    public void saveWebLog(String url) {
        currentUrl = url;
    }

    /**
     * Makes the right button visible with the share icon and replaces its click listener.
     */
    private void doShare() {
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setBackgroundResource(R.drawable.supplychain_share);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void setLeftButton(TextView leftBtn) {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public void setRightButton(TextView rightBtn) {
    }

    @Override
    public boolean isShowTopView() {
        return false;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * With history: the main list page (no functionCode) closes the activity, an order-detail page
     * reloads url_main instead of stepping back, and any other page steps back one entry. Without
     * history the activity closes.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            // Example: supplyChainWarning.do?token=… has no functionCode and finishes;
            // supplyChainWarning.do?functionCode=orderDetail&id=1 falls through to the next
            // branch.
            if (currentUrl.contains("supplyChainWarning.do?") && !currentUrl.contains("functionCode")) {
                finish();
            } else if (currentUrl.contains("supplyChainWarning.do?functionCode=orderDetail")) {
                webView.loadUrl(url_main);
            } else {
                webView.goBack();
            }
        } else {
            finish();
        }
    }


    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    /**
     * Decides by currentUrl, not by the url argument. Because && binds tighter than ||, a
     * solutionExpedit.do page gets the share button when it has functionCode=dateBack, or when it
     * has neither functionCode nor &flag=0. For example, solutionExpedit.do?id=5&flag=0 hides the
     * button.
     */
    @Override
    public void finishLoadUrl(String url) {
        if (currentUrl.contains("solutionExpedit.do?")
                && (currentUrl.contains("functionCode=dateBack") || !currentUrl.contains("functionCode") && !currentUrl.contains("&flag=0"))) {
            doShare();
        } else if (currentUrl.contains("supplyChainWarning.do?functionCode=orderDetail")) {
            // The suffix is added to currentUrl itself, and the order-detail prefix still matches
            // in goBack afterwards.
            currentUrl = currentUrl + "&shareFlag=1";
            doShare();
        } else {
            btn_right.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    /**
     * 记录操作记录
     */
    @Override
    protected void saveLog() {
        // Writes an operation entry under the home-page module for this screen.
        dbHelper.insertOperation("首页", "供应链预警", "");
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(context, "供应链预警列表");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "供应链预警列表");
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }
}

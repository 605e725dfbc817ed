/*
 * Web-view screen for product presentation approval. getUrl builds the page address from the
 * dynamic base URL, the token, the user ID, a fixed system type and the seg number, then caches it
 * in cpzsUrl. validUrl loads that cached value, so getUrl must run first. A 404 error swaps in a
 * bundled error page, and visits are timed and logged.
 */
package com.renrirex.commerceonline.ywsp;

import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class ProductPresentAct extends BasePlatformWebViewActivity {
    private String cpzsUrl;

    @Override
    protected void saveLog() {
        dbHelper.insertOperation("首页", "业务审批", "产品赠送审批");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "业务审批_产品赠送审批");
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "业务审批_产品赠送审批");
    }

    @Override
    public String getUrl() {
        cpzsUrl = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/productPresentation.do?token=" + token + "&staffId=" + Utils.getUserId(context) + "&systemType=GTX&segNo="
                + Utils.getSeg_no();
        // Masks the token before logging. This works only where the exact "token=" + token text
        // appears, which getUrl has just built.
        LogUtil.showLargeLog("ProductPresentAct url=" + cpzsUrl.replace("token=" + token, "token=***"));
        return cpzsUrl;
    }

    @Override
    public void validUrl() {
        isProduc(2);
        // Loads whatever the last getUrl call cached. Before any getUrl call, cpzsUrl is still
        // null.
        webView.loadUrl(cpzsUrl);
    }

    @Override
    public void handleErrPage(WebView view, int errorCode, String description, String failingUrl) {
        // Only a 404 swaps in the local asset page. The base handler still runs afterwards for
        // every error code.
        if (errorCode == 404) {
            webView.loadUrl("file:///android_asset/erro_page.html");
        }
        super.handleErrPage(view, errorCode, description, failingUrl);
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    public void saveWebLog(String message) {

    }

    @Override
    public String getWinTitle() {
        return "";
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    public boolean isShowTopView() {
        return false;
    }
}

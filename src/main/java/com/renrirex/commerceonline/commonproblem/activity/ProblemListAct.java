/*
 * Shows the product-problems knowledge search in the web-view base, which loads whatever address
 * getUrl returns. The address carries the session token, a fixed GTX system type and the user id
 * as work number, and only the part before the token is logged. The top left button steps back
 * through web history before closing, and page statistics are started in onResume and ended in
 * onPause.
 */
package com.renrirex.commerceonline.commonproblem.activity;

import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;

/**
 * 产品相关问题页面：加载知识库检索地址
 */
public class ProblemListAct extends BaseWebViewActivity {

    @Override
    public String getUrl() {
        // The address is built from ConstantData.WEBURL_DYNAMIC with Utils.getToken, unencoded.
        // Because the literal "&token=" is always part of this string, indexOf never returns -1,
        // so the substring used for the log cannot fail.
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteel_ts/ts/knowledge.do?method=knowledgeSearchMobile&token=" + Utils
                .getToken() +
                "&systemType=GTX" + "&workNumber=" + Utils.getUserId(context);
        // Logs the address up to the token parameter.
        LogUtil.showLargeLog("产品相关问题=" + url.substring(0, url.indexOf("&token=")));
        return url;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean isShowTopView() {
        return true;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public void setLeftButton(TextView leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first pops the page's own history inside the web view; the activity closes
                // only when no earlier page is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void setRightButton(TextView rightButton) {

    }

    @Override
    public String getWinTitle() {
        return "产品相关问题";
    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    public void saveWebLog(String url) {

    }

    @Override
    protected void saveLog() {
        // Visited web addresses are not logged (saveWebLog is empty); only this fixed operation
        // row is written.
        dbHelper.insertOperation("常见问题", "产品相关问题", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause for the duration to be recorded.
        StatService.onPageStart(ProblemListAct.this, "常见问题_产品相关问题");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(ProblemListAct.this, "常见问题_产品相关问题");
    }
}

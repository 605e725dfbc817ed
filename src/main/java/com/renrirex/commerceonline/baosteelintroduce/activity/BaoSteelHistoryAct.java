/*
 * Shows a portal content page in the base web view activity, with a title bar whose left button
 * only steps back. getUrl joins the portal_host string resource, a fixed content path and query
 * parameters carrying the login token, the system type and the user's work number.
 */
package com.renrirex.commerceonline.baosteelintroduce.activity;

import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class BaoSteelHistoryAct extends BaseWebViewActivity {

    @Override
    public String getUrl() {
        // The literal path contains '?', so indexOf cannot return -1, and the substring keeps host
        // and path while dropping the query.
        String url = getString(com.renrirex.baoxiaodi.R.string.portal_host) + "/app/contents/4512/68996.html?token="
                + Utils.getLoginToken() + "&systemType=GTX&workNumber=" + Utils.getUserId(context);
        // Log without the query string, which carries the login token
        LogUtil.showLargeLog("宝钢历史=" + url.substring(0, url.indexOf('?')));
        return url;
    }

    @Override
    public void setRightButton(TextView tv_right_btn) {

    }

    @Override
    public void setLeftButton(TextView tv_left_btn) {
        tv_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back first walks the web view's own history and closes the activity only when no
                // earlier page remains.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    public String getWinTitle() {
        return "宝钢历史";
    }

    @Override
    public boolean isShowTopView() {
        return true;
    }

    @Override
    public void saveWebLog(String url) {

    }

    @Override
    protected void saveLog() {
        // Records the visit as an operation entry whose third field names this page.
        dbHelper.insertOperation("助手", "关于宝钢", "宝钢历史");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The start and end calls share one page name so the analytics library can pair them.
        StatService.onPageStart(this, "关于宝钢_宝钢历史");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "关于宝钢_宝钢历史");
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void getShowData() {

    }

}

/*
 * Shows a web page inside the shared web view screen and records statistics page start and end on
 * resume and pause. The page address is built in getUrl from the dynamic base address plus the
 * staff id, a token and the work number. The left button steps back through the web history before
 * it closes the screen. The remaining hooks are empty or return fixed flags to the base class.
 */
package com.renrirex.commerceonline.fwyz.activity;

import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

public class Anti_FakeStateAct extends BaseWebViewActivity {

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    public String getWinTitle() {
        return "质保书防伪说明";
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    public String getUrl() {
        String urlTest = "TEST_TOKEN_PLACEHOLDER";
        // In test mode the fixed urlTest string is sent in place of the token from
        // Utils.getLoginToken.
        String token = ConstantData.IS_TEST ? urlTest : Utils.getLoginToken();
        String url = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/productCounterfeiting.do?functionCode=securityValidationIns&staffId=" + userid+"&token="+token+"&systemType=GTX&workNumber="+Utils.getUserId(context);
        return url;
    }

    @Override
    public void setRightButton(TextView v) {

    }

    @Override
    public void setLeftButton(TextView v) {
        v.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first goes one page back inside the web view. The activity finishes only
                // when there is no history left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

            }
        });
    }

    @Override
    public void saveWebLog(String logName) {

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
    protected           void saveLog() {
        dbHelper.insertOperation( "助手",  "防伪验证",  "质保书防伪说明");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name goes to onPageStart here and to onPageEnd in onPause so the two calls
        // pair up. Changing one name means changing the other.
        StatService.onPageStart(this, "防伪验证_质保书防伪说明");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "防伪验证_质保书防伪说明");
    }

    @Override
    public boolean isShowTopView() {
        return true;
    }
    @Override
    protected boolean setWindowOrientation() {
        return false;
    }
}

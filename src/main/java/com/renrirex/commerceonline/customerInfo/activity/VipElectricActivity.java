/*
 * Shows a server page (vipElectrical.do) inside the shared web view screen. getUrl builds the
 * address with the login token and user id, and the base activity loads it. The left button walks
 * back through page history before closing the screen, and resume and pause bracket the analytics
 * page visit. saveLog records the visit in the local operation log, and initViewDataMgr pulls the
 * current customer and the saved login name.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class VipElectricActivity extends BasePlatformWebViewActivity {

    private CustomerInfo customerInfo;
    private String userid;

    @Override
    public String getUrl() {
        // staffId and workNumber carry the same user id from Utils.getUserId, while tradeCode and
        // systemType are fixed literals. The log line masks only the token value: everything after
        // "token=" up to the next '&' becomes ***, so "token=abc&staffId=7" is logged as
        // "token=***&staffId=7".
        String url = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/vipElectrical.do?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(this) + "&tradeCode=" + "A" + "&systemType=" + "GTX" + "&workNumber=" + Utils.getUserId(context);
        // 日志中不输出token
        LogUtil.showLargeLog("家电行业=" + url.replaceAll("token=[^&]*", "token=***"));
        return url;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    public void saveWebLog(String url) {

    }

    @Override
    public String getWinTitle() {
        return "";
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
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public void setLeftButton(TextView buttonView) {
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes one page back in the web view while it has history, and only at the
                // first page does it close the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void setRightButton(TextView buttonView) {

    }

    @Override
    protected void saveLog() {
        dbHelper.insertOperation("客户", "家电行业集团客户", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same label must be passed to onPageStart here and to onPageEnd in onPause so the
        // analytics service can pair them into one page visit.
        StatService.onPageStart(this, "客户_家电大客户");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "客户_家电大客户");
    }

    @Override
    protected void initViewDataMgr() {
        // Takes the shared customer data manager and its current customer. It then reads the login
        // name saved under "username" in the "loginInfo" preferences, which is empty when none was
        // saved.
        viewDataMgr = CustomerProgramaDataMgr.getInstance(context);
        customerInfo = ((CustomerProgramaDataMgr) viewDataMgr).getCustomerInfo();
        SharedPreferences sp = context.getSharedPreferences("loginInfo", MODE_PRIVATE);
        userid = sp.getString("username", "");
    }
}

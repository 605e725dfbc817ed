/*
 * Shows one selected entity in a web page whose address is built from that entity's fields and the
 * signed-in user. The entity comes from the static ExportPreparationDataMgr.currentEP, which the
 * list screen sets before starting this activity. getUrl joins its fields, the user id and the
 * token into query parameters, each percent-encoded by enc. Both the left navigation button and
 * the Back key step back through web history before closing.
 */
package com.renrirex.commerceonline.bttx.act;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.bttx.dataMgr.ExportPreparationDataMgr;
import com.renrirex.commerceonline.bttx.entity.ExportPreparation;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BaseWebViewActivity;

public class ExportPreparationDetailAct extends BaseWebViewActivity {
    /**
     * Read once when the activity instance is created, so it holds whichever row was tapped last
     * before the start.
     */
    private ExportPreparation currentEP = ExportPreparationDataMgr.currentEP;

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    public String getUrl() {
        // companyCode and ip are sent with empty values, and the user id is sent twice, as staffId
        // and as userLoginNo.
        String url = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/contractReadyDetail.do?functionCode=directReadyDetail&contractId=" +
                enc(currentEP.getContractId()) + "&factoryProductId=" + enc(currentEP.getFactoryProductId())
                + "&contractSubId=" + enc(currentEP.getContractSubId()) + "&businessType=" + enc(currentEP.getBusinessType())
                + "&staffId=" + enc(Utils.getUserId(context)) + "&token=" + enc(token)
                + "&finUserNum=" + enc(currentEP.getFinUserNum()) + "&companyCode=&ip=&customerName=" + enc(currentEP.getFinUserName())
                + "&userLoginNo=" + enc(Utils.getUserId(context));
        return url;
    }

    /**
     * String.valueOf turns null into the text "null", so a missing field is sent as that word
     * rather than dropped. Uri.encode then percent-encodes reserved characters such as & and =,
     * which keeps a value from splitting into extra parameters.
     */
    private static String enc(Object value) {
        return Uri.encode(String.valueOf(value));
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
    public void saveWebLog(String url) {

    }

    @Override
    public boolean isShowTopView() {
        return false;
    }

    @Override
    protected void saveLog() {
        dbHelper.insertOperation("首页", "备妥提醒", "查看详情");
    }

    @Override
    public void setLeftButton(TextView btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back a page while web history exists and closes the activity only from the
                // first page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void setRightButton(TextView btn) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(context, "备妥详情");
    }

    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "备妥详情");
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

}

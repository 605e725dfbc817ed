/*
 * Opens a product detail web page whose address is built from intent extras. When the title is
 * "查表面", getUrl builds a querySurfaceInfo request that passes the orderNum extra as packNum.
 * Otherwise it passes ph as shopSign, kbh as packNum, hth as orderNum, guige as specification and
 * jz as weightActive, together with the staff id, token, segment number and staff name. The left
 * button steps back through the web history before finishing. Statistics page start and end
 * bracket resume and pause.
 */
package com.renrirex.commerceonline.fwyz.activity;

import android.net.Uri;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.webview.BasePlatformWebViewActivity;

public class ProductAnti_FakeAct extends BasePlatformWebViewActivity {

    private String guige ="";
    private String jz = "";
    private String ph;
    private String kbh;
    private String hth;

    private String title="";
    @Override
    public String getUrl() {
        Intent intent = getIntent();
        guige = intent.getStringExtra("guige");
        // guige and jz fall back to empty strings, so the query holds "specification=" rather than
        // "specification=null". ph, kbh and hth have no fallback and are concatenated as the text
        // "null" when absent.
        if(guige == null){
            guige = "";
        }

        ph = intent.getStringExtra("ph");
        kbh = intent.getStringExtra("kbh");
        hth = intent.getStringExtra("hth");
        jz = intent.getStringExtra("jz");
        title = intent.getStringExtra("title");
        if(jz == null){
            jz = "";
        }

        String urlTest = Utils.getLoginToken();
        String token = ConstantData.IS_TEST ? urlTest : Utils.getLoginToken();


        // Calling equals on the constant means a missing title extra simply takes the default
        // branch.
        if ("查表面".equals(title)){
            String oden = intent.getStringExtra("orderNum");
            // This branch takes its token from Utils.getToken and sends no systemType. staffName
            // is encoded with Uri.encode so spaces or non-ASCII characters keep the query intact.
            String url = ConstantData.WEBURL_DYNAMIC + "/renrirex_mobile/productCounterfeiting.do?token="+ Utils.getToken()+"&staffId="+Utils.getUserId(context)+"&functionCode=querySurfaceInfo&packNum="+oden+"&staffName="+ Uri.encode(Utils.getMyName(context));
            return url;
        }
        // Only staffName is encoded here. The other extras are inserted into the query as given.
        String url = ConstantData.WEBURL_DYNAMIC+"/renrirex_mobile/productCounterfeiting.do?shopSign="+ph+"&packNum="+kbh+"&orderNum="+hth+"&specification="+guige+"&weightActive="+jz+"&staffId="+userid+"&token="+token+"&segNo="+Utils.getSeg_no()+"&staffName="+Uri.encode(Utils.getMyName(context))+"&systemType=GTX";

        return url;
    }



    @Override
    public void setLeftButton(TextView v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();

                } else {

                    finish();
                }

            }
        });
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void saveLog() {
        dbHelper.insertOperation("助手","防伪验证","验证产品防伪");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "防伪验证_产品防伪");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "防伪验证_产品防伪");
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    public boolean isShowTopView() {
        return false;
    }

    @Override
    public String getWinTitle() {
        return "产品详情";
    }

    @Override
    protected void getShowData() {
        // Prints jz and kbh to standard output. It shows the values read from the intent only if
        // getUrl has already run.
        System.out.println("jz----"+jz+"kbh----"+kbh);
    }

    @Override
    public void setRightButton(TextView v) {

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
    public void saveWebLog(String logName) {

    }

    @Override
    public void webViewSettings() {
        // Wide viewport lets the page's viewport meta tag set the layout width.
        webView.getSettings().setUseWideViewPort(true);
    }
    @Override
    protected boolean setWindowOrientation() {
        return false;
    }
}

/*
 * Shows a report page in a WebView and lets that page open further pages natively. findViews binds
 * the views through ButterKnife and configures the WebView. setViews then loads the report URL, so
 * findViews has to run first. When the page calls AndroidInterface.webResult, the JSON string
 * travels as a WEBRESULT message through mHandler to OnReceiveHandlerMsg and then handleWebResult.
 * That method may start CommonPlatformWebViewAct. Three tab handlers clear the URL on the shared
 * ComplainListAc.myTypeBean and open the complaint lists.
 */
package com.renrirex.commerceonline.complain;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplainFormAc extends BaseNaviBarActivity {

    /**
     * Set by ButterKnife.bind in findViews from R.id.wb_form and nulled by the binding's unbind.
     * It is package-visible so the binding class can assign it.
     */
    WebView webView;

    //三个选项卡
    void to_do(View v){
        // Unlike ready and neeedKnow, this tab also finishes the current activity, so it is not
        // left on the back stack. isJiaofu is passed as false.
        ComplainListAc.myTypeBean.setUrl(null);
        Intent intent=new Intent(this,ComplainListAc.class);
        intent.putExtra("isJiaofu",false);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        this.finish();
    }

    void ready(View v){
        ComplainListAc.myTypeBean.setUrl(null);
        Intent intent=new Intent(this,ComplainListReadyAc.class);
        intent.putExtra("flag","1");
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Differs from ready only in passing flag "2" instead of "1" to ComplainListReadyAc.
     */
    void neeedKnow(View v){
        ComplainListAc.myTypeBean.setUrl(null);
        Intent intent=new Intent(this,ComplainListReadyAc.class);
        intent.putExtra("flag","2");
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void setLeftButton(TextView btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView btn) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_complain_form;
    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void findViews() {
        // Must come first: it assigns webView, and every call below would throw a
        // NullPointerException without it.
        ButterKnife.bind(this);
        webView.setBackgroundColor(Color.WHITE); // 设置背景颜色
        webView.setInitialScale(100);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //设置js可用
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);

        //适应内容大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);    //支持多窗口
        webSettings.setAppCacheEnabled(true);    //启用H5本地缓存
        webSettings.setDomStorageEnabled(true);// 开启本地DOM存储
        webSettings.setGeolocationEnabled(true);    //启用地理定位
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);   //网页插件状态
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存

        // Images load automatically only on KitKat and later. On older versions automatic image
        // loading is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        DisplayMetrics dm = new DisplayMetrics();

        webView.getSettings().setTextZoom(100);

        //增加JS 输入事件
        webView.requestFocus();
        // webResult is the only method of AndroidInterface marked @JavascriptInterface, so it is
        // the only one the page script can call.
        webView.addJavascriptInterface(new AndroidInterface(), "AndroidInterface");
    }

    @Override
    protected void setViews() {
        //reportUrl:/demandComplaint/demandComplaintChart
        String loadUrl = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintChart.action?token=" + Utils.getLoginToken();
        webView.loadUrl(loadUrl);
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    public String getWinTitle() {
        return "报表";
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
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
    protected void OnReceiveHandlerMsg(Message msg) {
        // The base class receives every message first. Only WEBRESULT is handled here, and other
        // codes are ignored.
        super.OnReceiveHandlerMsg(msg);
        switch (msg.what) {
            case WEBRESULT:  //web跳转
                String webJson = (String) msg.obj;
                handleWebResult(webJson);
                break;
            default:
                break;
        }
    }

    /**
     * Message code that webResult sets and OnReceiveHandlerMsg matches.
     */
    public static final int WEBRESULT = 1;
    public class AndroidInterface {
        @JavascriptInterface
        public void webResult(String json) {
            Message msg = new Message();
            msg.obj = json;
            msg.what = WEBRESULT;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Acts only when status is "1" and businessType is "_blank". For example, a result url of
     * "a%20b" is decoded to "a b" and passed to CommonPlatformWebViewAct, along with an empty
     * title and the raw windowOrientation. A null string is ignored. A missing status,
     * businessType or result throws a JSONException, which is caught and printed, so nothing
     * opens.
     */
    public void handleWebResult(String webJson) {
        LogUtil.showLargeLog("webJson=" + webJson);
        try {
            if (webJson != null) {
                JSONObject json = new JSONObject(webJson);
                String status = json.getString("status");
                if ("1".equals(status)) {//成功
                    String businessType = json.getString("businessType");
                    if (businessType.equals("_blank")) {
                        //businessType=_blank元素参数：status,businessType,result{url,windowOrientation}
                        JSONObject result = json.getJSONObject("result");
                        String url = null;
                        try {
                            // A missing url becomes an empty string. If decoding threw, url would
                            // stay null and be passed on as null.
                            url = URLDecoder.decode(result.optString("url"), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        String windowOrientation = result.optString("windowOrientation");
                        Intent intent = new Intent(context, CommonPlatformWebViewAct.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "");
                        intent.putExtra("windowOrientation", windowOrientation);
                        startActivity(intent);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void saveLog() {

    }
}

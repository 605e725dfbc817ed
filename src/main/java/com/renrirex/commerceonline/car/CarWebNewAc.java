/*
 * Hosts a WebView from layout ac_car_web on top of BaseNaviBarActivity. findViews binds the
 * webView field through ButterKnife, and setViews then tunes its scaling, caching, JavaScript, DOM
 * storage and zoom. The left bar button walks the WebView's own history back and finishes the
 * activity when none is left. The right button opens the user's reservation list in
 * CommonPlatformWebViewAct, and saveLog records an operation entry through dbHelper.
 */
package com.renrirex.commerceonline.car;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;

public class CarWebNewAc extends BaseNaviBarActivity {

    @Override
    public void setLeftButton(TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the WebView's own history is consulted; this class keeps no URL or title
                // lists.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void setRightButton(TextView textView) {
        textView.setVisibility(View.VISIBLE);
        textView.setBackgroundResource(R.drawable.about_car_right);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The token and user id go in the query string, and the title extra is empty.
                String urlLoad = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/carReservation/carReservationInterface!myCarReservation.action?token=" + Utils.getToken() + "&orderPersonId=" + Utils.getUserId(CarWebNewAc.this.context);
                Intent intent = new Intent(CarWebNewAc.this.context, CommonPlatformWebViewAct.class);
                intent.putExtra("url", urlLoad);
                intent.putExtra("title", "");
                CarWebNewAc.this.startActivity(intent);


            }
        });
    }

    @Override
    protected void saveLog() {
        // Records two fixed labels with an empty third value.
        dbHelper.insertOperation("首页", "用车预约", "");
    }


    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }


    @Override
    protected void findViews() {
        // ButterKnife creates CarWebNewAc_ViewBinding here, which assigns webView; setViews
        // dereferences webView, so this binding has to have happened first.
        ButterKnife.bind(this);

    }


    @Override
    protected void initViewDataMgr() {


    }

    @Override
    protected void setViews() {
        // 100 means an initial scale of 100 percent.
        webView.setInitialScale(100);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示


        //开启硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        webView.requestFocus();
        // 4.4以上版本支持图片自动加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        // LOAD_DEFAULT and DOM storage are each set twice in this method, and the cache mode is
        // finally replaced by LOAD_CACHE_ELSE_NETWORK, so cached content is used whenever it is
        // present, whatever its age.
        WebSettings webSettings = webView.getSettings();
        // 添加缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // 取出屏幕密度
        int densityDpi = this.getResources().getDisplayMetrics().densityDpi;

        // Low density maps to CLOSE, medium to MEDIUM and high to FAR; any other density, such as
        // 320 dpi, keeps the MEDIUM default.
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        webSettings.setDefaultZoom(zoomDensity);
        // Both pinch zoom and the on-screen zoom controls are turned off.
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setBuiltInZoomControls(false); // 不显示放大缩小 设置缩放按钮

        //自适应屏幕大小显示
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // 设置webview缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    @Override
    protected void setViewsShow() {


    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_car_web;
    }

    @Override
    public String getWinTitle() {
        return "用车预约";
    }


    /**
     * Package-private so that CarWebNewAc_ViewBinding can assign it; null until findViews binds
     * it, and null again after unbind.
     */
    WebView webView;
}

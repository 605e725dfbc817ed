/*
 * Shows the feature introduction as a web page in a WebView. All setup happens in findViews: it
 * finds the views, turns on JavaScript, sets the zoom from screen density, installs a client that
 * sends dial and mail links to other apps and keeps every other link in the same view, then loads
 * a page address carrying the login token, a fixed system type and the user's work number. Each
 * time a page starts, the client checks connectivity and shows a dialog that closes the activity
 * when the network is down.
 */
package com.renrirex.commerceonline.more.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;

/**
 * @Description: 关于功能介绍
 */
public class AboutIntroducedActivity extends BaseNaviBarActivity {

    private TextView tv_code;

    @Override
    public String getWinTitle() {
        return "功能介绍";
    }

    @Override
    public void setLeftButton(TextView titleLeftText) {
        titleLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_introduced;
    }

    @Override
    public void setRightButton(TextView titleRightText) {

    }

    @Override
    /**
     * 初始化对象
     */
    protected void initViewDataMgr() {
    }

    @Override
    /**
     * 只显示左菜单
     */
    public boolean onlyLeftNaviButton() {
        // true,只显示左边菜单按钮； false,即显示左侧菜单按钮，也显示右侧菜单；
        return true;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected void getParentParas() {
        // 从上一个Activity中获取参数
    }

    @Override
    protected void getShowData() {
        // 设置界面上需要显示内容
    }

    @Override
    protected void saveLog() {
        // 保存日志
        String funName = "功能介绍";
        dbHelper.insertOperation("助手", "更多", funName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "更多_功能介绍");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "更多_功能介绍");
    }

    @Override
    protected void findViews() {
        // 查找界面中的控件
        tv_code = (TextView) findViewById(R.id.tv_code2);

        // The id comes from the com.velnevik.email resource class, not the app's own R; if the
        // layout lacks that view, webView is null and the next line throws.
        webView = (WebView) findViewById(com.velnevik.email.R.id.webview);

        webView.setBackgroundColor(0); // 设置背景色
        // A background color of 0 is fully transparent ARGB, and an initial scale of 0 leaves the
        // WebView at its default scale.
        webView.setInitialScale(0);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true); // 支持js

        WebSettings.ZoomDensity density = WebSettings.ZoomDensity.MEDIUM;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 240 dpi gives FAR, 120 gives CLOSE, and 160 or any other value, such as 320 or 480,
        // keeps MEDIUM.
        switch (metrics.densityDpi) {
            case 240:
                density = WebSettings.ZoomDensity.FAR;
                break;
            case 120:
                density = WebSettings.ZoomDensity.CLOSE;
                break;
            case 160:
                density = WebSettings.ZoomDensity.MEDIUM;
                break;
            default:
                break;
        }
        webSettings.setDefaultZoom(density);
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setBuiltInZoomControls(false);
        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() { // 重写WebViewClient的一些方法达到自己的要求

            // 重写覆写WebView视图加载连接的webviewclient类，当请求连接如果还是加载webview里则加webview

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are matched with contains and the scheme is then cut by position: for
                // tel:12345, substring(4) leaves 12345, which is rebuilt into a tel: URI for the
                // dialer. Since this check comes first, a link containing both schemes counts as a
                // phone link.
                if (!"".equals(url) && url.contains("tel:")) {
                    String tel = url.substring(4, url.length());
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + tel));
                    startActivity(intent);
                    return true;
                } else if (!"".equals(url) && url.contains("mailto:")) {
                    // Cuts the seven characters of mailto: and hands the rest to a mail app
                    // through ACTION_SENDTO.
                    String email = url.substring(7, url.length());
                    Intent data = new Intent(Intent.ACTION_SENDTO);
                    data.setData(Uri.parse("mailto:" + email));
                    startActivity(data);
                    return true;
                } else {
                    // All three branches return true, so every navigation goes through this method
                    // rather than the WebView's own handling.
                    view.loadUrl(url);
                    return true;
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 只输出不带参数的地址，避免登录凭据进入日志
                System.out.println("web链：" + (url != null && url.contains("?") ? url.substring(0, url.indexOf('?')) : url));
                // This runs on every page start, including links followed inside the page, so the
                // dialog can appear again; the load still proceeds through super.
                if (!BaseTools.checkNetWork(context)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("当前网络不可用,请稍后再试");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AboutIntroducedActivity.this.finish();

                        }
                    });
                    builder.create().show();

                }

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        }
        );
        // The page is loaded only once, here, when the views are found; workNumber is the user id
        // from Utils.
        String Url = "https://ecommerce.example/wxfw/gongnengjieshao.html?token=" + Utils.getLoginToken() + "&systemType=" + "GTX" + "&workNumber=" + Utils.getUserId(context);

        webView.loadUrl(Url);
        // The address always contains ?token=, so indexOf never returns -1 and only the part
        // before the query is logged.
        LogUtil.showLargeLog("功能介绍=" + Url.substring(0, Url.indexOf("?token=")));
    }

    @Override
    protected void setViews() {
        // 设置界面中控件的监听器

    }

    @Override
    protected void setViewsShow() {
        // 设置界面中控件的显示
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    /**
     * Assigned and used only in findViews.
     */
    private WebView webView;
}

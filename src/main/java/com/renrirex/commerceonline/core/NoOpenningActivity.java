/*
 * onCreate fills the title, wires the header back button to onBackPressed and loads the page.
 * onBackPressed then chooses between going back in the page history and closing the screen, so
 * both back paths behave the same.
 */
package com.renrirex.commerceonline.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;

/**
 * A web page opened inside the app (extra "url"), titled by extra "titleName"; links stay in the
 * page and back steps through its history.
 */
public class NoOpenningActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_openning);
        TextView title = (TextView) findViewById(R.id.tv_web_title);
        String titleName = getIntent().getStringExtra("titleName");
        title.setText(titleName == null ? "" : titleName);
        findViewById(R.id.btn_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.wv_no_openning);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes the WebView load followed links itself instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a url extra the screen opens with an empty WebView.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press arriving before onCreate has assigned the WebView.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}

/*
 * Shows a web page in a WebView, taking its address from the introdution_url intent extra, and
 * closes at once if that extra is missing or empty. Links the page follows load in the same view
 * with JavaScript on. Each title a page reports replaces the fixed heading in the title bar. The
 * Back key steps through the view's history before falling through to the default handling.
 */
package com.welbefen.client.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;

public class SystemFunctionIntrodutionActivity extends Activity {

    private WebView web;
    private TextView titleView;
    private ImageButton btnLeft;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_function_introdution);
        String url = getIntent().getStringExtra("introdution_url");
        // Views are looked up and wired only in this branch, so web stays null when the activity
        // finishes instead.
        if (url != null && !url.equals("")) {
            web = (WebView) findViewById(R.id.web_function_introdution);
            titleView = (TextView) findViewById(R.id.title_name);
            titleView.setText("功能介紹");
            btnLeft = (ImageButton) findViewById(R.id.title_left_button);
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    SystemFunctionIntrodutionActivity.this.finish();
                }
            });

            web.getSettings().setJavaScriptEnabled(true);
            web.setWebViewClient(new WebViewClient() {
                // Loading the new URL in this view and returning true keeps navigation here,
                // instead of letting the system choose another app for the link.
                @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });

            web.setWebChromeClient(new WebChromeClient() {
                @Override public void onReceivedTitle(WebView view, String title) {
                    // Replaces the fixed heading set above each time a page reports its title, for
                    // example after every link followed.
                    titleView.setText(title);
                    super.onReceivedTitle(view, title);
                }
            });
            web.loadUrl(url);
        } else {
            this.finish();
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack();
            // Returning true marks the key as handled, so the activity stays open.
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }
}

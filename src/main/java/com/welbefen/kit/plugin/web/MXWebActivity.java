/*
 * Cordova activity that shows a web page inside a layout with a title bar, a "more" share button
 * and a footer of back, forward and refresh buttons. onCreate reads the URL, title and AppConfig
 * from intent extras and may append extra parameters to the URL. It registers listeners on the
 * shared WebManager so page events and scripts can toggle the chrome or close the window, then
 * loads the page and binds the views. setContentView nests Cordova's web view inside the custom
 * layout. The show and hide helpers run on the UI thread and look views up lazily, because some
 * run before initView binds the fields.
 */
package com.welbefen.kit.plugin.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.SharePopupMenu;
import com.welbefen.kit.internal.common.bean.appstore.AppConfig;
import com.welbefen.kit.ui.web.WebManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.cordova.CordovaActivity;

public class MXWebActivity extends CordovaActivity {

    /**
     * Launch URL from the intent, possibly extended by handleExtParams. When it is empty,
     * Cordova's launchUrl is loaded instead.
     */
    private String url;

    private String title;

    /**
     * Display flags from the intent. When null, handleAppConfig changes nothing.
     */
    private AppConfig appConfig;

    private WebManager webManager;

    private ProgressBar loading;

    /**
     * 顶部，底部 Layout布局
     */
    private RelativeLayout webviewTitleLayout = null, webviewFooterLayout = null;

    private TextView webviewTitle = null;

    /** header，左侧返回按钮、右侧更多按钮 */
    private ImageButton backButton = null, title_right_more = null;

    private Button web_back, web_forward, web_refresh;

    /**
     * Set by the page through disableBackKey and never cleared here. While it is true the back key
     * is consumed and does nothing.
     */
    private boolean isBackKeyDisabled = false;

    private SharePopupMenu sharePopMenu;

    /**
     * Given to every SharePopupMenu; the message codes it receives select the action in
     * handleMessage.
     */
    private ShareHandler handler;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webManager = MXUIEngine.getInstance().getWebManager();

        handleIntentData();
        // Extra parameters are added only when the intent supplied a URL.
        if (url != null && !"".equals(url))
            handleExtParams();

        // Listeners are registered before loadUrl so that events from the first load can reach
        // this activity.
        initWebListener();

        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        } else {
            loadUrl(this.launchUrl);
        }

        // This runs before initView, so its helpers find views through their lazy findViewById
        // fallbacks. initView afterwards sets the option button visible and enabled again.
        handleAppConfig(appConfig);
        initView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: consumed when disabled, steps back in history when possible, otherwise
        // finishes. In that last case it returns false, so default handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBackKeyDisabled) {
                return true;
            } else if (appView.canGoBack()) {
                appView.backHistory();
                return true;
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * The view passed in is placed into webview_container of mx_activity_web, so the title and
     * footer views exist for the later findViewById calls.
     */
    @Override
    public void setContentView(View view) {

        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.mx_activity_web, null);
        LinearLayout webView_container = (LinearLayout) rootView.findViewById(R.id.webview_container);
        webView_container.addView(view);
        super.setContentView(rootView);
    }

    /**
     * Each of the three flags chooses hide or show on its own.
     */
    private void handleAppConfig(AppConfig config) {
        if (config != null) {
            if (config.isHideWebViewTitle()) {
                hideWebViewTitle();
            } else {
                showWebViewTitle();
            }

            if (config.isHideOptionMenu()) {
                hideOptionMenu();
            } else {
                showOptionMenu();
            }

            if (config.isHideToolbar()) {
                hideToolbar();
            } else {
                showToolbar();
            }
        }
    }

    private void handleExtParams() {
        String extParams = getIntent().getStringExtra("MXKIT_WEB_LAUNCH_EXT_PARAMS");

        if (extParams != null && !"".equals(extParams) && url != null) {
            int indexOfSSo = url.indexOf("sso_redirect?");
            // An http URL with the SSO marker falls through to the next branch, so the SSO rule
            // wins over plain query appending.
            if (indexOfSSo == -1 && url.startsWith("http")) {
                int indexOf = url.indexOf("?");
                if (indexOf != -1) {
                    url += "&" + extParams;
                } else {
                    url += "?" + extParams;
                }
            } else if (indexOfSSo != -1) {
                try {
                    // Only the SSO branch URL-encodes the parameters, because they travel as a
                    // single query value. UTF-8 is always supported, so the catch is not expected
                    // to run.
                    extParams = URLEncoder.encode(extParams, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                url += "&ext_params=" + extParams;
            } else {
                // 本地 h5 页面
                url += "#" + extParams;
            }
        }
    }

    /**
     * Any of the three extras may be null.
     */
    private void handleIntentData() {
        url = getIntent().getStringExtra("MXKIT_WEB_LAUNCH_URL");
        title = getIntent().getStringExtra("MXKIT_WEB_LAUNCH_TITLE");
        appConfig = (AppConfig) getIntent().getSerializableExtra("MXKIT_WEB_LAUNCH_PLUGIN_CONFIG");
    }

    private void hideOptionMenu() {
        // Runs the view change on the UI thread, and finds the button here if initView has not yet
        // bound it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (title_right_more == null) {
                    title_right_more = (ImageButton) findViewById(R.id.title_right_more);
                }
                title_right_more.setVisibility(View.GONE);
            }
        });
    }

    private void hideToolbar() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (webviewFooterLayout == null) {
                    webviewFooterLayout = (RelativeLayout) findViewById(R.id.webview_footer);
                }
                webviewFooterLayout.setVisibility(View.GONE);
            }
        });
    }

    private void hideWebViewTitle() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (webviewTitleLayout == null) {
                    webviewTitleLayout = (RelativeLayout) findViewById(R.id.webview_title);
                }
                webviewTitleLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {

        backButton = (ImageButton) findViewById(R.id.title_left_button);
        // The left title button shows a close icon and finishes the activity instead of going back
        // in history.
        backButton.setImageResource(R.drawable.mx_btn_close);

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loading = (ProgressBar) findViewById(R.id.pb_download);

        web_refresh = (Button) findViewById(R.id.web_refresh);
        web_refresh.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                appView.reload();
            }
        });

        // 初始化View

        webviewTitleLayout = (RelativeLayout) findViewById(R.id.webview_title);

        webviewTitle = (TextView) findViewById(R.id.title_name);
        webviewTitle.setText(title);

        webviewFooterLayout = (RelativeLayout) findViewById(R.id.webview_footer);

        title_right_more = (ImageButton) findViewById(R.id.title_right_more);
        title_right_more.setVisibility(View.VISIBLE);
        title_right_more.setEnabled(true);
        // One handler is created per initView and shared by every popup built on later taps.
        handler = new ShareHandler();

        title_right_more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posted to the main looper so the popup is built after the click finishes. A new
                // SharePopupMenu is created on each tap.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        sharePopMenu = new SharePopupMenu(MXWebActivity.this);
                        sharePopMenu.setHandler(handler);
                        if (!sharePopMenu.isShowing()) {
                            sharePopMenu.showAsDropDown(title_right_more);
                        }
                    }
                });

            }
        });

        web_back = (Button) findViewById(R.id.web_back);
        // Both history buttons start disabled; onPageFinished enables them according to the web
        // view's history.
        web_back.setEnabled(false);// 默认设置为false
        web_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (appView.canGoBack()) {
                    appView.backHistory();
                }
            }
        });

        web_forward = (Button) findViewById(R.id.web_forward);
        web_forward.setEnabled(false);
        web_forward.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

    }

    private void initWebListener() {
        // Bridges page-driven UI requests from WebManager to this activity's helpers.
        webManager.setOnWebViewUIChangeListener(new WebManager.OnWebViewUIChangeListener() {

            @Override
            public void closeWindow() {
                MXWebActivity.this.finish();
            }

            @Override
            public void disableBackKey() {
                // One-way: nothing in this class sets it back to false.
                isBackKeyDisabled = true;
            }

            @Override
            public void hideOptionMenu() {
                MXWebActivity.this.hideOptionMenu();
            }

            @Override
            public void hideToolbar() {
                MXWebActivity.this.hideToolbar();
            }

            @Override
            public void hideWebViewTitle() {
                MXWebActivity.this.hideWebViewTitle();
            }

            @Override
            public void setWebViewTitle(String title) {
                MXWebActivity.this.setWebViewTitle(title);
            }

            @Override
            public void showOptionMenu() {
                MXWebActivity.this.showOptionMenu();
            }

            @Override
            public void showToolbar() {
                MXWebActivity.this.showToolbar();
            }

            @Override
            public void showWebViewTitle(String title) {
                MXWebActivity.this.showWebViewTitle(title);
            }
        });

        webManager.setOnWebkitStateChangeListener(new WebManager.OnWebkitStateChangeListener() {

            @Override
            public void onPageFinished() {
                // The null checks are needed because the first load starts in onCreate before
                // initView binds these fields.
                if (loading != null)
                    loading.setVisibility(View.GONE);

                if (title_right_more != null)
                    title_right_more.setEnabled(true);

                // Back and forward are enabled only when the web view has history in that
                // direction.
                if (web_back != null) {

                    if (appView.canGoBack()) {
                        web_back.setEnabled(true);
                    } else {
                        web_back.setEnabled(false);
                    }
                }

                if (web_forward != null) {
                    if (appView.canGoForward()) {
                        web_forward.setEnabled(true);
                    } else {
                        web_forward.setEnabled(false);
                    }
                }

                if (web_refresh != null) {
                    web_refresh.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageStarted() {
                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                    // Progress starts at 1 so the bar does not show the previous page's value.
                    loading.setProgress(1);
                }

                // Sharing is blocked while a page loads and enabled again in onPageFinished.
                if (title_right_more != null)
                    title_right_more.setEnabled(false);

                if (web_refresh != null) {
                    // Refresh is hidden during loading and shown again in onPageFinished.
                    web_refresh.setVisibility(View.GONE);
                }

            }

            @Override
            public void onProgressChanged(int progress) {
                if (loading != null) {
                    loading.setProgress(progress);
                }
            }
        });
    }

    /**
     * Only the layout is looked up lazily here. The text goes to webviewTitle, which initView
     * binds.
     */
    protected void setWebViewTitle(final String title) {

        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (webviewTitleLayout == null) {
                    webviewTitleLayout = (RelativeLayout) findViewById(R.id.webview_title);
                }

                // The title bar's visibility is left unchanged, unlike showWebViewTitle(String),
                // which also makes it visible.
                webviewTitle.setText(title);
            }
        });
    }

    private void showOptionMenu() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (title_right_more == null) {
                    title_right_more = (ImageButton) findViewById(R.id.title_right_more);
                }

                title_right_more.setEnabled(true);
                title_right_more.setVisibility(View.VISIBLE);
            }
        });
    }

    public void showToolbar() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (webviewFooterLayout == null) {
                    webviewFooterLayout = (RelativeLayout) findViewById(R.id.webview_footer);
                }
                webviewFooterLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showWebViewTitle() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (webviewTitleLayout == null) {
                    webviewTitleLayout = (RelativeLayout) findViewById(R.id.webview_title);
                }
                webviewTitleLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Makes the title bar visible and sets its text in one UI-thread step. It uses webviewTitle as
     * bound by initView.
     */
    private void showWebViewTitle(final String title) {

        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (webviewTitleLayout == null) {
                    webviewTitleLayout = (RelativeLayout) findViewById(R.id.webview_title);
                }
                webviewTitleLayout.setVisibility(View.VISIBLE);
                webviewTitle.setText(title);
            }
        });
    }

    /**
     * Handles popup choices by msg.what: 0 and 1 forward to WebManager's share listener when one
     * is set, 2 copies the current URL to the clipboard with a toast, and 3 opens the current URL
     * with ACTION_VIEW. Other codes do nothing.
     */
    class ShareHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // The share listener is optional, so codes 0 and 1 do nothing without one.
                    if (webManager.getOnShareClickListener() != null) {
                        webManager.getOnShareClickListener().onShareToChatClick();
                    }
                }
                    break;
                case 1: {
                    if (webManager.getOnShareClickListener() != null) {
                        webManager.getOnShareClickListener().onShareToCircleClick();
                    }
                }
                    break;
                case 2: {
                    if (appView != null) {
                        // Uses the older android.text ClipboardManager, which holds plain text
                        // only.
                        android.text.ClipboardManager cmb = (android.text.ClipboardManager) MXWebActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(appView.getUrl());
                        CommonUtils.showToast(MXWebActivity.this, "已将链接复制到剪贴板", Toast.LENGTH_SHORT);
                    }
                }
                    break;
                case 3: {
                    if (appView != null) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(appView.getUrl());
                        intent.setData(content_url);
                        // The URL is opened as a generic VIEW intent, so the handling app is
                        // chosen by the system, and the "direct" extra is set to true.
                        intent.putExtra("direct", true);
                        MXWebActivity.this.startActivity(intent);
                    }
                }
            }
        }
    }
}

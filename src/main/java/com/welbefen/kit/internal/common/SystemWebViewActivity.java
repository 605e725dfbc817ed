package com.welbefen.kit.internal.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.internal.NativeOperation;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserToken;

public class SystemWebViewActivity extends BaseActivity {
    private WebView    webView;
    /**
     * Title from the extras, shown until the page reports its own title through onReceivedTitle.
     */
    private String     title = null;
    /**
     * Target URL from the extras; onCreate may rewrite it into an absolute form before loading it.
     */
    private String     url   = null;
    /**
     * Progress bar made visible when a page starts and hidden when it finishes.
     */
    private ProgressBar loading;
    /**
     * webview的标题
     */
    private TextView    webviewTitle = null;
    /**
     * Close button in the title bar; pressing it counts as a failed login.
     */
    private ImageButton backButton = null;

    /**
     * Loads whatever url holds at the time of the call, so callers rewrite url first.
     */
    private void loadCurrentUrl() {
        webView.loadUrl(url);
    }

    /**
     * With no extras, both title and url stay null, and onCreate then loads nothing.
     */
    private void handleIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("MXKIT_WEB_LAUNCH_TITLE");
            url = bundle.getString("MXKIT_WEB_LAUNCH_URL");
        }
    }

    @SuppressLint ("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the layout when the keyboard opens and keeps the keyboard hidden when the screen
        // first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.mx_system_web_brower);
        // Must run before the views are filled, because the title text and the URL to load both
        // come from the extras.
        handleIntentData();
        webView = (WebView) findViewById(R.id.webview);
        // Draws the WebView with a software layer instead of a hardware one.
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        loading = (ProgressBar) findViewById(R.id.pb_download);
        backButton = (ImageButton) findViewById(R.id.title_left_button);
        backButton.setImageResource(R.drawable.mx_btn_close);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving before the token exchange has finished is reported to the kit as a
                // failed login.
                MXKit.getInstance().loginFail();
                SystemWebViewActivity.this.finish();
            }
        });
        webviewTitle = (TextView) findViewById(R.id.title_name);
        webviewTitle.setText(title);
        WebSettings webSettings = webView.getSettings();
        // 启动js功能
        webSettings.setJavaScriptEnabled(true);
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 缩放按钮
        webSettings.setBuiltInZoomControls(true);
        // 关闭弹出的提示，例如：保存密码
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Location permission data is kept in the app's private files directory.
        String dir = this.getFilesDir().getPath();
        webSettings.setGeolocationDatabasePath(dir);
        // The app's version name is appended to the user agent; if the package lookup fails or the
        // name is empty, 1.0.0 is used instead.
        String version = "";
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.getStackTrace();
        }
        if (version != null && !"".equals(version)) {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " WelbefenMessenger/" + version);
        } else {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " WelbefenMessenger/1.0.0");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                    // Starts the bar at 1 so that it shows some progress before the first
                    // onProgressChanged call.
                    loading.setProgress(1);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // true means this code has consumed the navigation; false lets the WebView load
                // the URL itself.
                boolean result = false;
                // the login URL carries the tokens, so only its scheme is logged
                Log.e("url>>>", url.startsWith("native://loginWithToken") ? "native://loginWithToken" : url);
                if (url.startsWith("native://loginWithToken")) {
                    NativeOperation operation = new NativeOperation();
                    // The first parameter is itself a JSON array string holding the tokens by
                    // position: 0 access token, 1 token type, 2 expiry, 3 refresh token. Entries
                    // past index 3 are ignored.
                    operation.construct(url);
                    // With no parameters, result stays false and the WebView goes on to load the
                    // URL.
                    if (operation.getParam() != null && !operation.getParam().isEmpty()) {
                        JSONArray positionData = JSONArray.parseArray(operation.getParam().getString(0));
                        String token_type = null;
                        String access_token = null;
                        String expires_in = null;
                        String refresh_token = null;
                        for (int i = 0; i < positionData.size(); i++) {
                            if (i == 0) {
                                access_token = positionData.getString(i);
                            } else if (i == 1) {
                                token_type = positionData.getString(i);
                            } else if (i == 2) {
                                expires_in = positionData.getString(i);
                            } else if (i == 3) {
                                refresh_token = positionData.getString(i);
                            }
                        }
                        UserToken token = new UserToken();
                        token.setAccess_token(access_token);
                        token.setToken_type(token_type);
                        // expires_in is parsed as a long, so the third array entry must be numeric
                        // text.
                        token.setExpires_in(Long.parseLong(expires_in));
                        token.setRefresh_token(refresh_token);
                        // The order is: save the token, prepare the account and settings, reset
                        // the session, then check the account. The user fetch runs only when that
                        // check passes.
                        AccountManager.getInstance().saveToken(token);
                        AccountService api = new AccountService();
                        CommonUtils.prepareAccount(SystemWebViewActivity.this);
                        CommonUtils.prepareSettings(SystemWebViewActivity.this);
                        CommonUtils.resetSession();
                        if (CommonUtils.hasValidAccount(SystemWebViewActivity.this)) {
                            // A non-null user completes initialisation and closes the screen. A
                            // null user reports failure but leaves the screen open, and errors go
                            // to ApiCallback's default handling.
                            api.fetchCurrentUser(new ApiCallback(SystemWebViewActivity.this) {
                                @Override
                                public void failure(MXError error) {
                                    super.failure(error);
                                }

                                @Override
                                public void success(Object object) {
                                    if (object != null) {
                                        MXKit.getInstance().initComplete(context);
                                        SystemWebViewActivity.this.finish();
                                    } else {
                                        MXKit.getInstance().loginFail();
                                    }
                                }
                            });
                        } else {
                            MXKit.getInstance().loginFail();
                        }
                        // The login URL is consumed whether or not the account turned out to be
                        // valid.
                        result = true;
                    }
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // Asks the user before granting the page's origin access to location. The third
                // argument, false, means the answer is not retained, so the prompt can appear
                // again.
                new AlertDialog.Builder(SystemWebViewActivity.this)
                        .setTitle(R.string.mx_system_tip)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (loading != null) {
                    loading.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title2) {
                // Replaces the title from the extras with the page's own title.
                webviewTitle.setText(title2);
                super.onReceivedTitle(view, title2);
            }
        });
        if (url != null && !"".equals(url)) {
            if (url.startsWith(MXKit.getInstance().getKitConfiguration().getServerHost())) {
                loadCurrentUrl();
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                webView.loadUrl(url);
            } else {
                if (url.startsWith("/")) {
                    url = MXKit.getInstance().getKitConfiguration().getServerHost() + url;
                    loadCurrentUrl();
                } else {
                    url = "http://" + url;
                    webView.loadUrl(url);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does not go back through the page history; it reports a failed login and
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MXKit.getInstance().loginFail();
            this.finish();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null)
            webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null)
            webView.onResume();
    }

}

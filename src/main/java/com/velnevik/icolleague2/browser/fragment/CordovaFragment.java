/*
 * Hosts a Cordova web view inside a fragment, with a header bar and a loading overlay taken from
 * one layout. onCreate prepares the Cordova config and reads a URL from the arguments.
 * onCreateView inflates through a context that forwards Cordova calls to the fragment and adds the
 * web view. It then binds the header views, and initData settles the URL, applies web settings,
 * loads the page and attaches clients plus progress and failure listeners. The fragment itself
 * serves as the CordovaInterface: it launches activities for plugins, hands results to the
 * registered plugin and lends plugins one cached thread pool.
 */
package com.velnevik.icolleague2.browser.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.browser.R;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.initdata.MenuItemNav;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaUriHelper;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.IceCreamCordovaWebViewClient;
import org.apache.cordova.LOG;

import pl.droidsonroids.gif.GifImageView;

public class CordovaFragment extends BaseFragment implements CordovaInterface {

    private Activity activity;
    /**
     * Set from the "OA_URL" argument in onCreate. If arguments exist without that key it becomes
     * null, and initData then searches the menu config for it.
     */
    private String url = "";
    private String defaulturl ="";

    public static String TAG = "CordovaFragment";
    /**
     * Created only in onCreateView, so it is null before the view exists; onBackClick and
     * onDestroy check for that.
     */
    private CordovaWebView mWebView;// 主要Cordova控件

    /**
     * Overlay holding the loading animation and progress text: hidden once progress reaches 100,
     * kept visible on failure.
     */
    private RelativeLayout loadingLayout;
    private TextView mTitleTv;//标题
    private TextView mBackTv;//返回按钮
    private TextView mMoreTv;//更多
    private ImageButton mMoreIb;//更多具体内容
    private TextView mProgressTv;//加载内容
    private GifImageView gifView;//动画

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        // Config.init reads the Cordova configuration for the activity, and it runs before any web
        // view is created in onCreateView.
        Config.init(activity);
        if (getArguments() != null){
            String mUrl = getArguments().getString("OA_URL");
            url = mUrl;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cloned inflater carries a CordovaContext, which sends every CordovaInterface call to
        // this fragment and every other Context call to the activity; the web view built from this
        // context below reaches the fragment through it.
        LayoutInflater localInflater = inflater.cloneInContext(new CordovaContext(
                getActivity(), this));
        View view = localInflater.inflate(R.layout.browser_activity_web, container,
                false);
        RelativeLayout contentLayout = (RelativeLayout) view
                .findViewById(R.id.contentLayout);
        // The web view is added in code rather than declared in the layout, and it fills
        // contentLayout.
        mWebView = new CordovaWebView(localInflater.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        contentLayout.addView(mWebView);

        // initView must run before initData, because the listeners attached in initData use
        // loadingLayout, gifView and mProgressTv, which initView looks up.
        initView(view);

        initData();

        return view;
    }

    /**
     * 加载地址的返回按钮，返回上一个网页地址
     */
    private void onBackClick() {
        // Moves back only within the web view's own history; on the first page a click does
        // nothing.
        if (mWebView != null && mWebView.canGoBack()){
            mWebView.goBack();
        }
    }


    /**
     * 初始化view
     */
    private void initView(View viewRoot){
        mTitleTv = (TextView) viewRoot.findViewById(R.id.header_bar_tv_title);
        mTitleTv.setText(R.string.browser_main_title);
        mBackTv = (TextView) viewRoot.findViewById(R.id.header_bar_tv_back);
        mMoreTv = (TextView) viewRoot.findViewById(R.id.header_bar_tv_more);
        mMoreIb = (ImageButton) viewRoot.findViewById(R.id.header_bar_btn_more);

        loadingLayout = (RelativeLayout) viewRoot.findViewById(R.id.loadingLayout);
        gifView = (GifImageView) viewRoot.findViewById(R.id.gifView);
        gifView.setImageResource(R.drawable.animate_loading);
        mProgressTv = (TextView) viewRoot.findViewById(R.id.browser_progress_tv);

        // Only the value "0" reveals the header bar and the back text; any other value, null
        // included, leaves their visibility as the layout declares it.
        String isShow = InitConfig.getInstance().browserNavHidden;
        //是否隐藏 表头
        if (TextUtils.equals(isShow, "0")){
            View topLayout = viewRoot.findViewById(R.id.topLayout);
            topLayout.setVisibility(View.VISIBLE);
            mBackTv.setVisibility(View.VISIBLE);
        }

        // The default back action walks web history; setmBackTvVisible can replace this listener.
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData(){
        // Looks up "fragmentId" in the configured menu, and the first item whose modelId matches
        // supplies the URL. With no arguments or no match, url stays empty or null. An empty url
        // is loaded as is, and a null one is not loaded.
        if (TextUtils.isEmpty(url)){
            InitConfig instance = InitConfig.getInstance();
            List<MenuItemNav> mMenuItemInfoList = instance.modelValue;
            int length = mMenuItemInfoList.size();
            if (getArguments() != null) {
                String fragmentId = getArguments().getString("fragmentId");
                for (int i = 0; i < length; i++){
                    if (TextUtils.equals(mMenuItemInfoList.get(i).modelId, fragmentId)) {
                        url = mMenuItemInfoList.get(i).defaulturl;
                        break;
                    }
                }
            }
        }
        // JavaScript and DOM storage are switched on for the page. From Lollipop on, mixed content
        // uses compatibility mode, so a secure page may load some insecure resources.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (url != null) {
            mWebView.loadUrl(url);
        }

        // Clients are created and bound here, which is what lets getWebChromeClient and
        // getViewClient below return them. The null progress bar leaves progress display to the
        // listener.
        init(makeWebViewClient(mWebView), makeChromeClient(mWebView, null));

        mWebView.getWebChromeClient().setCordovaOnProgressChange(new CordovaChromeClient.CordovaOnProgressChange() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs up to 100: at 60 the overlay stays, and at 100 it is hidden and
                // the animation stopped.
                if (newProgress >= 100) {
                    loadingLayout.setVisibility(View.GONE);
                    gifView.clearAnimation();
                    gifView.destroyDrawingCache();
                }
            }
        });

        mWebView.getViewClient().setCordovaOnLoadFail(new CordovaWebViewClient.CordovaOnLoadFail() {
            @Override
            public void onFail() {
                // On failure the overlay stays and its text becomes a failure message; errors
                // while stopping the animation are printed and ignored.
                if (mProgressTv != null) {
                    mProgressTv.setText("加载失败");
                }
                try {
                    gifView.clearAnimation();
                    gifView.destroyDrawingCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void refreshView() {
        // Reloads the current page; it needs onCreateView to have run, since mWebView is null
        // before then.
        mWebView.reload();
    }

    /**
     * Shows the back text and replaces its web-history action with the given listener; a null
     * listener or a view not yet created leaves everything unchanged.
     */
    public void setmBackTvVisible(View.OnClickListener listener) {
        if (null != mBackTv && null != listener) {
            mBackTv.setVisibility(View.VISIBLE);
            mBackTv.setOnClickListener(listener);
        }
    }

    public void setmTitleTvText(String str) {
        // Each header setter does nothing until initView has looked up its view.
        if (null != mTitleTv){
            mTitleTv.setText(str);
        }
    }

    public void setmTitleTvText(int strResId) {
        if (null != mTitleTv){
            // An unknown string resource id makes setText throw; the exception is printed and the
            // title kept.
            try {
                mTitleTv.setText(strResId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void setmMoreTvVisibale(int visibility) {
        if (null != mMoreTv){
            mMoreTv.setVisibility(visibility);
        }
    }

    public void setmMoreTvText(String str) {
        if (null != mMoreTv){
            mMoreTv.setText(str);
        }
    }

    public void setmMoreTvText(int strResId) {
        if (null != mMoreTv){
            try {
                mMoreTv.setText(strResId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setmMoreTvListen(View.OnClickListener listener) {
        // A null listener is ignored, so the current one stays.
        if (null != mMoreTv && null != listener) {
            mMoreTv.setOnClickListener(listener);
        }
    }

    public void setmMoreIbListen(View.OnClickListener listener) {
        if (null != mMoreIb && null != listener) {
            mMoreIb.setOnClickListener(listener);
        }
    }

    public void setmMoreIbVisible(int visibility) {
        if (null != mMoreIb){
            try {
                mMoreIb.setVisibility(visibility);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setmMoreIbBackground(int resId) {
        if (null != mMoreIb){
            // An unknown drawable id throws here; the exception is printed and the button left as
            // it was.
            try {
                mMoreIb.setBackgroundResource(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 初始化
     *
     * @param webViewClient
     *            webview客户端
     * @param webChromeClient
     *            webview浏览器客户端
     */
    public void init(CordovaWebViewClient webViewClient,
                     CordovaChromeClient webChromeClient) {
        LOG.d(TAG, "CordovaActivity.init()");
        // The web view gets the fixed id 101, and each client is both set on it and told which
        // view it serves.
        mWebView.setId(101);
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
        webViewClient.setWebView(mWebView);
        webChromeClient.setWebView(mWebView);
    }

    /**
     * 生产CordovaWebViewClient
     */
    public CordovaWebViewClient makeWebViewClient(CordovaWebView webView) {
        // Below Honeycomb the base CordovaWebViewClient is built; on Honeycomb and later the
        // IceCreamCordovaWebViewClient subclass.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? new CordovaWebViewClient(
                this, webView) : new IceCreamCordovaWebViewClient(this, webView);
    }

    /**
     * 生产CordovaChromeClient
     */
    public CordovaChromeClient makeChromeClient(CordovaWebView appView,
                                                ProgressBar progressbar) {
        // initData passes null for the progress bar.
        return new CordovaChromeClient(this, appView, progressbar);
    }

    /**
     * 自定义webviewclient处理页面的打开方式
     *
     */
    public class MyWebViewClient extends WebViewClient {

        CordovaInterface cordova;
        CordovaWebView appView;
        /**
         * Only the two-argument constructor builds helper, and shouldOverrideUrlLoading calls it,
         * so link routing needs that constructor.
         */
        CordovaUriHelper helper;

        /**
         * Constructor.
         */
        public MyWebViewClient(CordovaInterface cordova) {
            this.cordova = cordova;
        }

        /**
         * Constructor.
         */
        public MyWebViewClient(CordovaInterface cordova, CordovaWebView view) {
            this.cordova = cordova;
            this.appView = view;
            this.helper = new CordovaUriHelper(cordova, view);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any SSL error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // CordovaUriHelper decides the URL's routing, and its boolean tells the web view
            // whether to skip loading it itself.
            return helper.shouldOverrideUrlLoading(view, url);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Plugins are told first, while the web view still exists; then its cache and the view
        // itself are released. A view that was never created is skipped.
        if (mWebView != null) {
            if (mWebView.pluginManager != null) {
                mWebView.pluginManager.onDestroy();
            }
            mWebView.destroyDrawingCache();
            mWebView.destroy();
        }
    }

    /**
     * Holds the value keepRunning had when startActivityForResult was last called.
     */
    protected boolean activityResultKeepRunning;

    // Cleared while a plugin is waiting for an activity result.
    protected boolean keepRunning = true;

    /**
     * Launch an activity for which you would like a result when it finished.
     * When this activity exits, your onActivityResult() method will be called.
     *
     * @param command
     *            The command object
     * @param intent
     *            The intent to start
     * @param requestCode
     *            The request code that is passed to callback to identify the
     *            activity
     */
    public void startActivityForResult(CordovaPlugin command, Intent intent,
                                       int requestCode) {
        this.activityResultCallback = command;
        // The previous keepRunning is saved before a plugin request clears it; a null command
        // leaves keepRunning unchanged.
        this.activityResultKeepRunning = this.keepRunning;

        // If multitasking turned on, then disable it for activities that return
        // results
        if (command != null) {
            this.keepRunning = false;
        }

        // Start activity
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * The single plugin that receives activity results; each startActivityForResult or
     * setActivityResultCallback call replaces it, null included.
     */
    protected CordovaPlugin activityResultCallback = null;

    /**
     * Passes the result on to the plugin that started the activity, if any.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The callback is not cleared after use, so later results also reach the same plugin until
        // it is replaced.
        CordovaPlugin callback = this.activityResultCallback;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Every plugin message is answered with null.
        return null;
    }

    private class CordovaContext extends ContextWrapper implements
            CordovaInterface {
        /**
         * The fragment, through which all CordovaInterface calls are routed; Context calls go to
         * the wrapped activity.
         */
        CordovaInterface cordova;

        public CordovaContext(Context base, CordovaInterface cordovaInterface) {
            super(base);
            this.cordova = cordovaInterface;
        }

        @Override
        public void startActivityForResult(CordovaPlugin command,
                                           Intent intent, int requestCode) {
            cordova.startActivityForResult(command, intent, requestCode);
        }

        @Override
        public void setActivityResultCallback(CordovaPlugin plugin) {
            cordova.setActivityResultCallback(plugin);
        }

        @Override
        public Activity getActivity() {
            return cordova.getActivity();
        }

        @Override
        public Object onMessage(String id, Object data) {
            return cordova.onMessage(id, data);
        }

        @Override
        public ExecutorService getThreadPool() {
            return cordova.getThreadPool();
        }

    }

    /**
     * One cached pool per fragment, which adds threads on demand and reuses idle ones;
     * CordovaContext hands out this same pool.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        // Replaces the result target without starting an activity or touching keepRunning.
        this.activityResultCallback = plugin;

    }

}

/*
 * Hosts an EMMWebView with a thin loading bar over it, with links routed through an
 * EMMJSPluginManager built for this fragment and view. Settings arrive through newInstance's
 * arguments; onCreateView sets the session cookie and loads their url. A plugin that needs another
 * screen calls startActivityForResult, which remembers the plugin and the page's getPicture call.
 * When the answer reaches onActivityResult, a successful picker answer gets that call attached and
 * the plugin's own success code, and then goes to the remembered plugin.
 */
package com.velnevik.icolleague2.browserplugin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.velnevik.bean.BasePhotoBean;
import com.velnevik.icolleague2.browserplugin.EMMBrowserInterface;
import com.velnevik.icolleague2.browserplugin.EMMJSPluginManager;
import com.velnevik.icolleague2.browserplugin.EMMWebView;
import com.velnevik.icolleague2.browserplugin.entity.EMMBrowserSettings;
import com.velnevik.icolleague2.browserplugin.entity.EMMJSMethod;
import com.velnevik.icolleague2.browserplugin.plugin.EMMJSPlugin;
import com.velnevik.icolleague2.browserplugin.plugin.GetPicturePlugin;
import com.velnevik.icolleague2.utils.context.ICContext;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * The page of the EMM browser: an EMMWebView whose "emm-services://" links run the plug-ins of its EMMJSPluginManager.
 */
public class ICBrowserFragment extends Fragment implements EMMBrowserInterface {

    /**
     * Key under which newInstance stores the settings and onCreate reads them back.
     */
    private static final String ARG_SETTINGS = "ic_browser_settings";

    private EMMBrowserSettings settings;
    private EMMWebView webView;
    private ProgressBar progressBar;
    private EMMJSPluginManager pluginManager;
    private EMMJSPlugin resultPlugin;

    /**
     * The settings travel in the arguments bundle, so they are restored when the system recreates
     * the fragment.
     */
    public static ICBrowserFragment newInstance(EMMBrowserSettings settings) {
        ICBrowserFragment fragment = new ICBrowserFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SETTINGS, settings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            settings = (EMMBrowserSettings) getArguments().getSerializable(ARG_SETTINGS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        webView = new EMMWebView(getActivity());
        webView.initialize();
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A horizontal bar 3 dp tall (6 px at density 2.0), shown while a page loads, filled by
        // onProgressChanged and hidden when the page finishes.
        progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density)));
        pluginManager = new EMMJSPluginManager(this, webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A true result means the manager took the link, so the web view doesn't load it;
                // false lets normal navigation go on.
                return pluginManager.conversionLink(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                webView.startLoadWebImage();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
        // The cookie is set before loadUrl so that the page's first request carries the session;
        // without settings or a url the view stays blank.
        if (settings != null && settings.getUrl() != null) {
            pluginManager.setCookie(settings.getUrl());
            webView.loadUrl(settings.getUrl());
        }
        return root;
    }

    public EMMWebView getWebView() {
        return webView;
    }

    /**
     * The page before, or closes the browser on the first page.
     */
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setActivityResultCallback(EMMJSPlugin plugin) {
        this.resultPlugin = plugin;
    }

    @Override
    public void startActivityForResult(EMMJSPlugin plugin, Intent intent, int requestCode) {
        // Remembers the plugin for onActivityResult, and the getPicture call carried in the
        // intent, which is null when the intent has none.
        this.resultPlugin = plugin;
        pendingPictureCall = (EMMJSMethod) intent.getSerializableExtra(GetPicturePlugin.RESULT_PICS_JSOBJECT);
        // This is started from the host activity, so the answer arrives at that activity's
        // onActivityResult and reaches this fragment's only if the activity passes it on.
        getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void viewPicture(String[] urls, int select, boolean isEditImage) {
        // Without urls or a message controller the call does nothing.
        if (urls == null || ICContext.getInstance().getMessageController() == null) {
            return;
        }
        ArrayList<BasePhotoBean> list = new ArrayList<BasePhotoBean>();
        for (String url : urls) {
            BasePhotoBean bean = new BasePhotoBean();
            bean.url = url;
            // The "http" prefix covers https too; anything else, e.g. a local path, counts as a
            // local picture.
            bean.isNetResource = url != null && url.startsWith("http");
            list.add(bean);
        }
        // select is passed on as the picture to open first.
        ICContext.getInstance().getMessageController().openBigImage(getActivity(), select, list);
    }

    /**
     * The picture picker; its answer is handed to the getPicture plug-in as RESULT_PICS_OK_CODE with the call.
     */
    @Override
    public Intent getPictureIntent() {
        return new Intent(getActivity(), MultiImageSelectorActivity.class);
    }

    /**
     * The page's getPicture call, for the picker's answer (the picker doesn't hand it back).
     */
    private EMMJSMethod pendingPictureCall;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no plugin waiting, the answer is dropped.
        if (resultPlugin == null) {
            return;
        }
        // Only a successful picker answer with data is changed: the page's call is attached if it
        // is missing, and the code becomes RESULT_PICS_OK_CODE. Any other answer, e.g. a cancel,
        // reaches the plugin with its original codes.
        if (requestCode == GetPicturePlugin.REQUEST_PICS_CODE && resultCode == Activity.RESULT_OK && data != null) {
            if (!data.hasExtra(GetPicturePlugin.RESULT_PICS_JSOBJECT) && pendingPictureCall != null) {
                data.putExtra(GetPicturePlugin.RESULT_PICS_JSOBJECT, pendingPictureCall);
            }
            resultCode = GetPicturePlugin.RESULT_PICS_OK_CODE;
        }
        resultPlugin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Loading stops before the view is destroyed; after the field is nulled, getWebView
        // returns null and goBack falls through to finishing the activity.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}

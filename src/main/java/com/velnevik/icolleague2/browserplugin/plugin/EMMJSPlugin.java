/*
 * Base class for native features that a web page calls through the browser. An entry creates the
 * plugin, initialize binds it to the host and the web view, and execute then runs each call.
 * Results go back to the page by loading a javascript: URL that calls the page's success or error
 * callback with the call's invoke ID. onActivityResult receives the results of activities that a
 * plugin starts.
 */
package com.velnevik.icolleague2.browserplugin.plugin;

import android.content.Context;
import android.content.Intent;

import com.velnevik.icolleague2.browserplugin.EMMBrowserInterface;
import com.velnevik.icolleague2.browserplugin.EMMWebView;
import com.velnevik.icolleague2.browserplugin.entity.EMMJSMethod;

import org.json.JSONObject;

public abstract class EMMJSPlugin {
    public EMMWebView mWebView;
    public Context mContext;
    public EMMBrowserInterface ctx;
    public String id;


    /**
     * Must run before execute or the callbacks, because they use ctx and mWebView; mContext is the
     * host activity.
     */
    public void initialize(EMMBrowserInterface ctx, EMMWebView wv) {
        this.ctx = ctx;
        mContext = ctx.getActivity();
        this.mWebView = wv;
    }

    public abstract boolean execute(EMMJSMethod action);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void loadSuccess(EMMJSMethod action, String msg) {
        // Both arguments pass through toJsString, so the page receives two quoted strings, and a
        // null msg arrives as 'null'.
        this.mWebView.loadUrl("javascript:" + action.getOncallback() + "(" + toJsString(String.valueOf(action.getInvokeID())) + "," + toJsString(msg) + ")");
    }

    public void loadError(EMMJSMethod action, String msg) {
        // The message is first wrapped as JSON text, so the error callback receives a string such
        // as {"msg":"x"} that the page has to parse itself.
        String param = "{\"msg\":" + JSONObject.quote(String.valueOf(msg)) + "}";
        this.mWebView.loadUrl("javascript:" + action.getErrorcallback() + "(" + toJsString(String.valueOf(action.getInvokeID())) + "," + toJsString(param) + ")");
    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == ',' || c == '.' || c == ':' || c == '_' || c == '-' || c == '/') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // toHexString gives one to four digits for a char, so zeros are added in front up
                // to four digits; for example, 27 becomes 0027.
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        sb.append('\'');
        return sb.toString();
    }
}

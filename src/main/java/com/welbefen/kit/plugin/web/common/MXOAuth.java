/*
 * Tracks, for each page load, whether the page URL asks for cookie-based sign-on through an
 * mxControl query value, and lets the page trigger that sign-on. On every onPageStarted, onMessage
 * parses the URL and sets isNeedCookieSSO. A later initCheckSSOToken call runs loginByCookie() in
 * the page only while that flag is set, and returns false otherwise.
 */
package com.welbefen.kit.plugin.web.common;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class MXOAuth extends CordovaPlugin {

    /**
     * Set only from bit 0 of mxControl and cleared at the start of every page start.
     */
    private boolean isNeedCookieSSO = false;

    private void handleWebViewControl(String url) {
        isNeedCookieSSO = false;
        if (url == null)
            return;
        String decodeUrl = null;
        try {
            // The whole URL is decoded first, so an encoded "%26mxControl%3D1" matches as well.
            decodeUrl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (decodeUrl == null)
            return;

        String web_view_control_key = "mxControl";
        String prefix = "?" + web_view_control_key + "=";
        int pos = decodeUrl.indexOf(prefix);
        if (pos < 0) {
            prefix = "&" + web_view_control_key + "=";
            pos = decodeUrl.indexOf(prefix);
        }
        // A match at index 0 is ignored because pos must be positive.
        if (pos > 0) {
            // For ".../p?a=1&mxControl=5&b=2", sub is "mxControl=5&b=2" and the value runs from
            // index 10 to the next "&", giving "5".
            String sub = decodeUrl.substring(pos + 1);
            int w = sub.indexOf("&");
            String value = null;
            if (w != -1) {
                value = sub.substring(
                        web_view_control_key.length() + 1, w);
            } else {
                value = sub.substring(web_view_control_key
                        .length() + 1);
            }
            int control = 0;
            try {
                control = Integer.parseInt(value);
                // Only the lowest bit counts: 5 or 1 set the flag, while 2 or 4 do not. A
                // non-numeric value leaves the flag false.
                if ((control & 0x0001) == 1) {
                    isNeedCookieSSO = true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        if (action.equals("initCheckSSOToken")
                && isNeedCookieSSO) {
            ((CordovaActivity) this.cordova.getActivity()).sendJavascript("loginByCookie()");
            return true;
        }
        return false;
    }


    @Override
    public Object onMessage(String id, Object data) {
        // Only non-empty String data is processed; anything else returns null without reaching the
        // superclass.
        if (data == null || !(data instanceof String)) {
            return null;
        }
        String url = (String) data;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if ("onPageStarted".equals(id)) {
            handleWebViewControl(url);
        }
        if ("onPageFinished".equals(id)) {
            System.out.println(id + "");
        }
        return super.onMessage(id, data);
    }
}

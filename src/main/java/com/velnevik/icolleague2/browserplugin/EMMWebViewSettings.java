package com.velnevik.icolleague2.browserplugin;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.velnevik.icolleague2.browserplugin.proxy.EMMProxy;
import com.velnevik.icolleague2.utils.CacheUtil;

/**
 * Settings of an EMM web view: the app tunnel proxy pages go through (none unless one is set) and the session cookie.
 */
public class EMMWebViewSettings {

    private EMMProxy proxy;

    public EMMProxy getProxy() {
        return proxy;
    }

    public void setProxy(EMMProxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Gives the pages of url the user's session and token as cookies.
     */
    public void setCookie(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String session = CacheUtil.getInstance().getSession();
        if (!TextUtils.isEmpty(session)) {
            cookieManager.setCookie(url, "auth_token=" + session);
        }
        String token = CacheUtil.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            cookieManager.setCookie(url, "access_token=" + token);
        }
    }
}

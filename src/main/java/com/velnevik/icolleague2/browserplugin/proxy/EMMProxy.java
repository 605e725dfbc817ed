/*
 * Contract for a local proxy. It is initialized with a context, an app code and params and reports
 * through a callback, and it can rewrite URLs, give its local port and close.
 */
package com.velnevik.icolleague2.browserplugin.proxy;

import android.content.Context;

import com.velnevik.icolleague2.browserplugin.callback.EMMProxyInitCallback;

import java.util.Map;

public abstract class EMMProxy {
    public abstract void initialize(Context context, String emmappcode, Map<String, Object> params, EMMProxyInitCallback callback);
    public abstract String formatUrl(final String url);
    public abstract int getLocalPort();
    public abstract boolean close();
}

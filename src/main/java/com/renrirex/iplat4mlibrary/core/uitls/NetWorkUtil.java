/*
 * Returns the active network's type name in upper case, such as WIFI. It returns empty text when
 * there is no connectivity service, no active network, the network is not connected, or its type
 * name is null.
 */
package com.renrirex.iplat4mlibrary.core.uitls;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Name of the active network type ("WIFI", "MOBILE", ... or "" when offline).
 */
public class NetWorkUtil {

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getTypeName() == null ? "" : info.getTypeName().toUpperCase();
    }
}

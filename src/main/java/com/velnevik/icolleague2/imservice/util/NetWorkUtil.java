/*
 * Asks the connectivity service for the active network and reports whether that network is
 * connected.
 */
package com.velnevik.icolleague2.imservice.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a usable network connection.
 */
public class NetWorkUtil {

    public static boolean isNetworkConnected(Context context) {
        // A null context, a missing service and no active network all count as offline rather than
        // raising an error.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

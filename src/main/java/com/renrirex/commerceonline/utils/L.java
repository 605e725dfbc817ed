/*
 * Writes debug messages to the Android log only while the static isDebug flag is true.
 */
package com.renrirex.commerceonline.utils;

import android.util.Log;

/**
 * Debug log wrapper.
 */
public class L {

    /**
     * Public and mutable: setting it to false silences both methods at once.
     */
    public static boolean isDebug = true;
    private static final String TAG = "commerceonline";

    public static void d(String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into "null" instead of passing null on.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}

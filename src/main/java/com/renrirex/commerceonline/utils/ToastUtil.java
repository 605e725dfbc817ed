/*
 * Shows Android toasts; showLong and showShort only pick the duration and pass through show, which
 * does nothing when the context or the message is null.
 */
package com.renrirex.commerceonline.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper.
 */
public class ToastUtil {

    public static void show(Context context, String msg, int duration) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, duration).show();
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }
}

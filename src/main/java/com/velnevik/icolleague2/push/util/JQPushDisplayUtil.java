/*
 * Both sizes come from the Context's current DisplayMetrics, so they follow the current
 * orientation and configuration at the time of the call.
 */
package com.velnevik.icolleague2.push.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, sent with the push device registration.
 */
public class JQPushDisplayUtil {

    public static int getWidthPixel(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getHeightPixel(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}

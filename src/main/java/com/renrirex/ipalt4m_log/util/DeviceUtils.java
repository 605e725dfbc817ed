/*
 * Reads the OS release, maker and model from Build, mapping null to an empty string, and the
 * screen size in pixels from the context's display metrics.
 */
package com.renrirex.ipalt4m_log.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device facts for the log records.
 */
public class DeviceUtils {

    public static String getOS() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** {width, height} in pixels. */
    public static int[] getDeviceSize(Context context) {
        // The size comes from this context's resources, so width and height follow that context's
        // current orientation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}

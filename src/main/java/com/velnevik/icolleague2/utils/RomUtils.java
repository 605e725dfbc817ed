/*
 * Identifies Huawei or Honor devices and Xiaomi devices from the Build manufacturer and brand
 * strings. The Huawei check, together with the API level, decides support for Huawei push.
 */
package com.velnevik.icolleague2.utils;

import android.os.Build;

public class RomUtils {

    public static boolean checkIsHuaweiRom() {
        // The match ignores case, so "HUAWEI" also matches; a null field just gives false.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean checkIsMiuiRom() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Huawei push needs EMUI on Android 5 or later.
     */
    public static boolean isSupurHuaweiPush() {
        return checkIsHuaweiRom() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}

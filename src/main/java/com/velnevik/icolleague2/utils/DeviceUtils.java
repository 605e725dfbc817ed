package com.velnevik.icolleague2.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device facts; init must run (at application start) before getDeviceUniqueCode / getIMEI.
 */
public class DeviceUtils {

    private static Context context;
    private static String deviceUniqueCode;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        deviceUniqueCode = null;
    }

    /**
     * The id the app reports to its servers: "#package#" + MD5 of the hardware id (CacheUtil.getDeviceID).
     */
    public static String getDeviceUniqueCode() {
        if (deviceUniqueCode == null && context != null) {
            deviceUniqueCode = CacheUtil.getInstance().getDeviceID(context);
        }
        return deviceUniqueCode;
    }

    /**
     * The raw hardware id (IMEI, serial, or the id built from the device's facts).
     */
    public static String getIMEI() {
        if (context == null) {
            return "";
        }
        return CacheUtil.getInstance().getRealDeviceID(context);
    }

    public static int getSdk() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOS() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static int[] getDeviceSize(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}

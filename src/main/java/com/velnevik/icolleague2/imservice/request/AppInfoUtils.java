/*
 * Reads version data from the Android package manager. getPackageInfo returns null when the
 * package is not installed. The overloads that take a package name turn that null into 0 or an
 * empty string. The overloads without a name query the app's own package.
 */
package com.velnevik.icolleague2.imservice.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfoUtils {
    public static PackageInfo getPackageInfo(Context context,String pkg){
        PackageInfo packInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flags 0 asks only for the basic PackageInfo fields, which include versionCode and
            // versionName.
            packInfo = packageManager.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packInfo;
    }



    /**
     * 获取当前应用的versionCode
     *
     * @param context
     * @return versionCode
     */
    public static int getInstallVersionCode(Context context) {
        return getPackageInfo(context,context.getPackageName()).versionCode;
    }

    /**
     * 获取当前应用的versionName
     *
     * @param context
     * @return versionName
     */
    public static String getVersionName(Context context) {
        // A null context gives an empty string before the package manager is touched.
        if (context == null){
            return "";
        }
        return getPackageInfo(context,context.getPackageName()).versionName;
    }

    /**
     * 获取当前安装的pkgName 的versionCode
     *
     * @param context
     * @return versionCode
     */
    public static int getInstallVersionCode(Context context,String pkgName) {
        PackageInfo packInfo = getPackageInfo(context,pkgName);
        // An uninstalled package yields 0 rather than a failure.
        return packInfo == null?0:packInfo.versionCode;
    }

    /**
     * 获取当前安装的pkgName 的versionName
     *
     * @param context
     * @return versionName
     */
    public static String getVersionName(Context context,String pkgName) {
        PackageInfo packInfo = getPackageInfo(context, pkgName);
        // An uninstalled package yields an empty string.
        return packInfo == null?"":packInfo.versionName;
    }
}

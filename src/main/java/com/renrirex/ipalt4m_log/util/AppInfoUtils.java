/*
 * Reads app facts through the package and activity managers. Each lookup returns an empty string,
 * or for the process name the package name, instead of throwing when it fails.
 */
package com.renrirex.ipalt4m_log.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App name, version and process name for the log records.
 */
public class AppInfoUtils {

    public static String getAppName(Context context) {
        try {
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none, and that becomes an empty string.
            return v == null ? "" : v;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getProcessName(Context context) {
        return getProcessName(context, android.os.Process.myPid());
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for the given pid. When the list is unavailable or no entry
        // matches, the package name is returned, which is the default name of an app's main
        // process.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}

package com.renrirex.customeraffairs.wxapi;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Checks whether the WeChat client is installed (needed before sharing to it).
 */
public class SystemUtil {

    private static final String WX_PACKAGE = "com.tencent.mm";

    private final Activity activity;

    public SystemUtil(Activity activity) {
        this.activity = activity;
    }

    public boolean isInstallWx() {
        return isInstallWx(WX_PACKAGE);
    }

    /** true when the app of that package (the WeChat client) is installed. */
    public boolean isInstallWx(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

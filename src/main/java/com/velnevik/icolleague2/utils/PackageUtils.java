/*
 * Asks the PackageManager about installed apps and loose APK files: version names, whether a
 * package is installed, and icons. It can also open the system uninstall screen and check the
 * screen size for tablets. When a package is not found, the lookups give "", false or null and do
 * not throw.
 */
package com.velnevik.icolleague2.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class PackageUtils {

    public static String getVersionName(Context context) {
        // Gives the version of the running app itself, found by its own package name.
        return getVersionName(context, context.getPackageName());
    }

    public static String getVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (Exception e) {
            // An unknown package, or any other failure, gives an empty string.
            return "";
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalledByApkFilePath(Context context, String apkPath) {
        // getPackageArchiveInfo reads the package name from the APK file. A file that is missing
        // or cannot be parsed yields null, and so false.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        // The match is by package name only, so an installed app of any version counts.
        return info != null && isInstalled(context, info.packageName);
    }

    /**
     * A device whose screen layout is large or bigger counts as a pad.
     */
    public static boolean isPad(Context context) {
        // Masks out the size bits of screenLayout. The size constants rise from small to normal,
        // large and xlarge, so both large and xlarge pass.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void uninstall(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        // NEW_TASK is needed because the context may not be an Activity, for example an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Drawable getApkIcon(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info == null) {
            return null;
        }
        ApplicationInfo appInfo = info.applicationInfo;
        // The ApplicationInfo of an archive does not point at the file. Setting both source paths
        // lets loadIcon read the icon from the APK itself.
        appInfo.sourceDir = apkPath;
        appInfo.publicSourceDir = apkPath;
        try {
            return appInfo.loadIcon(pm);
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable getApkIconByPackName(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Reads facts about the running app from its Context and PackageManager: display label, version
 * name, launcher icon as a Bitmap, and whether its own process is in the foreground. Each method
 * is a separate stateless lookup. The first three print any failure and return an empty string or
 * null instead of throwing. The background check treats every missing system answer as background.
 */
package com.velnevik.icolleague2.push.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Facts about the app itself for the push client: name, version, icon and whether it is in the
 * background.
 */
public class AppUtils {

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // String.valueOf turns a null label into the text "null" instead of throwing.
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package data; versionName belongs to the basic record and
            // may itself be null.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The app icon as a bitmap (the large icon of the push notifications).
     */
    public static Bitmap getBitmap(Context context) {
        try {
            Drawable drawable = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Icons that are not bitmaps, such as vector icons, are drawn onto a new ARGB bitmap.
            // Math.max(1, ...) covers an intrinsic size of -1, because createBitmap rejects a
            // width or height below 1.
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when no process of the app is in the foreground.
     */
    public static boolean isAppRunningBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly like the package is checked. Any importance other
            // than IMPORTANCE_FOREGROUND, for example IMPORTANCE_VISIBLE, counts as background.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}

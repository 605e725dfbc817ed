/*
 * Gathers stateless static helpers that the screens call directly: network state, device id,
 * version name, status bar height, installed packages, the soft keyboard, dialler and SMS intents,
 * coloured keyword text, and version comparison. Each method reads system services or resources on
 * demand and keeps no state. Failing lookups are turned into neutral results such as false, 0 or
 * an empty string, so callers seldom need their own checks.
 */
package com.renrirex.commerceonline.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Device, network, version and input helpers.
 */
public class BaseTools {

    /** true when a network connection is up. */
    public static boolean checkNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service is treated as having no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, so that case also
        // counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isWifiNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when the connection is up and its type is Wi-Fi, so a connected mobile network
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Device id: the telephony id where it may be read, else the Android id. */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        // Any exception from the telephony lookup is swallowed so that the Android id fallback
        // below still runs.
        try {
            deviceId = TeleUtils.getDeviceId(context);
        } catch (Exception e) {
            // no permission or no telephony
        }
        // An empty telephony id is treated like a missing one.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // The result is never null; callers get "" when neither source gives an id.
        return deviceId == null ? "" : deviceId;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The version name is not set in every package, so null becomes "".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getStatusBarHeight(Context context) {
        // The system dimension is looked up by name; an id of 0 means it was not found, and the
        // method then returns 0 rather than throwing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getStatusHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame's top is the status bar height once the window has been laid out; when
        // it reports 0, the system dimension is used instead.
        return frame.top > 0 ? frame.top : getStatusBarHeight(activity);
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 are enough here, because only whether the package exists matters, and a
            // missing package throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void closeKeyInput(Activity activity, IBinder token) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
    }

    public static void openKeyInput(Activity activity, View view) {
        // Focus is requested first so the keyboard opens for this view; SHOW_IMPLICIT lets the
        // system decide whether to show it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Opens the dialler with the number. */
    public static void call(Context context, String phone) {
        // ACTION_DIAL only opens the dialler with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the SMS editor for the number with the text. */
    public static void sms(Context context, String phone, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        // The sms_body extra fills the message text in the SMS app.
        intent.putExtra("sms_body", body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The text with every occurrence of key coloured. */
    public static CharSequence replaceAllByColor(String key, String text, int color) {
        // A null text gives an empty result instead of throwing.
        if (text == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // An empty key returns the text uncoloured; without this check, indexOf with an empty key
        // would match at the same index every time and the loop would never end.
        if (TextUtils.isEmpty(key)) {
            return builder;
        }
        int from = text.indexOf(key);
        while (from >= 0) {
            // Each match gets its own span object, because one span instance can only cover one
            // range.
            builder.setSpan(new ForegroundColorSpan(color), from, from + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the whole match, so matches never overlap: the key "aa" in
            // "aaa" colours only positions 0 to 2.
            from = text.indexOf(key, from + key.length());
        }
        return builder;
    }

    /**
     * Compares dotted version numbers: 1 when version1 is newer, -1 when older, 0 when equal.
     */
    public static int versionCompare(String version1, String version2) {
        // A null or blank version becomes the single part "", which parseInt turns into 0.
        String[] a = (version1 == null ? "" : version1.trim()).split("\\.");
        String[] b = (version2 == null ? "" : version2.trim()).split("\\.");
        // The shorter version is padded with zeros, so "1.2" equals "1.2.0". Parts are compared as
        // numbers, so "1.10" is newer than "1.9" because 10 > 9.
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? parseInt(a[i]) : 0;
            int y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            // Non-digits are stripped first: "3b" reads as 3, and a part with no digits, or one
            // too large for an int, falls to 0.
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Two-digit form of an hour/minute value ("7" → "07"). */
    public static String changeTimeUtil(String time) {
        if (time == null) {
            return "";
        }
        // Only a single character is padded ("7" becomes "07"); "" and longer strings are returned
        // as they are.
        return time.length() == 1 ? "0" + time : time;
    }
}

package com.renrirex.commerceonline.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDBService;

/**
 * Login-related preferences: the last account name, the first-start flag, the user's gesture.
 */
public class PreferenceUtils {

    private static final String NAME = "login_preferences";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveLoginName(Context context, String loginName) {
        sp(context).edit().putString("loginName", loginName).commit();
    }

    public static String getLoginName(Context context) {
        return sp(context).getString("loginName", "");
    }

    /** Marks that the app has been started (and logged in) once. */
    public static void saveAPPFTTStatus(Context context) {
        sp(context).edit().putBoolean("appFirstTimeStarted", true).commit();
    }

    public static boolean getAPPFTTStatus(Context context) {
        return sp(context).getBoolean("appFirstTimeStarted", false);
    }

    /** The saved gesture of the user ("" when none). */
    public static String getGesturePwd(Context context, String userId) {
        String pwd = GesturePwdDBService.getGesturePwd(userId);
        return pwd == null ? "" : pwd;
    }
}

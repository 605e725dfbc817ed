/*
 * Gives a device id: the telephony device id when it can be read, otherwise a random UUID. The
 * UUID is stored in the iplat4m_device preferences so that later calls return the same value.
 */
package com.renrirex.iplat4mlibrary.core.uitls;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device id for iPlat4M: the telephony id, or a UUID made once and kept in preferences.
 */
public class TeleUtils {

    public static String getDeviceIdOrUUID(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            // no permission
        }
        // Falls back to the UUID when the telephony id is null or empty, including after an
        // exception above left it null.
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences("iplat4m_device", Context.MODE_PRIVATE);
            id = sp.getString("uuid", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                // commit writes synchronously, so the new id is stored before it is returned.
                sp.edit().putString("uuid", id).commit();
            }
        }
        return id;
    }

    public static String getDeviceIdOrUUIDMore(Activity activity) {
        return getDeviceIdOrUUID(activity);
    }
}

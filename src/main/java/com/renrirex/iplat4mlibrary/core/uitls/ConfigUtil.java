package com.renrirex.iplat4mlibrary.core.uitls;

import android.content.Context;
import android.text.TextUtils;

/**
 * Current iPlat4M service addresses and version comparison.
 */
public class ConfigUtil {

    private static final String SP_NAME = "iplat4m_config";

    /** The agent service address stored for this app, else the default. */
    public static String getCurrentAgentService(Context context, String defaultService) {
        String value = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("agentService", "");
        return TextUtils.isEmpty(value) ? defaultService : value;
    }

    public static String getCurrentLoginService(Context context, String defaultService) {
        String value = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("loginService", "");
        return TextUtils.isEmpty(value) ? defaultService : value;
    }

    /**
     * 1 when serverVersion is newer than localVersion, 0 when equal or older, -1 when the server
     * gave no version.
     */
    public static int versionCompare(String serverVersion, String localVersion) {
        if (TextUtils.isEmpty(serverVersion)) {
            return -1;
        }
        if (TextUtils.isEmpty(localVersion)) {
            return 1;
        }
        String[] a = serverVersion.trim().split("\\.");
        String[] b = localVersion.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : 0;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

/*
 * Opens a web light app in the in-app browser activity, either by launching it directly or by
 * returning the intent for the caller to start. Both paths build the same settings from the app
 * code, title and URL.
 */
package com.velnevik.icolleague2.browserplugin.util;

import android.content.Context;
import android.content.Intent;

import com.velnevik.icolleague2.browserplugin.activity.ICBrowserActivity;
import com.velnevik.icolleague2.browserplugin.entity.EMMBrowserSettings;

public class EMMBrowserUtil {


    public static void openOnlineLightApp(Context context, String appCode, String title, String url) {
        EMMBrowserSettings emmBrowserSettings = getEMMBrowserSettings(context, appCode, title, url);
        ICBrowserActivity.launch(context, emmBrowserSettings);
    }

    public static Intent getLightAppIntent(Context context, String appCode, String title, String url) {
        EMMBrowserSettings emmBrowserSettings = getEMMBrowserSettings(context, appCode, title, url);
        return ICBrowserActivity.getICBrowserIntent(context, emmBrowserSettings);
    }

    /**
     * Only the app code, title and URL are set; every other setting keeps its default.
     */
    private static EMMBrowserSettings getEMMBrowserSettings(Context context, String appCode, String title, String url) {
        EMMBrowserSettings settings = new EMMBrowserSettings();
        settings.setAppCode(appCode);
        settings.setTitle(title);
        settings.setUrl(url);
        return settings;
    }
    
}

/*
 * Routes an app-store keyword to the screen it should open. The email keyword launches an activity
 * by its explicit class name. The cloud-disk keyword passes the context to the cloud-disk
 * controller held by the shared ICContext singleton. An empty keyword, or any other keyword, does
 * nothing.
 */
package com.velnevik.icolleague2.cmp.appstore.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velnevik.icolleague2.utils.context.ICContext;

/**
 * 应用商店工具类
 **/
public class AppStoreUtil {
    // 统一入口，启动Activity
    public static void startActivityIntentByKeyword(Context mContext, String keyword) {
        // 按关键字标识区分跳转
        if (!TextUtils.equals(keyword, "")) {
            switch (keyword) {
                case "velnevik.pluginapp.email":
                    try {
                        Intent intent = new Intent();
                        // setClassName with a Context looks the class up in that context's own
                        // package. Any failure to launch is printed and swallowed.
                        intent.setClassName(mContext, "com.velnevik.email.activity.Welcome");
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "velnevik.pluginapp.clouddisk":
                    // If no cloud-disk controller is registered, the keyword is silently ignored.
                    if (ICContext.getInstance().getCloudDistController() != null) {
                        ICContext.getInstance().getCloudDistController().loginCloudDisk(mContext);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Holds the push option config and builds system notifications for incoming push messages. Token
 * and binding checks read from the IM cache and prefer the token on the cached user info over the
 * standalone cached token. showNotification takes its context from that cache and its small icon
 * from the config, so both must be set up before it is called.
 */
package com.velnevik.icolleague2.push.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.push.bean.JQPushOptionConfig;

/**
 * 配置工具类
 *
 */
public class JQPushSettingUtil {

    /**
     * Push配置
     */
    private JQPushOptionConfig jqPushOptionConfig;

    /**
     * Created lazily with double-checked locking. The volatile modifier lets other threads see the
     * fully built instance.
     */
    private static volatile JQPushSettingUtil mInstance;
    /**
     * 发送通知的ID
     */
    private int notifyFlag = 1;

    private JQPushSettingUtil() {
        jqPushOptionConfig = new JQPushOptionConfig();
    }

    public static JQPushSettingUtil getInstance() {
        if (mInstance == null) {
            synchronized (JQPushSettingUtil.class) {
                if (mInstance == null) {
                    mInstance = new JQPushSettingUtil();
                }
            }
        }
        return mInstance;
    }


    /**
     * 获取第三方推送配置文件
     */
    public JQPushOptionConfig getJqPushOptionConfig() {
        return jqPushOptionConfig;
    }

    /**
     * 获取手机Push Token
     */
    public String getPushToken() {
        return JQIMCacheUtil.getInstance().getDevicePushToken();
    }

    /**
     * 获取 IM Token
     */
    public String getToken() {
        // Falls back to the cache-level token when there is no cached user or its token is empty.
        // In that case it returns whatever the cache holds, even an empty value.
        if (null != JQIMCacheUtil.getInstance().getmJQIMUserInfo() && !TextUtils.isEmpty(JQIMCacheUtil.getInstance().getmJQIMUserInfo().getToken())) {
            return JQIMCacheUtil.getInstance().getmJQIMUserInfo().getToken();
        } else {
            return JQIMCacheUtil.getInstance().getToken();
        }
    }

    /**
     * 是否绑定了IM 服务器
     */
    public boolean hasBindService() {
        // Uses the same two sources in the same order as getToken, so it is true exactly when
        // getToken would return a non-empty string.
        if (null != JQIMCacheUtil.getInstance().getmJQIMUserInfo() && !TextUtils.isEmpty(JQIMCacheUtil.getInstance().getmJQIMUserInfo().getToken())) {
            return true;
        } else {
            return !TextUtils.isEmpty(JQIMCacheUtil.getInstance().getToken());
        }
    }


    /**
     * 弹出通知
     *
     * @param title   通知标题
     * @param content 通知内容
     * @param data    点击通知时传递的数据
     */
    public void showNotification(String title, String content, String data) {
        try {
            // Incremented before use, so the first notification uses 2. Using the same number as
            // both the PendingIntent request code and the notification ID keeps each notification
            // separate instead of replacing the last one.
            notifyFlag++;
            Intent intent = new Intent();
            // The action is scoped by the host package name and the intent is limited to the host
            // package, so only that app's receiver of this action matches.
            intent.setAction(JQIMCacheUtil.getInstance().getmContext().getPackageName() + ".action.JQPUSH_ACTION");
            intent.setPackage(JQIMCacheUtil.getInstance().getmContext().getPackageName());
            // A null payload becomes an empty string, so the content extra is always present.
            if(null == data){
                data = "";
            }
            intent.putExtra("content",data);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(JQIMCacheUtil.getInstance().getmContext());
            stackBuilder.addNextIntent(intent);
            // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with this request code before
            // creating the new one with the current extras.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(notifyFlag, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationManager notificationManager = (NotificationManager) JQIMCacheUtil.getInstance().getmContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification;
            notification = new NotificationCompat.Builder(JQIMCacheUtil.getInstance().getmContext())
                    .setSmallIcon(getInstance().getJqPushOptionConfig().getNoticeIconId())
                    .setLargeIcon(AppUtils.getBitmap(JQIMCacheUtil.getInstance().getmContext()))
                    .setContentTitle(title)
                    .setTicker(title)
                    .setAutoCancel(true)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .build();
            notification.flags = Notification.FLAG_NO_CLEAR;
            // Each plain assignment replaces what was set before, so the flags end up as
            // FLAG_ONGOING_EVENT plus the FLAG_AUTO_CANCEL added next.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Vibration, sound and lights all use the device's system defaults.
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            //设置为默认的声音
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notificationManager.notify(notifyFlag, notification);
        } catch (Exception e) {
            // Any failure while building or posting is only printed, and no notification is shown.
            e.printStackTrace();
        }
    }

}

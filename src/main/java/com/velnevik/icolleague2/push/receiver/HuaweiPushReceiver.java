/*
 * Handles callbacks from the push SDK's PushReceiver. On a new token it stores the token in a
 * static field and in the IM cache, and enables notification messages. It then hands the token to
 * a registered push observer, or calls JQPushHttpsUtil.updateDevice when none is registered.
 * Opened notifications are cancelled by their id, and each connection state change is broadcast to
 * the observers.
 */
package com.velnevik.icolleague2.push.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.push.PushReceiver;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.push.bean.JQPushObserverType;
import com.velnevik.icolleague2.push.bean.JQPushStatusCode;
import com.velnevik.icolleague2.push.http.JQPushHttpsUtil;
import com.velnevik.icolleague2.push.util.JQPushCacheUtil;
import com.velnevik.icolleague2.push.util.JQPushObserverManager;

public class HuaweiPushReceiver extends PushReceiver {
    public static final String TAG = "HuaweiPushReceiver";
    /**
     * Holds the last token delivered to onToken, shared across the whole process, and is null
     * until the first callback.
     */
    public static String token;


    @Override
    public void onToken(Context context, String token, Bundle extras) {
        HuaweiPushReceiver.token = token;
        //启用通知栏消息，打开
        HMSAgent.Push.enableReceiveNotifyMsg(true);

        JQIMCacheUtil.getInstance().saveDevicePushToken(token);
        // Only one path reports the token: a registered observer receives it, otherwise
        // updateDevice is called directly.
        if (JQPushCacheUtil.getInstance().getmJQPushObserver() != null) {
            JQPushCacheUtil.getInstance().getmJQPushObserver().onPushToken(token);
        } else {
            JQPushHttpsUtil.updateDevice(context, token);
        }
    }


    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        extras.getString("pushMsg");
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            // pushNotifyId defaults to 0 when it is absent, and 0 means there is no notification
            // to cancel.
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        super.onEvent(context, event, extras);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {

        // Pass-through payloads are acknowledged with true without reading msg.
        return true;
    }

    /**
     * 主动连接push的状态返回
     * 参数：连接状态    true连接成功 false连接失败
     */
    @Override
    public void onPushState(Context context, boolean pushState) {
        JQIMLogUtil.getInstance().debugLog("JQPUSH", "Push连接状态为:" + pushState);
        // Each state maps to a status code plus a "success" or "fail" message for PUSH_STATUS
        // observers.
        if (pushState) {
            JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_CONNECT_SUCCESS, "success");
        } else {
            JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_CONNECT_FAIL, "fail");
        }

    }
}

/*
 * Static entry points that start, bind, stop and clean up push delivery for the host app.
 * Initialisation caches the Application in JQIMCacheUtil and registers with the vendor push
 * library matching the ROM that RomUtils detects. It then starts ThirtMsgNoticeService or the IM
 * client directly. Vendor calls are gated on the manifest meta-data flag JQPUSH_OPEN: Huawei ROMs
 * go through HMSAgent, and MIUI ROMs go through MiPushClient with credentials from XIAO_MI_APP_ID
 * and XIAO_MI_APP_KEY. Other ROMs get no vendor registration. Logout and binding are delegated to
 * JQPushHttpsUtil, and status is reported through JQPushObserverManager.
 */
package com.velnevik.icolleague2.push.util;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.TokenResult;
import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMClient;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.push.RequestCallback;
import com.velnevik.icolleague2.push.bean.JQOptionConfig;
import com.velnevik.icolleague2.push.bean.JQPushObserverType;
import com.velnevik.icolleague2.push.bean.JQPushStatusCode;
import com.velnevik.icolleague2.push.http.JQPushHttpsUtil;
import com.velnevik.icolleague2.push.service.ThirtMsgNoticeService;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Map;

/**
 * <p>
 * Title JQPushCase 注意使用以下api前 需要到androidManifest.xml 配置 <meta-data
 * android:name="JQPUSH_OPEN" android:value="true" />
 * </p>
 */
public class JQPushClient {

    /**
     * A null config does nothing. Otherwise the application is cached as the shared context, and
     * the config's observer, if set, is copied into the push option config. Vendor push is then
     * registered; no token is fetched and no service is started here.
     */
    public static void initJQPushClient(Application application, JQOptionConfig config) {
        if (config != null) {
            // 初始化 jq-push 框架
            JQIMCacheUtil.getInstance().setmContext(application);
            if (config.jqPushObserver != null) {
                JQPushSettingUtil.getInstance().getJqPushOptionConfig().setmJQPushObserver(config.jqPushObserver);
            }
            registJQPush(application);
        }
    }

    /**
     * 重启IM并登录服务
     *
     * @param contex
     * @param ip
     * @param port
     * @param info
     */
    public static void restartIMService(Context contex, String ip, String port, JQIMUserInfo info) {
        // Disconnects before re-initialising with the given address, which always connects. Host
        // and port are also saved in the option config, so a later ThirtMsgNoticeService.onCreate
        // reconnects to them.
        JQIMClient.disConnect();
        JQPushSettingUtil.getInstance().getJqPushOptionConfig().setServerPort(port);
        JQPushSettingUtil.getInstance().getJqPushOptionConfig().setServerHost(ip);
        JQIMClient.initJQIMClient(contex, ip, port, true, info);
    }

    /**
     * 初始化push服务
     *
     * @param application
     */
    public static void initPushClient(Application application) {
        // Starts the IM client directly with the configured host, port and connect flag and no
        // user info, rather than through ThirtMsgNoticeService.
        JQIMCacheUtil.getInstance().setmContext(application);
        JQIMClient.initJQIMClient(application, JQPushSettingUtil.getInstance().getJqPushOptionConfig().getServerHost()
                , JQPushSettingUtil.getInstance().getJqPushOptionConfig().getServerPort()
                , JQPushSettingUtil.getInstance().getJqPushOptionConfig().isConnectIM(), null);
        registJQPush(application);
    }

    /**
     * Registers vendor push, fetches a vendor token only when a service is bound, then starts
     * ThirtMsgNoticeService, whose onCreate connects the IM client. An exception at any step is
     * printed and skips the remaining steps.
     */
    public static void initJQPushClient(Application application) {
        try {
            // 初始化 jq-push 框架
            JQIMCacheUtil.getInstance().setmContext(application);
            registJQPush(application);
            if (JQPushSettingUtil.getInstance().hasBindService()) {
                getJQPushToken(application);
            }
            Intent thirdIntent = new Intent(application, ThirtMsgNoticeService.class);
            application.startService(thirdIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册第三推送服务
     *
     * @param context
     */
    public static void registJQPush(Application context) {
        try {
            // GET_META_DATA is needed for metaData to be filled. A missing JQPUSH_OPEN reads as
            // false, and a null metaData bundle throws into the empty catch, so in both cases
            // nothing is registered.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData.getBoolean("JQPUSH_OPEN")) {
                if (RomUtils.checkIsHuaweiRom()) { //华为
                    // An unsupported Huawei device is logged and reported to observers as
                    // PUSH_UNSUPPORT instead of being initialised.
                    if (RomUtils.isSupurHuaweiPush()) {
                        HMSAgent.init(context);
                    } else {
                        JQIMLogUtil.getInstance().errorLog("JQPushClient", "华为 push 不支持些机型或当前系统版本");
                        JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_UNSUPPORT);
                    }
                } else if (RomUtils.checkIsMiuiRom()) { // 小米
                    String miAppID = applicationInfo.metaData.getString("XIAO_MI_APP_ID");
                    String miAppKey = applicationInfo.metaData.getString("XIAO_MI_APP_KEY");
                    // Both values are required, and each has its prefix stripped before use, so
                    // XIAO_MI_APP_ID_123 becomes 123; a value without the prefix passes unchanged.
                    if (!TextUtils.isEmpty(miAppID) && !TextUtils.isEmpty(miAppKey)) {
                        MiPushClient.registerPush(context, miAppID.replace("XIAO_MI_APP_ID_", ""), miAppKey.replace("XIAO_MI_APP_KEY_", ""));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 注册第三推送服务
     *
     * @param context
     */
    public static void registJQPush(Activity context) {
        // Same flow as the Application overload, except that HMSAgent is initialised with the
        // activity and an unsupported Huawei device is only logged, not reported.
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData.getBoolean("JQPUSH_OPEN")) {
                if (RomUtils.checkIsHuaweiRom()) { //华为
                    if (RomUtils.isSupurHuaweiPush()) {
                        HMSAgent.init(context);
                    } else {
                        JQIMLogUtil.getInstance().errorLog("JQPushClient", "华为 push 不支持些机型或当前系统版本");
                    }
                } else if (RomUtils.checkIsMiuiRom()) { // 小米
                    String miAppID = applicationInfo.metaData.getString("XIAO_MI_APP_ID");
                    String miAppKey = applicationInfo.metaData.getString("XIAO_MI_APP_KEY");
                    if (!TextUtils.isEmpty(miAppID) && !TextUtils.isEmpty(miAppKey)) {
                        MiPushClient.registerPush(context, miAppID.replace("XIAO_MI_APP_ID_", ""), miAppKey.replace("XIAO_MI_APP_KEY_", ""));
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    public static void getJQPushToken(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData.getBoolean("JQPUSH_OPEN")) {
                if (RomUtils.checkIsHuaweiRom()) { //华为
                    // The token request is asynchronous; the handler logs the return code and
                    // turns -1000 into a PUSH_BIND_FAIL status, while other codes are only logged.
                    HMSAgent.Push.getToken(new GetTokenHandler() {
                        @Override
                        public void onResult(int rtnCode, TokenResult result) {
                            JQIMLogUtil.getInstance().debugLog("PushUtil", "华为推送 getPushToken get token: end" + rtnCode);
                            if (rtnCode == -1000) {
                                JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_BIND_FAIL, "push key or app sign is error");
                            }
                        }
                    });
                } else if (RomUtils.checkIsMiuiRom()) { // 小米
                    // On MIUI this step is the same registerPush call that registJQPush makes.
                    String miAppID = applicationInfo.metaData.getString("XIAO_MI_APP_ID");
                    String miAppKey = applicationInfo.metaData.getString("XIAO_MI_APP_KEY");
                    if (!TextUtils.isEmpty(miAppID) && !TextUtils.isEmpty(miAppKey)) {
                        MiPushClient.registerPush(context, miAppID.replace("XIAO_MI_APP_ID_", ""), miAppKey.replace("XIAO_MI_APP_KEY_", ""));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ungistPushDevice(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData.getBoolean("JQPUSH_OPEN")) {
                // Huawei devices stop receiving notification messages and delete the device token
                // cached in JQIMCacheUtil. MIUI devices unregister inside their own catch, so a
                // failure there is only printed.
                if (RomUtils.checkIsHuaweiRom()) { //华为
                    HMSAgent.Push.enableReceiveNotifyMsg(false);
                    HMSAgent.Push.deleteToken(JQIMCacheUtil.getInstance().getDevicePushToken());
                } else if (RomUtils.checkIsMiuiRom()) { // 小米
                    try {
                        MiPushClient.unregisterPush(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closePushService(Context context) {
        String urlPath = JQPushSettingUtil.getInstance().getJqPushOptionConfig().getHttpAddress();
        // Without an HTTP address, logout happens locally: vendor unregister, token cleared, IM
        // disconnected, then PUSH_UNBIND_FAIL is reported. With an address, logout goes to urlPath
        // + /icolleague-web/sso/logout with no callback.
        if (TextUtils.isEmpty(urlPath)) {
            ungistPushDevice(context);
            JQIMClient.clearToken();
            JQIMClient.disConnect();
            JQIMLogUtil.getInstance().errorLog("JQPUSH", " logout url is null");
            JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_UNBIND_FAIL, "logout url is null");
        } else {
            JQPushHttpsUtil.closePushService(context, urlPath + "/icolleague-web/sso/logout", null);
        }
    }

    public static void closeIMService(Context context, RequestCallback callback) {
        String urlPath = JQPushSettingUtil.getInstance().getJqPushOptionConfig().getHttpAddress();
        // Unlike closePushService, this path keeps the IM token and calls callback.success before
        // reporting PUSH_UNBIND_FAIL; with an address, the callback goes to the HTTP logout
        // instead.
        if (TextUtils.isEmpty(urlPath)) {
            ungistPushDevice(context);
            JQIMClient.disConnect();
            if (callback != null) {
                callback.success();
            }
            JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_UNBIND_FAIL, "logout url is null");
        } else {
            JQPushHttpsUtil.closePushService(context, urlPath + "/icolleague-web/sso/logout", callback);
        }
    }

    /**
     * Both bindPushService overloads only delegate to JQPushHttpsUtil; this one also passes
     * logoutMap through.
     */
    public static void bindPushService(Context context, String token, Map<String, String> logoutMap) {
        JQPushHttpsUtil.bindPushService(context, token, logoutMap);
    }

    public static void bindPushService(Context context, String token) {
        Log.i("info", "bindPushService");
        JQPushHttpsUtil.bindPushService(context, token);
    }

    public static void updateDevice(Context context, String oldToken) {
        JQPushHttpsUtil.updateDevice(context, oldToken);
    }


    public static void clearNotification(Context context) {
        try {
            NotificationManager notificationManager = null;
            // Cancels all notifications through the cached context; a null cached context skips
            // only this step. On MIUI with JQPUSH_OPEN set, MiPush notifications are cleared too.
            if (JQIMCacheUtil.getInstance().getmContext() != null) {
                notificationManager = (NotificationManager) JQIMCacheUtil.getInstance().getmContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData.getBoolean("JQPUSH_OPEN")) {
                if (RomUtils.checkIsMiuiRom()) { // 小米
                    MiPushClient.clearNotification(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasOpenThirtPush() {
        try {
            // Reads meta-data through the cached context, so an init call must have set it first;
            // a null context throws, is printed, and yields false. Returns true only when
            // JQPUSH_OPEN is set and RomUtils reports a Huawei or MIUI ROM.
            ApplicationInfo applicationInfo = JQIMCacheUtil.getInstance().getmContext().getPackageManager().getApplicationInfo(JQIMCacheUtil.getInstance().getmContext().getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData.getBoolean("JQPUSH_OPEN")) {
                if (RomUtils.checkIsHuaweiRom() || RomUtils.checkIsMiuiRom()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasStartPushActivity(Intent intent, Context context) {

        try {
            if (RomUtils.checkIsMiuiRom()) { // 小米
                // On MIUI, looks for a MiPushMessage under key_message. If one is found, MiPush
                // notifications are cleared, and a param extra is forwarded as content to the
                // activity for packageName + .action.JQPUSH_ACTION within this package.
                MiPushMessage msg = (MiPushMessage) intent.getSerializableExtra("key_message");
                if (msg != null) {
                    MiPushClient.clearNotification(context);
                    if (msg.getExtra() != null && msg.getExtra().containsKey("param")) {
                        String param = msg.getExtra().get("param");
                        try {
                            Intent intentMipush = new Intent();
                            intentMipush.setAction(context.getPackageName() + ".action.JQPUSH_ACTION");
                            intentMipush.setPackage(context.getPackageName());
                            intentMipush.putExtra("content", param);
                            context.startActivity(intentMipush);
                            // True only when that activity start succeeds; a non-MIUI device, a
                            // missing message or param, or a failed start all give false.
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}

/*
 * Holds process-wide IM state in static fields behind a lazily created singleton: context, server
 * address, user info, login and connection status, network flag, control object and the two
 * service instances. Because the fields are static, every setter changes state that all callers
 * share. The last sync time, login token, device push token and notification switches are kept in
 * a private SharedPreferences file under MD5-hashed keys, and tokens pass through JQEncrypt first.
 * Methods that use the stored context return defaults until init or setmContext supplies one.
 */
package com.velnevik.icolleague2.imservice.util;

import android.content.Context;
import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.JQIMControl;
import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.core.JQIMService;
import com.velnevik.icolleague2.imservice.service.JQIMMessageServiceImpl;
import com.velnevik.icolleague2.imservice.service.JQIMUserServiceImpl;

/**
 * 缓存基本信息的
 *
 */
public class JQIMCacheUtil {
    private static Context mContext;
    private static JQIMCacheUtil mJQIMCacheUtil;
    private static JQIMUserInfo mJQIMUserInfo;
    private static String imHost;
    private static String imPort;
    private static JQIMUserServiceImpl jqimLoginService;
    private static JQIMMessageServiceImpl jqimMessageService;
    /**
     * Login status: setmJQIMUserInfo raises it to LOGINED, and clearCacheData sets it to UNLOGIN.
     */
    private static StatusCode statusCode = StatusCode.INVALID;
    private static boolean isNetWorkAvailable;
    private static JQIMControl jqimControl;
    private final String JQIMSERVICE_CACHE = "JQIMSERVICE_CACHE.jq";
    /**
     * Socket state, kept apart from login status; InitResponseTool sets CONNECT_SUCCESS, and
     * JQIMClient reads it to decide whether to reconnect or sync.
     */
    private static StatusCode connectStatus = StatusCode.INVALID;

    private JQIMCacheUtil() {
    }

    /**
     * All state lives in static fields, so the single instance only gives access to the methods.
     */
    public static JQIMCacheUtil getInstance() {
        if (mJQIMCacheUtil == null) {
            synchronized (JQIMCacheUtil.class) {
                if (mJQIMCacheUtil == null) {
                    mJQIMCacheUtil = new JQIMCacheUtil();
                }
            }
        }
        return mJQIMCacheUtil;
    }


    /**
     * Context is set first; user info is set last, which may raise the status to LOGINED.
     */
    public void init(Context context, String imHost, String port , JQIMUserInfo jqimUserInfo) {
        setmContext(context);
        setImHostPort(imHost, port);
        setmJQIMUserInfo(jqimUserInfo);
    }

    public void setmContext(Context context) {
        mContext = context;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmJQIMUserInfo(JQIMUserInfo jqimUserInfo) {
        mJQIMUserInfo = jqimUserInfo;
        // A non-empty token raises the status to LOGINED unless it is already ONLINE, so
        // refreshing user info never downgrades an online session; a null or empty token leaves
        // the status unchanged.
        if(mJQIMUserInfo != null && !TextUtils.isEmpty(mJQIMUserInfo.getToken()) && statusCode != StatusCode.ONLINE) {
            JQIMCacheUtil.getInstance().setStatusCode(StatusCode.LOGINED);
        }
    }

    public JQIMUserInfo getmJQIMUserInfo() {
        // Never returns null: when nothing is cached, an empty JQIMUserInfo is created and kept,
        // so callers see an empty token instead.
        if(mJQIMUserInfo == null) {
            mJQIMUserInfo = new JQIMUserInfo();
        }
        return mJQIMUserInfo;
    }

    public void setImHostPort(String imHost,String imPort) {
        this.imHost = imHost;
        this.imPort = imPort;
    }

    public String getIMHost() {
        return imHost;
    }

    public String getImPort() {
        return imPort;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public StatusCode getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(StatusCode statusCode) {
        this.connectStatus = statusCode;
    }

    public boolean isNetWorkAvailable() {
        return isNetWorkAvailable;
    }

    public void setIsNetWorkAvailable(boolean isNetWorkAvailable) {
        this.isNetWorkAvailable = isNetWorkAvailable;
    }

    public JQIMControl getJqimControl() {
        return jqimControl;
    }

    public void setJqimControl(JQIMControl jqimControl1) {
        this.jqimControl = jqimControl1;
    }

    /**
     * Resets only in-memory login state; persisted tokens and preferences stay until clearIMData.
     */
    public void clearCacheData() {
        mJQIMUserInfo = null;
        isNetWorkAvailable = false;
        statusCode = StatusCode.UNLOGIN;
    }

    /**
     * Matches on the interface's simple name, so only JQIMUserService and JQIMMessageService are
     * served and any other class yields null. Each implementation is created once and reused.
     * Every call, even one for an unknown class, clears JQIMService.disConnect.
     */
    public  <T> T getService(Class<T> clazz) {
        JQIMService.disConnect = false;
        String key = clazz.getSimpleName();
        switch (key) {
            case "JQIMUserService":
                if (jqimLoginService == null) {
                    jqimLoginService = new JQIMUserServiceImpl();
                }
                return (T) jqimLoginService;

            case "JQIMMessageService":
                if(jqimMessageService == null) {
                    jqimMessageService =new JQIMMessageServiceImpl();
                }
                return (T) jqimMessageService;
        }
        return null;
    }

    public void clearIMData() {
        if(mContext == null) {
            return;
        }
        // Wipes the whole preferences file, including tokens, sync time and notification switches;
        // commit writes before returning.
        mContext.getSharedPreferences(JQIMSERVICE_CACHE , Context.MODE_PRIVATE).edit().clear().commit();
    }

    public void saveLastSynMsgTime(long time) {
        if(mContext == null) {
            return;
        }
        // Keys are MD5 digests of fixed names, so every read must hash exactly the same name.
        mContext.getSharedPreferences(JQIMSERVICE_CACHE , Context.MODE_PRIVATE).edit().putLong(JQMD5Util.MD5("jq_im_last_syn_message_time"), time).commit();
    }

    public long getLastSynMsgTime() {
        if(mContext == null) {
            // Returns 0 both without a context and when no sync time has been stored.
            return 0;
        }
        return mContext.getSharedPreferences(JQIMSERVICE_CACHE , Context.MODE_PRIVATE).getLong(JQMD5Util.MD5("jq_im_last_syn_message_time"), 0);
    }

    public void saveToken(String token) {
        if(mContext == null) {
            return;
        }
        // An empty token also clears the cached user info, yet the value is still encrypted and
        // stored below.
        if(TextUtils.isEmpty(token)) {
            setmJQIMUserInfo(null);
        }
        String encryptToToken = JQEncrypt.encrypt(token);
        mContext.getSharedPreferences(JQIMSERVICE_CACHE , Context.MODE_PRIVATE).edit().putString(JQMD5Util.MD5("jq_im_token"), encryptToToken).commit();
    }

    public String getToken() {
        if(mContext == null) {
            return "";
        }
        String encryToToken = mContext.getSharedPreferences(JQIMSERVICE_CACHE , Context.MODE_PRIVATE).getString(JQMD5Util.MD5("jq_im_token"), "");
        // Without a context, returns an empty string; otherwise the stored value, or the empty
        // default, goes through JQEncrypt.decrypt.
        return JQEncrypt.decrypt(encryToToken);
    }

    public void saveDevicePushToken(String tokenString){
        if(mContext == null) {
            return;
        }
        String encryptToToken = JQEncrypt.encrypt(tokenString);
        mContext.getSharedPreferences(JQIMSERVICE_CACHE , Context.MODE_PRIVATE).edit().putString(JQMD5Util.MD5("jq_im_device_push_token"), encryptToToken).commit();
    }

    public String getDevicePushToken() {
        if(mContext == null) {
            return "";
        }
        String encryToToken = mContext.getSharedPreferences(JQIMSERVICE_CACHE , Context.MODE_PRIVATE).getString(JQMD5Util.MD5("jq_im_device_push_token"), "");
        return JQEncrypt.decrypt(encryToToken);
    }

    /**
     * These switch methods take a context argument instead of the cached one, so they work before
     * init; sound, notify messages and vibration default to true when never set.
     */
    public void setSound(Context context, boolean enable) {
        context.getSharedPreferences(JQIMSERVICE_CACHE , Context.MODE_PRIVATE).edit().putBoolean(JQMD5Util.MD5("jq_push_sound"), enable).commit();
    }

    public boolean getSound(Context context){
        return context.getSharedPreferences(JQIMSERVICE_CACHE , Context.MODE_PRIVATE).getBoolean(JQMD5Util.MD5("jq_push_sound"), true);
    }

    public  void setEnableReceiveNotifyMsg(Context context ,boolean isEnable) {
        context.getSharedPreferences(JQIMSERVICE_CACHE , Context.MODE_PRIVATE).edit().putBoolean(JQMD5Util.MD5("jq_enable_receive_notify_msg"), isEnable).commit();
    }

    public boolean getEnableReceiveNotifyMsg(Context context) {
        return context.getSharedPreferences(JQIMSERVICE_CACHE , Context.MODE_PRIVATE).getBoolean(JQMD5Util.MD5("jq_enable_receive_notify_msg"), true);
    }

    public void setVibration(Context context, boolean enable) {
        context.getSharedPreferences(JQIMSERVICE_CACHE , Context.MODE_PRIVATE).edit().putBoolean(JQMD5Util.MD5("jq_push_vibration"), enable).commit();
    }

    public boolean getVibration(Context context){
        return context.getSharedPreferences(JQIMSERVICE_CACHE , Context.MODE_PRIVATE).getBoolean(JQMD5Util.MD5("jq_push_vibration"), true);
    }
}

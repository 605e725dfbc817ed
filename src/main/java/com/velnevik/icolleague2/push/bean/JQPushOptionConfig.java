/*
 * Carries the push client's setup: device and server identity, notification display options,
 * observers, and the IM binding values used when connectIM is set. Most values are plain fields
 * read back through getters. The notification-enable, sound and vibration settings are kept in
 * JQIMCacheUtil, not in this object. The SSL flag is read by HttpsConnectioFactory once when its
 * singleton is built, and again on each connection it creates.
 */
package com.velnevik.icolleague2.push.bean;

import android.content.Context;

import com.huawei.android.hms.agent.HMSAgent;
import com.velnevik.icolleague2.imservice.bean.JQIMObserverType;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.push.JQNoticeMsgObserver;
import com.velnevik.icolleague2.push.JQPushObserver;
import com.velnevik.icolleague2.push.JQPushThirtMsgObserver;
import com.xiaomi.mipush.sdk.MiPushClient;

public class JQPushOptionConfig{

    /** 设备ID**/
    private String deviceId;
    /** 设备类型 **/
    private String deviceType;
    /** 推送服务器IP**/
    private String serverHost;
    /** 推送服务器端口号 **/
    private String serverPort;
    /** 点击通知栏时，APP的启动页面layoutID,默认为空，打开主界面 **/
    private String launchLayoutID;
    /** 是否绑定IM **/
    private boolean connectIM;
    /**是否进行SSL加密 **/
    private boolean isSSLVerify;
    /** admin地址,绑定IM时需要 **/
    private String httpAddress;
    /** 消息监听类型，绑定IM时需要 **/
    private JQIMObserverType msgType;
    /** 是否使用系统通知 **/
    private boolean showNoticeUsing;
    /** 显示通知时所用图标 **/
    private int noticeIconId;
    /** 显示通知时所用声音 **/
    private int noticeSoundRawId;
    /** 咨询消息监听者 */
    private JQPushObserver mJQPushObserver;
    /**通知监听者**/
    private JQNoticeMsgObserver jqNoticeMsgObserver;
    /**通知监听的拓展**/
    private JQPushThirtMsgObserver jqPushThirtMsgObserver;
    /** 用户id,绑定IM需要*/
    private String openId;
    /** 私钥，绑定IM需要 **/
    private String secretCode;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public String getLaunchLayoutID() {
        return launchLayoutID;
    }

    public void setLaunchLayoutID(String launchLayoutID) {
        this.launchLayoutID = launchLayoutID;
    }

    public boolean isConnectIM() {
        return connectIM;
    }

    public void setConnectIM(boolean connectIM) {
        this.connectIM = connectIM;
    }

    public boolean isSSLVerify() {
        return isSSLVerify;
    }

    /**
     * Changing this after HttpsConnectioFactory has loaded affects only the per-connection setup
     * in createHttpsConnection. The process-wide defaults decided in that factory's constructor
     * are not revisited.
     */
    public void setSSLVerify(boolean SSLVerify) {
        isSSLVerify = SSLVerify;
    }

    public String getHttpAddress() {
        return httpAddress;
    }

    public void setHttpAddress(String httpAddress) {
        this.httpAddress = httpAddress;
    }

    public JQIMObserverType getMsgType() {
        return msgType;
    }

    public void setMsgType(JQIMObserverType msgType) {
        this.msgType = msgType;
    }

    public boolean isShowNoticeUsing() {
        return showNoticeUsing;
    }

    public void setShowNoticeUsing(boolean showNoticeUsing) {
        this.showNoticeUsing = showNoticeUsing;
    }

    public int getNoticeIconId() {
        return noticeIconId;
    }

    public void setNoticeIconId(int noticeIconId) {
        this.noticeIconId = noticeIconId;
    }

    public int getNoticeSoundRawId() {
        return noticeSoundRawId;
    }

    public void setNoticeSoundRawId(int noticeSoundRawId) {
        this.noticeSoundRawId = noticeSoundRawId;
    }

    /**
     * Records the choice in the JQIMCacheUtil cache first, then switches both vendor channels to
     * match. HMS receives the flag directly, while MiPush gets enablePush for true and disablePush
     * for false.
     */
    public void setEnableReceiveNotifyMsg(Context context,boolean enable) {
        JQIMCacheUtil.getInstance().setEnableReceiveNotifyMsg(context, enable);
        HMSAgent.Push.enableReceiveNotifyMsg(enable);
        if (enable) {
            MiPushClient.enablePush(context);
        } else {
            MiPushClient.disablePush(context);
        }
    }

    /**
     * Reads only the cached flag and does not ask either vendor SDK, so it reports the last value
     * stored through setEnableReceiveNotifyMsg.
     */
    public boolean getEnableReceiveNotifyMsg(Context context) {
        return JQIMCacheUtil.getInstance().getEnableReceiveNotifyMsg(context);
    }

    /**
     * Sound and vibration are not held in this object, so every JQPushOptionConfig instance reads
     * and writes the same cached values.
     */
    public void setSound(Context context,boolean sound) {
        JQIMCacheUtil.getInstance().setSound(context, sound);
    }

    public boolean getSound(Context context) {
        return JQIMCacheUtil.getInstance().getSound(context);
    }

    public void setVibration(Context context,boolean vibration) {
        JQIMCacheUtil.getInstance().setVibration(context, vibration);
    }

    public boolean getVibration(Context context) {
        return JQIMCacheUtil.getInstance().getVibration(context);
    }

    public JQPushObserver getmJQPushObserver() {
        return mJQPushObserver;
    }

    public void setmJQPushObserver(JQPushObserver mJQPushObserver) {
        this.mJQPushObserver = mJQPushObserver;
    }

    public JQNoticeMsgObserver getJqNoticeMsgObserver() {
        return jqNoticeMsgObserver;
    }

    public void setJqNoticeMsgObserver(JQNoticeMsgObserver jqNoticeMsgObserver) {
        this.jqNoticeMsgObserver = jqNoticeMsgObserver;
    }

    public JQPushThirtMsgObserver getJqPushThirtMsgObserver() {
        return jqPushThirtMsgObserver;
    }

    public void setJqPushThirtMsgObserver(JQPushThirtMsgObserver jqPushThirtMsgObserver) {
        this.jqPushThirtMsgObserver = jqPushThirtMsgObserver;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSecretCode() {
        return secretCode;
    }

    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
    }

}

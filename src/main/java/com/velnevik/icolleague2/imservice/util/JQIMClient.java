/*
 * Static entry point for the host app: it configures the shared cache, drives the socket through
 * IColleagueClient and JQIMNetWork, and keeps JQIMService running. initJQIMClient and connect make
 * the same decision. When not connected, they open the channel. When connected with a completed
 * handshake, they sync system messages if a token exists, or otherwise tell SOCKET_CONNETCT
 * observers the connection is up. When connected but neither complete nor connecting, they open
 * the channel again. JQIMService.disConnect records whether the connection is wanted; login checks
 * it.
 */
package com.velnevik.icolleague2.imservice.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.JQIMMessageService;
import com.velnevik.icolleague2.imservice.bean.JQIMObserverType;
import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.core.IColleagueClient;
import com.velnevik.icolleague2.imservice.core.JQIMNetWork;
import com.velnevik.icolleague2.imservice.core.JQIMObserverManager;
import com.velnevik.icolleague2.imservice.core.JQIMService;

public class JQIMClient {

    public static void initJQIMClient(Context context, String host, String port , JQIMUserInfo jqimUserInfo) {
        // Connects immediately by default.
        JQIMClient.initJQIMClient(context, host, port, true , jqimUserInfo);
    }

    public static void initJQIMClient(Context context, String host, String port , boolean isConnect, JQIMUserInfo jqimUserInfo) {
        // The context stored here is used at the end to start JQIMService, so it must not be null.
        JQIMCacheUtil.getInstance().init(context, host, port, jqimUserInfo);
        JQIMLogUtil.getInstance().debugLog("initClient host = " +host +":"+port +" 设置用户信息 token is " + (jqimUserInfo == null || TextUtils.isEmpty(jqimUserInfo.getToken())? "null" : " not null"));
        if(isConnect){
            JQIMService.disConnect = false;
            // Resets the reconnect interval and cancels any pending connect timer, so an earlier
            // reconnect schedule does not carry over.
            JQIMNetWork.getInstance().setConnectInterval(0);
            JQIMNetWork.getInstance().cancelConnectTimer();
            IColleagueClient.getInstance().init("initJQIMClient ").start();

            if(JQIMNetWork.getInstance().isConnected()) {
                if(StatusCode.CONNECT_SUCCESS.equals(JQIMCacheUtil.getInstance().getConnectStatus())) {
                    if(jqimUserInfo != null && !TextUtils.isEmpty(jqimUserInfo.getToken())) {
                        JQIMMessageService jqimMessageService = getService(JQIMMessageService.class);
                        jqimMessageService.synSysMessage();
                    } else {
                        if (JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.SOCKET_CONNETCT)) {
                            JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.SOCKET_CONNETCT, "connectResult", true);
                        }
                    }
                } else if(!StatusCode.CONNECTTING.equals(JQIMCacheUtil.getInstance().getConnectStatus())){
                    IColleagueClient.getInstance().connectChannel("initJQIMClient ");
                }
            } else {
                IColleagueClient.getInstance().connectChannel("initJQIMClient ");
            }
        } else {
            // With isConnect false no connection is made, but the service is still started below.
            JQIMService.disConnect = true;
        }

        Intent intent = new Intent(JQIMCacheUtil.getInstance().getmContext(), JQIMService.class);
        JQIMCacheUtil.getInstance().getmContext().startService(intent);
    }

    public static void updateUserInfo(JQIMUserInfo jqimUserInfo) {
        // A null or empty token is ignored, and the cached user info is kept as it is.
        if(jqimUserInfo == null || TextUtils.isEmpty(jqimUserInfo.getToken())) {
            JQIMLogUtil.getInstance().debugLog("更新用户信息 token is null ");
            return;
        } else {
            JQIMUserInfo cachedUserInfo = JQIMCacheUtil.getInstance().getmJQIMUserInfo();
            // Only a changed token ends the current session: disConnect is set, queued messages
            // are dropped and the socket is closed before the new info is stored. With the same
            // token, the info is simply replaced.
            if(!TextUtils.equals(cachedUserInfo == null ? null : cachedUserInfo.getToken(), jqimUserInfo.getToken())) {
                JQIMService.disConnect = true;
                JQIMNetWork.getInstance().setConnectInterval(0);
                IColleagueClient.getInstance().clearQueueMessage();
                IColleagueClient.getInstance().close("外部关闭 soket  ");
            }
            JQIMCacheUtil.getInstance().setmJQIMUserInfo(jqimUserInfo);
            JQIMLogUtil.getInstance().debugLog("更新用户信息 token is not null");
        }
    }

    public static void clearToken() {
        // The status is left unchanged, since setmJQIMUserInfo only raises it when a token is
        // present.
        JQIMCacheUtil.getInstance().setmJQIMUserInfo(null);
        JQIMLogUtil.getInstance().debugLog("清空im token ");
    }

    /**
     * Same decision as initJQIMClient, but it uses the cached user info instead of taking new
     * info.
     */
    public static void connect() {
        JQIMNetWork.getInstance().cancelConnectTimer();
        JQIMNetWork.getInstance().setConnectInterval(0);
        IColleagueClient.getInstance().init("外部调 JQIMClient. connect() ").start();
        if(!JQIMNetWork.getInstance().isConnected()) {
            IColleagueClient.getInstance().connectChannel("外部调 JQIMClient. connect() 当前未连接");
        } else if(StatusCode.CONNECT_SUCCESS.equals(JQIMCacheUtil.getInstance().getConnectStatus())) {
            JQIMUserInfo jqimUserInfo = JQIMCacheUtil.getInstance().getmJQIMUserInfo();
            if(jqimUserInfo != null && !TextUtils.isEmpty(jqimUserInfo.getToken())) {
                JQIMMessageService jqimMessageService = getService(JQIMMessageService.class);
                jqimMessageService.synSysMessage();
            } else {
                if (JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.SOCKET_CONNETCT)) {
                    JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.SOCKET_CONNETCT, "connectResult", true);
                }
            }
        } else if(!StatusCode.CONNECTTING.equals(JQIMCacheUtil.getInstance().getConnectStatus())){
            IColleagueClient.getInstance().connectChannel("initJQIMClient ");
        }
        // Cleared only after the connect decisions above, and always, unlike initJQIMClient with
        // isConnect false.
        JQIMService.disConnect = false;
        Intent intent = new Intent(JQIMCacheUtil.getInstance().getmContext(), JQIMService.class);
        JQIMCacheUtil.getInstance().getmContext().startService(intent);
    }

    public static void disConnect() {
        // The flag is set before the socket is closed, so it is already in place when the
        // connection goes down.
        JQIMService.disConnect = true;
        JQIMNetWork.getInstance().cancelConnectTimer();
        JQIMNetWork.getInstance().setConnectInterval(0);
        IColleagueClient.getInstance().clearQueueMessage();
        IColleagueClient.getInstance().close("外部关闭 soket  ");
    }

    public static boolean isConnected() {
        return JQIMNetWork.getInstance().isConnected();
    }

    public static <T> T getService(Class<T> clazz) {
        // Also clears JQIMService.disConnect, as JQIMCacheUtil.getService does on every call.
        return JQIMCacheUtil.getInstance().getService(clazz);
    }

    public static void clearData() {
        // Erases only persisted IM preferences; in-memory user info and the connection stay as
        // they are.
        JQIMCacheUtil.getInstance().clearIMData();
    }
}

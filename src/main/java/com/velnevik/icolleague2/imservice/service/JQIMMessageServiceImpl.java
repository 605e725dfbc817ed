/*
 * Implements the message service on top of the shared JQIMNetWork and IColleagueClient singletons.
 * Each call first checks the socket and, if it is down, starts the client through
 * init(...).start(). It then builds or forwards a protocol message. The boolean returned is
 * whatever the send call reports. synSysMessage also opens the channel itself, and it sends only
 * when a login token is cached.
 */
package com.velnevik.icolleague2.imservice.service;

import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.JQIMMessageService;
import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.core.IColleagueClient;
import com.velnevik.icolleague2.imservice.core.JQIMNetWork;
import com.velnevik.icolleague2.imservice.core.QueueType;
import com.velnevik.icolleague2.imservice.request.OnLineRequestTool;
import com.velnevik.icolleague2.imservice.request.SynSysMessageRequestTool;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class JQIMMessageServiceImpl implements JQIMMessageService {

    @Override
    public boolean sendMessage(IcolleagueProtocol.Message message) {
        if(!JQIMNetWork.getInstance().isConnected()) {
            // The send below is tried right after start() returns, whatever the connection state
            // is then; a null message type is logged as an empty name.
            IColleagueClient.getInstance().init("MessageService sendMessage msgType" + (message.getType() == null?"": message.getType().name())).start();

        }
        return JQIMNetWork.getInstance().sendMessage(message);
    }

    @Override
    public boolean sendMessage(IcolleagueProtocol.Message message, QueueType queueType) {
        if(!JQIMNetWork.getInstance().isConnected()) {
            IColleagueClient.getInstance().init("MessageService sendMessage msgType" + (message.getType() == null?"": message.getType().name())).start();
        }
        // Unlike the one-argument overload, this passes the queue type to IColleagueClient instead
        // of sending straight through JQIMNetWork.
        return IColleagueClient.getInstance().sendMessage(message, queueType);
    }

    @Override
    public boolean synSysMessage() {

        if(!JQIMNetWork.getInstance().isConnected()) {
            // Only this method opens the channel explicitly before init; the others only call
            // init.
            IColleagueClient.getInstance().connectChannel("MessageService  synSysMessage");
            IColleagueClient.getInstance().init("MessageService synSysMessage ").start();
        }
        JQIMUserInfo jqimUserInfo = JQIMCacheUtil.getInstance().getmJQIMUserInfo();
        String token = "";
        if(jqimUserInfo != null) {
            token = jqimUserInfo.getToken();
        }
        JQIMLogUtil.getInstance().debugLog("系统消息 请求 token is empty = " + TextUtils.isEmpty(token));
        // getmJQIMUserInfo never returns null, so token can be null from a fresh JQIMUserInfo;
        // TextUtils.isEmpty treats that as empty, and false is returned without sending.
        if(!TextUtils.isEmpty(token)) {
            IcolleagueProtocol.Message message = SynSysMessageRequestTool.bulidSynSysMessageRequest();
            return JQIMNetWork.getInstance().sendMessage(message);
        }
        return false;
    }

    @Override
    public boolean onlineRequest() {
        if(!JQIMNetWork.getInstance().isConnected()) {
            IColleagueClient.getInstance().init("MessageService onlineRequest").start();
        }
        // Sent without a token check, unlike synSysMessage.
        IcolleagueProtocol.Message message = OnLineRequestTool.buildOnLineRequestMessage();
        return JQIMNetWork.getInstance().sendMessage(message);
    }
}

/*
 * Builds the request that asks the server for system messages newer than a cutoff, attaching the
 * session token and the next request sequence number. The cutoff is the latest of three times: the
 * value cached under the user's key, the newest system message in the local database, and the time
 * returned by getWCController().queryLastMessageTime() when that controller is set.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.context.ICContext;

/**
 * 同步离线系统消息请求
 */
public class SynSysMessageRequestTool {
    public static IcolleagueProtocol.Message bulidSynSysMessageRequest() {
        String token = CacheUtil.getInstance().getToken();

        String lastTimeStr = CacheUtil.getInstance().getAppData(CacheUtil.getInstance().getUserId() + "synSysMessageResponse_serviceTime");
        long lastTime = 0;
        try {
            // A missing or non-numeric cached value makes parseLong throw; the exception is
            // swallowed, so the cached time counts as 0.
            lastTime = Long.parseLong(lastTimeStr);
        } catch (Exception e) {
        }
        long dbLastTime = MessageDBUtil.getInstance().querySysMsgLastTime();
        // Example: a cached value of 1500, a database value of 2000 and a controller value of 1800
        // give a cutoff of 2000.
        if (lastTime < dbLastTime) {
            lastTime = dbLastTime;
        }
        if (ICContext.getInstance().getWCController() != null) {
            long build = ICContext.getInstance().getWCController().queryLastMessageTime();
            if (build > lastTime) {
                lastTime = build;
            }
        }
        IcolleagueProtocol.SynSysMessageRequest.Builder builder = IcolleagueProtocol.SynSysMessageRequest.newBuilder();
        builder.setToken(token);
        builder.setLastAction(lastTime);

        IcolleagueProtocol.Request.Builder rqtBuilder = IcolleagueProtocol.Request.newBuilder();
        rqtBuilder.setSynSysMessage(builder);

        IcolleagueProtocol.Message.Builder msgBuilder = IcolleagueProtocol.Message.newBuilder();
        msgBuilder.setRequest(rqtBuilder);
        msgBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        msgBuilder.setType(IcolleagueProtocol.MSG.SynSysMessage_Request);
        return msgBuilder.build();
    }
}

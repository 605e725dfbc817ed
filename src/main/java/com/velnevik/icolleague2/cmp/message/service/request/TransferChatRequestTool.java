/*
 * Builds a TransferChat_Request message that asks to transfer the given chat to the given user.
 * The message is numbered with the next request sequence from SequenceContext.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * 转换聊天的工具类
 */
public class TransferChatRequestTool {
    public static IcolleagueProtocol.Message buildTransferChatRequest(String chatId, String user) {
        IcolleagueProtocol.TransferChatRequest.Builder bulider = IcolleagueProtocol.TransferChatRequest.newBuilder();
        bulider.setChatId(chatId);
        bulider.setUserId(user);
        IcolleagueProtocol.Request.Builder rqtBuilder = IcolleagueProtocol.Request.newBuilder();
        rqtBuilder.setTransferChat(bulider);

        IcolleagueProtocol.Message.Builder msgBuilder = IcolleagueProtocol.Message.newBuilder();
        msgBuilder.setRequest(rqtBuilder);
        msgBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        // Setting the request again with the built value replaces the earlier builder-based
        // assignment. Both carry the same chat id and user id, so the result is the same.
        msgBuilder.setRequest(rqtBuilder.build());
        msgBuilder.setType(IcolleagueProtocol.MSG.TransferChat_Request);
        return msgBuilder.build();
    }
}

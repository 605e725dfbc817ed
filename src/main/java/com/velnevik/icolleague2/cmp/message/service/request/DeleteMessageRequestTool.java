/*
 * Builds the DeleteMessage_Request message, which names a chat and the IDs of the messages to
 * delete in it.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.List;

/**
 * 构造删除聊天记录请求工具
 */
public class DeleteMessageRequestTool {

    /**
     * 构造删除聊天记录请求
     *
     * @param chatId 聊天ID
     * @param msgIds 要删除的MsgId列表。
     * @return
     */
    public static IcolleagueProtocol.Message buildDeleteMessageRequestMessage(
            String chatId,
            List<String> msgIds) {
        IcolleagueProtocol.DeleteMessageRequest.Builder deleteMessageRequest = IcolleagueProtocol.DeleteMessageRequest.newBuilder();
        deleteMessageRequest.setChatId(chatId);
        // A null or empty list skips addAllMsgId, so the request carries only the chat ID. A null
        // element inside a non-empty list still throws NullPointerException.
        if (msgIds != null && !msgIds.isEmpty()) {
            deleteMessageRequest.addAllMsgId(msgIds);
        }
        IcolleagueProtocol.Request.Builder request = IcolleagueProtocol.Request.newBuilder();
        request.setDeleteMessage(deleteMessageRequest.build());

        IcolleagueProtocol.Message.Builder message = IcolleagueProtocol.Message.newBuilder();
        message.setType(IcolleagueProtocol.MSG.DeleteMessage_Request);
        // The sequence is fetched when the message is built.
        message.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        message.setRequest(request.build());
        return message.build();
    }

}

/*
 * Builds the DissolveChat_Request message for one chat ID, wrapped in a Request and a Message with
 * the next request sequence.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * 群解散请求
 */
public class DissolveChatRequestTool {
    /**
     * 构造解散群聊请求
     *
     * @param chatId
     * @return
     */
    public static IcolleagueProtocol.Message buildDissolveChatRequestMessage(String chatId) {
        IcolleagueProtocol.DissolveChatRequest.Builder dissolveChatRequest = IcolleagueProtocol.DissolveChatRequest.newBuilder();
        // The chat ID is the only field, and a null value throws NullPointerException from the
        // protobuf setter.
        dissolveChatRequest.setChatId(chatId);

        IcolleagueProtocol.Request.Builder request = IcolleagueProtocol.Request.newBuilder();
        request.setDissolveChat(dissolveChatRequest.build());

        IcolleagueProtocol.Message.Builder message = IcolleagueProtocol.Message.newBuilder();
        message.setType(IcolleagueProtocol.MSG.DissolveChat_Request);
        message.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        message.setRequest(request.build());
        return message.build();
    }
}

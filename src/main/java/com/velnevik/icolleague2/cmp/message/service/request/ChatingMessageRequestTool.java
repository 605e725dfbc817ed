/*
 * Builds the ChatingMessage_Request message that asks for a chat's messages within a time window.
 * It copies the start, mid and end times, the wanted count and the locally held count as given,
 * with no checks between them.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * 请求聊天消息Tool
 */
public class ChatingMessageRequestTool {
    /**
     * 构造拉取聊天消息的请求
     *
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param midTime    中间时间值
     * @param count      拉取数目
     * @param localCount 已拉信息总数
     * @param chatId     聊天ID
     * @return
     */
    public static IcolleagueProtocol.Message buildChatingMessageRequest(long startTime, long endTime, long midTime, int count, int localCount, String chatId) {
        IcolleagueProtocol.ChatingMessageRequest.Builder chatMsgRequest = IcolleagueProtocol.ChatingMessageRequest.newBuilder();
        // The order of setters on the builder does not matter. chatId is the only object argument,
        // and a null there throws NullPointerException.
        chatMsgRequest.setChatId(chatId);
        chatMsgRequest.setCount(count);
        chatMsgRequest.setEndTime(endTime);
        chatMsgRequest.setLocalCount(localCount);
        chatMsgRequest.setMidTime(midTime);
        chatMsgRequest.setStartTime(startTime);


        IcolleagueProtocol.Request.Builder request = IcolleagueProtocol.Request.newBuilder();
        request.setChatingMessage(chatMsgRequest.build());

        IcolleagueProtocol.Message.Builder message = IcolleagueProtocol.Message.newBuilder();
        // The sequence is set before the type here, which makes no difference to the built
        // message.
        message.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        message.setType(IcolleagueProtocol.MSG.ChatingMessage_Request);
        message.setRequest(request.build());
        return message.build();
    }
}

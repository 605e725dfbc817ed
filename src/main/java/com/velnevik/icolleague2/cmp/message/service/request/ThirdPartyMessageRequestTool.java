/*
 * Builds a Message_Indication that carries one system-chat command record of type
 * ThirdPartyMessage, whose content is the given string. The message is numbered with the next
 * request sequence.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * 发送第三方平台请求的工具类
 */
public class ThirdPartyMessageRequestTool {
    public static IcolleagueProtocol.Message buildThirdPartyMessage(String content) {
        IcolleagueProtocol.Message.Builder messageBuilder = IcolleagueProtocol.Message.newBuilder();
        messageBuilder.setType(IcolleagueProtocol.MSG.Message_Indication);
        // Each call takes the next request sequence from SequenceContext.
        messageBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        IcolleagueProtocol.Indication.Builder indicationBuilder = IcolleagueProtocol.Indication.newBuilder();
        IcolleagueProtocol.MessageRecord.Builder messageRecordBuilder = IcolleagueProtocol.MessageRecord.newBuilder();
        messageRecordBuilder.setChatType(IcolleagueProtocol.ChatType.Sys);
        messageRecordBuilder.setMessageType(IcolleagueProtocol.MessageType.Command);
        messageRecordBuilder.setType(IcolleagueProtocol.MessageRecord.Type.ThirdPartyMessage);

        // The record placed in the indication carries the Sys chat type, the Command message type
        // and the caller's content unchanged.
        IcolleagueProtocol.MessageRecord.Builder records = IcolleagueProtocol.MessageRecord.newBuilder();
        records.setType(IcolleagueProtocol.MessageRecord.Type.ThirdPartyMessage);
        records.setChatType(IcolleagueProtocol.ChatType.Sys);
        records.setMessageType(IcolleagueProtocol.MessageType.Command);
        records.setContent(content);

        // The indication holds this single record; it is wrapped as the msg field of the
        // Indication, and the Indication becomes the indication field of the Message.
        IcolleagueProtocol.MessageIndication.Builder messageIndicationBuilder = IcolleagueProtocol.MessageIndication.newBuilder().
                addMessageRecord(records);
        indicationBuilder.setMsg(messageIndicationBuilder);
        messageBuilder.setIndication(indicationBuilder);
        return messageBuilder.build();
    }
}

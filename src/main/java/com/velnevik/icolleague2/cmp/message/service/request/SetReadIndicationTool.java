/*
 * Wraps a chat id and a record type into a SetRead indication inside a protocol Message typed
 * SetRead_Indication. Unlike the request tools, it sets no sequence number.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * 设置已读的工具类
 */
public class SetReadIndicationTool {
    public static IcolleagueProtocol.Message buildCancelChatBadgeIndicationMessage(String fromId, IcolleagueProtocol.MessageRecord.Type contentType) {
        IcolleagueProtocol.SetReadIndication.Builder requestBuilder = IcolleagueProtocol.SetReadIndication.newBuilder();
        // fromId becomes the chat id of the read marker, and contentType tells which kind of
        // record is being marked.
        requestBuilder.setChatId(fromId);
        requestBuilder.setType(contentType);

        IcolleagueProtocol.Indication.Builder indicationBuilder = IcolleagueProtocol.Indication.newBuilder();
        indicationBuilder.setSetRead(requestBuilder.build());

        IcolleagueProtocol.Message.Builder messageBuilder = IcolleagueProtocol.Message.newBuilder();
        messageBuilder.setType(IcolleagueProtocol.MSG.SetRead_Indication);
        messageBuilder.setIndication(indicationBuilder.build());

        return messageBuilder.build();
    }
}

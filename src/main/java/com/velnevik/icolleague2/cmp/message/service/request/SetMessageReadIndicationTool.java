/*
 * Builds a SetMessageRead_Indication Message that reports a list of message ids as read. The ids
 * go into a SetMessageReadIndication inside an Indication, not a Request, and no sequence is set.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MSG;

import java.util.List;

public class SetMessageReadIndicationTool {

    /***
     * 构建 设置消息已读 消息
     */
    public static IcolleagueProtocol.Message buildMessageReadIndicationMessage(List<String> messageIdList) {
        IcolleagueProtocol.SetMessageReadIndication.Builder setMessageReadIndicationBuilder = IcolleagueProtocol.SetMessageReadIndication.newBuilder();
        // Ids are copied in list order; duplicates are kept, and an empty list yields an empty id
        // field.
        setMessageReadIndicationBuilder.addAllMessageIdList(messageIdList);

        IcolleagueProtocol.Indication.Builder indicationBuilder = IcolleagueProtocol.Indication.newBuilder();
        indicationBuilder.setSetMessageRead(setMessageReadIndicationBuilder.build());

        IcolleagueProtocol.Message.Builder messageBuilder = IcolleagueProtocol.Message.newBuilder();
        messageBuilder.setType(MSG.SetMessageRead_Indication);

        messageBuilder.setIndication(indicationBuilder.build());
        return messageBuilder.build();
    }

}

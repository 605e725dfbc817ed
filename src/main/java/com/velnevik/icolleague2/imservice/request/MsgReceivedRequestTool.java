/*
 * Builds a MessageReceived_Indication that acknowledges one message by id. It carries no sequence
 * number and no request body.
 */
package com.velnevik.icolleague2.imservice.request;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class MsgReceivedRequestTool {

    public static IcolleagueProtocol.Message buildRequestMessage(String msgid){
        IcolleagueProtocol.Message.Builder MsgBuilder = IcolleagueProtocol.Message.newBuilder();
        MsgBuilder.setType(IcolleagueProtocol.MSG.MessageReceived_Indication);
        MsgBuilder.setMsgid(msgid);
        return MsgBuilder.build();
    }

}

/*
 * Builds a Ping_Request that carries only its type and a fresh request sequence number, with no
 * request body.
 */
package com.velnevik.icolleague2.imservice.request;

import com.velnevik.icolleague2.imservice.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class PingRequestTool {

    public static IcolleagueProtocol.Message buildPingRequestMessage(){

        IcolleagueProtocol.Message.Builder MsgBuilder = IcolleagueProtocol.Message.newBuilder();
        MsgBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        MsgBuilder.setType(IcolleagueProtocol.MSG.Ping_Request);
        return MsgBuilder.build();
    }

}

/*
 * Builds a MessageReceived_Indication Message that carries only its type and the given message id
 * in msgid. No request body and no sequence are set.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MSG;

public class MsgReceivedRequestTool {
	
	public static IcolleagueProtocol.Message buildRequestMessage(String messageId){
		IcolleagueProtocol.Message.Builder messageBuilder = IcolleagueProtocol.Message.newBuilder();
		messageBuilder.setType(MSG.MessageReceived_Indication);
		messageBuilder.setMsgid(messageId);
		return messageBuilder.build();
	}

}

/*
 * Builds the protobuf Message that fetches a chat. The chat id and lastAction fill a
 * GetChatRequest, which is nested in a Request inside a Message typed GetChat_Request with a
 * sequence from SequenceContext.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class GetChatRequestTool {
	
	public static IcolleagueProtocol.Message buildGetChatRequestMessage(String chatId,long lastAction) {
		
		IcolleagueProtocol.GetChatRequest.Builder getChatRequestBuilder = IcolleagueProtocol.GetChatRequest.newBuilder();
		getChatRequestBuilder.setChatId(chatId);
		// lastAction is a long passed through as given; this builder adds no check or default for
		// it.
		getChatRequestBuilder.setLastAction(lastAction);
		
		IcolleagueProtocol.Request.Builder requestBuilder = IcolleagueProtocol.Request.newBuilder();
		requestBuilder.setGetChat(getChatRequestBuilder.build());
		
		IcolleagueProtocol.Message.Builder messageBuilder = IcolleagueProtocol.Message.newBuilder();
		messageBuilder.setType(IcolleagueProtocol.MSG.GetChat_Request);
		
		messageBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());
		messageBuilder.setRequest(requestBuilder.build());
		
		return messageBuilder.build();
	}
	
}

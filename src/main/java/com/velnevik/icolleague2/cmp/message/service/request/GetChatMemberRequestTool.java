/*
 * Builds the protobuf Message that asks for one member of a chat. The chat id and user id go into
 * a GetChatMemberRequest, which is wrapped in a Request and then in a Message typed
 * GetChatMember_Request.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class GetChatMemberRequestTool {
	
	public static IcolleagueProtocol.Message buildGetChatMemberRequestMessage(String chatId,String userId){
		IcolleagueProtocol.GetChatMemberRequest.Builder getChatMemberRequestBuilder = IcolleagueProtocol.GetChatMemberRequest.newBuilder();
		getChatMemberRequestBuilder.setChatId(chatId);
		getChatMemberRequestBuilder.setUserId(userId);
		
		IcolleagueProtocol.Request.Builder requestBuilder = IcolleagueProtocol.Request.newBuilder();
		requestBuilder.setGetChatmember(getChatMemberRequestBuilder.build());
		
		IcolleagueProtocol.Message.Builder messageBuilder = IcolleagueProtocol.Message.newBuilder();
		messageBuilder.setType(IcolleagueProtocol.MSG.GetChatMember_Request);
		
		// The sequence comes from the shared SequenceContext, so the Message is complete here and
		// callers pass only the chat and user ids.
		messageBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());
		
		messageBuilder.setRequest(requestBuilder.build());
		
		return messageBuilder.build();
	}

}

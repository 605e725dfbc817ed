/*
 * Builds a ManageChatMember_Request Message that applies a ManageChatMemberType action to one user
 * in one chat. Unlike the tools that call SequenceContext, this one takes its sequence from the
 * caller.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MSG;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.ManageChatMemberRequest;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.ManageChatMemberRequest.ManageChatMemberType;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Message;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Request;

public class ManageChatMemberRequestTool {
	
	
	/**
	 * sequence is set on the Message unchanged, so the caller is responsible for choosing it; no
	 * SequenceContext number is drawn here.
	 */
	public static IcolleagueProtocol.Message buildRequestBuild(ManageChatMemberType manageChatMemberType, String userId, String chatId,int sequence) {
		
		ManageChatMemberRequest.Builder manageChatMemberRequestBuilder = ManageChatMemberRequest.newBuilder();
		manageChatMemberRequestBuilder.setChatId(chatId);
		manageChatMemberRequestBuilder.setUserId(userId);
		manageChatMemberRequestBuilder.setManageChatMemberType(manageChatMemberType);
		
		Request.Builder requestBuilder = Request.newBuilder();
		requestBuilder.setManageChatMember(manageChatMemberRequestBuilder.build());
		
		Message.Builder messageBuilder = Message.newBuilder();
		messageBuilder.setType(MSG.ManageChatMember_Request);
		
		messageBuilder.setSequence(sequence);
		messageBuilder.setRequest(requestBuilder.build());
		
		return messageBuilder.build();
    }
}

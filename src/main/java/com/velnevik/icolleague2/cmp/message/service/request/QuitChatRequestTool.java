/*
 * Builds a QuitChat_Request Message for one chat id. It nests a QuitChatRequest in a Request
 * inside a Message that gets the next sequence from SequenceContext.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MSG;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Message;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.QuitChatRequest;

public class QuitChatRequestTool {
	
	public static Message BuildQuitChatRequest(String chatId) {
		// 1、构建requestBuilder
		QuitChatRequest.Builder quitChatRequestBuilder = QuitChatRequest.newBuilder();
		// The chat id is the only field set on QuitChatRequest here.
		quitChatRequestBuilder.setChatId(chatId);
	
		// 2、构建Request，统一执行
		IcolleagueProtocol.Request.Builder requestBuilder = IcolleagueProtocol.Request.newBuilder();
		requestBuilder.setQuitChat(quitChatRequestBuilder.build());
	
		// 3、构建Message
		IcolleagueProtocol.Message.Builder messageBuilder = IcolleagueProtocol.Message.newBuilder();
		messageBuilder.setType(MSG.QuitChat_Request);
	
		// The sequence comes from the shared counter, so callers pass no sequence.
		messageBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());
	
		messageBuilder.setRequest(requestBuilder.build());
	
		return messageBuilder.build();
	}
}

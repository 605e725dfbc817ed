/*
 * Builds a RescindMessage_Request Message naming a chat and a message inside it, with a sequence
 * from SequenceContext. Three builder layers nest the RescindMessageRequest in a Request inside a
 * Message.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MSG;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Message;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.RescindMessageRequest;

public class RescindMessageRequestTool {

	/** 构建消息撤回的请求 */
	public static Message buildRescindMessageRequestMessage(String chatId, String msgId) {
		// 1、构建requestBuilder
		RescindMessageRequest.Builder rescindMessageRequestBuilder = RescindMessageRequest.newBuilder();
		rescindMessageRequestBuilder.setChatId(chatId);
		// Both ids are passed through unchanged, with no lookup or check.
		rescindMessageRequestBuilder.setMsgId(msgId);

		// 2、构建Request，统一执行
		IcolleagueProtocol.Request.Builder requestBuilder = IcolleagueProtocol.Request.newBuilder();
		requestBuilder.setRescindMessage(rescindMessageRequestBuilder.build());

		// 3、构建Message
		IcolleagueProtocol.Message.Builder messageBuilder = IcolleagueProtocol.Message.newBuilder();
		messageBuilder.setType(MSG.RescindMessage_Request);

		// The sequence is drawn before the request is attached; setter order on a protobuf builder
		// does not change the built Message.
		messageBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());

		messageBuilder.setRequest(requestBuilder.build());

		return messageBuilder.build();
	}
}

/*
 * Builds an InterActive_Request Message that carries an interActive id and a MessageRecord status.
 * Both are wrapped in a Request and given the next sequence from SequenceContext.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MSG;

/**
 * InterActive接口构造器
 */
public class InterActiveRequestTool {
	
	public static IcolleagueProtocol.Message buildRequestMessage(String interActiveId,IcolleagueProtocol.MessageRecord.MessageStatus messageStatus){
		IcolleagueProtocol.InterActiveRequest.Builder getInterActiveRequestBuilder = IcolleagueProtocol.InterActiveRequest.newBuilder();
		getInterActiveRequestBuilder.setInterActiveId(interActiveId);
		
		// The status is a protobuf enum value chosen by the caller and sent as is, so the same
		// builder serves any status the enum defines.
		getInterActiveRequestBuilder.setMessageStatus(messageStatus);
		IcolleagueProtocol.Request.Builder requestBuilder = IcolleagueProtocol.Request.newBuilder();
		requestBuilder.setInterActive(getInterActiveRequestBuilder.build());
		
		IcolleagueProtocol.Message.Builder messageBuilder = IcolleagueProtocol.Message.newBuilder();
		messageBuilder.setType(MSG.InterActive_Request);
		
		messageBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());
		messageBuilder.setRequest(requestBuilder.build());
		
		return messageBuilder.build();
	}
}

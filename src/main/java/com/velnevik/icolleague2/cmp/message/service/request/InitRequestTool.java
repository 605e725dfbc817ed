/*
 * Builds the Init_Request Message and prepares ALGContext for it. A fresh ALGPojo replaces any
 * earlier one, every key of the ALG map is offered in the request, and a random number is sent and
 * also recorded as the client value on that pojo.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.cmp.message.service.util.alg.ALGContext;
import com.velnevik.icolleague2.cmp.message.service.util.alg.pojo.ALGPojo;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.InitRequest;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MSG;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Message;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Request;

import java.security.SecureRandom;

/**
 * InitRequest报文的构造者
 */
public class InitRequestTool {
	
	public static Message buildInitRequestMessage() {
		
		ALGContext.getInstance().setAlgPojo(new ALGPojo());
		InitRequest.Builder builder = InitRequest.newBuilder();
		builder.addAllAlg(ALGContext.getInstance().getALGMap().keySet());
		// nextInt(Integer.MAX_VALUE) gives a value from 0 to Integer.MAX_VALUE - 1, so the number
		// is never negative.
		int random = new SecureRandom().nextInt(Integer.MAX_VALUE);
		builder.setNum(random);
		
		
		Request.Builder requestBuilder = Request.newBuilder();
		requestBuilder.setAlgInit(builder.build());
		
		Message.Builder messageBuilder = Message.newBuilder();
		messageBuilder.setType(MSG.Init_Request);
		
		messageBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());
		
		messageBuilder.setRequest(requestBuilder.build());
		
		// Must run after setAlgPojo above, so that the client number is stored on the pojo created
		// for this request.
		ALGContext.getInstance().getAlgPojo().setClient(builder.getNum());
		
		return messageBuilder.build();
	}
	
}

/*
 * Builds a Ping_Request Message that holds only a type and the next sequence from SequenceContext,
 * and logs that sequence.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import android.util.Log;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MSG;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Message;

public class PingRequestTool {
	
	public static Message buildPingRequestMessage() {
		IcolleagueProtocol.Message.Builder messageBuilder = IcolleagueProtocol.Message.newBuilder();
		
		// The sequence is kept in a local so that the logged number is exactly the one sent.
		int sequence = SequenceContext.getInstance().getNextRequestSequence();
		messageBuilder.setSequence(sequence);
		Log.i("icolleague2.TAG", "心跳请求的序列号为:"+sequence);
		messageBuilder.setType(MSG.Ping_Request);
		
		return messageBuilder.build();
	}
	
}

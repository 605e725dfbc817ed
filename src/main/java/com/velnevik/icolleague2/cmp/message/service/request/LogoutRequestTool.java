/*
 * Builds the Logout_Request Message carrying the token cached in CacheUtil. It is wrapped in a
 * Request and given the next sequence from SequenceContext.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MSG;
import com.velnevik.icolleague2.utils.CacheUtil;

public class LogoutRequestTool {
	
	public static IcolleagueProtocol.Message buildRequestMessage(){
		
		IcolleagueProtocol.LogoutRequest.Builder unbindTokenRequestBuilder = IcolleagueProtocol.LogoutRequest.newBuilder();
		// The token is read when this runs, so the message carries whatever is cached at that
		// moment; building after the cache is cleared would send a different value.
		unbindTokenRequestBuilder.setToken(CacheUtil.getInstance().getToken());
		IcolleagueProtocol.Request.Builder requestBuilder = IcolleagueProtocol.Request.newBuilder();
		requestBuilder.setLogout(unbindTokenRequestBuilder.build());
		
		IcolleagueProtocol.Message.Builder messageBuilder = IcolleagueProtocol.Message.newBuilder();
		messageBuilder.setType(MSG.Logout_Request);
		
		messageBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());
		messageBuilder.setRequest(requestBuilder.build());
		
		return messageBuilder.build();
	}

}

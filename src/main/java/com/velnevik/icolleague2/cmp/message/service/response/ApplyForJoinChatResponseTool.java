/*
 * Handles the response to a join-chat application by reading the info field from the message's
 * response.
 */
package com.velnevik.icolleague2.cmp.message.service.response;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class ApplyForJoinChatResponseTool {

	public static void JoinChatResponse(IcolleagueProtocol.Message message){
		message.getResponse().getApplyForJoinChat().getInfo();
	}
}

/*
 * Builds a SearchChat_Request Message from a keyword, with the start chat id fixed at "0" and a
 * sequence from the shared SequenceContext.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MSG;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Message;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Request;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.SearchChatRequest;

public class SearchChatRequestTool {

	public static Message searGroupReuest(String content){
		SearchChatRequest.Builder searchGroupRequest = SearchChatRequest.newBuilder();
		//模糊搜索关键字
		searchGroupRequest.setKeyword(content);
		//起始索引
		searchGroupRequest.setStratChatId("0");
		// Because the start id is a constant, this method can only request from that start point;
		// continuing from a later chat id needs a different value.
		Request.Builder requestBuilder = Request.newBuilder();
		requestBuilder.setSearchChat(searchGroupRequest.build());
		
		Message.Builder messageBuilder = Message.newBuilder();
		messageBuilder.setType(MSG.SearchChat_Request);
		messageBuilder.setSequence(com.velnevik.icolleague2.cmp.message.service.core.SequenceContext.getInstance().getNextRequestSequence());
		messageBuilder.setRequest(requestBuilder.build());

		return messageBuilder.build();
	}
}

/*
 * Builds the Online_Request. It pairs the cached user's token, or an empty string when no user is
 * cached, with the SynChatMessage list from the cached control object. It uses the next request
 * sequence from SequenceContext.
 */
package com.velnevik.icolleague2.imservice.request;

import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.core.SequenceContext;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.ArrayList;
import java.util.List;

public class OnLineRequestTool {

	public static IcolleagueProtocol.Message buildOnLineRequestMessage(){
		JQIMUserInfo mJQIMUserInfo  = JQIMCacheUtil.getInstance().getmJQIMUserInfo();
		String accesstoken = "" ;
		if(mJQIMUserInfo != null){
			accesstoken = mJQIMUserInfo.getToken();
		}
		//系统消息处理①
		List<IcolleagueProtocol.SynChatMessage> synChatMessageList = null;
		// With no control registered, the list stays null and is replaced just below.
		if (JQIMCacheUtil.getInstance().getJqimControl() != null) {
			synChatMessageList = JQIMCacheUtil.getInstance().getJqimControl().getSysChatMessageArr();
		}
		// Falls back to an empty list, so addAllSynChatMessage always receives a collection. It
		// also covers a control that returns null.
		if(synChatMessageList==null){
			synChatMessageList = new ArrayList<>();
		}
		IcolleagueProtocol.Request.Builder  requestbuild = IcolleagueProtocol.Request.newBuilder();
		IcolleagueProtocol.OnlineRequest.Builder onlineRequest = IcolleagueProtocol.OnlineRequest.newBuilder();
		onlineRequest.setToken(accesstoken);
		onlineRequest.addAllSynChatMessage(synChatMessageList);
		requestbuild.setOnline(onlineRequest.build());

		IcolleagueProtocol.Message.Builder MsgBuilder = IcolleagueProtocol.Message.newBuilder();
		// Protobuf builds the passed builder at this call, so later changes to requestbuild would
		// not reach the message.
		MsgBuilder.setRequest(requestbuild);
		MsgBuilder.setType(IcolleagueProtocol.MSG.Online_Request);
		MsgBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());
		return MsgBuilder.build();
	}


}

/*
 * Builds a SynSysMessage_Request asking for system messages after a point in time. It sends the
 * cached user's token, or an empty string when there is none. The point is the later of the
 * control object's last action time and the last sync time cached in JQIMCacheUtil. The message
 * takes the next request sequence from SequenceContext.
 */
package com.velnevik.icolleague2.imservice.request;

import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.core.SequenceContext;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class SynSysMessageRequestTool {

    public static IcolleagueProtocol.Message bulidSynSysMessageRequest(){
    	JQIMUserInfo mJQIMUserInfo  = JQIMCacheUtil.getInstance().getmJQIMUserInfo();
		String accesstoken = "" ;
		if(mJQIMUserInfo != null){
			accesstoken = mJQIMUserInfo.getToken();
		}
		// Stays 0 when no control is registered, so the cached sync time alone decides the value.
		long lastAction = 0L;
		if (JQIMCacheUtil.getInstance().getJqimControl()!=null) {
			lastAction = JQIMCacheUtil.getInstance().getJqimControl().getLastActionTime();
		}

		long lastSynMsgTime = JQIMCacheUtil.getInstance().getLastSynMsgTime();
		// For example, a control time of 1000 and a cached time of 1500 send 1500. Equal values
		// leave the control time unchanged.
		if(lastAction<lastSynMsgTime){
			//取两者中较晚的同步时间
			lastAction = lastSynMsgTime;
		}
		IcolleagueProtocol.SynSysMessageRequest.Builder synsysbuild = IcolleagueProtocol.SynSysMessageRequest.newBuilder();
		synsysbuild.setToken(accesstoken);
		synsysbuild.setLastAction(lastAction);
		IcolleagueProtocol.Request.Builder requestbuild = IcolleagueProtocol.Request.newBuilder();
		requestbuild.setSynSysMessage(synsysbuild);
		IcolleagueProtocol.Message.Builder MsgBuilder = IcolleagueProtocol.Message.newBuilder();
		MsgBuilder.setRequest(requestbuild);
		MsgBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());
		MsgBuilder.setType(IcolleagueProtocol.MSG.SynSysMessage_Request);
		return MsgBuilder.build();
    }

}

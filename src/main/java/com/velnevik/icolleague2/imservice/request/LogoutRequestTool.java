/*
 * Builds a Logout_Request carrying the access token of the cached user. It uses the next request
 * sequence from SequenceContext.
 */
package com.velnevik.icolleague2.imservice.request;

import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.core.SequenceContext;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class LogoutRequestTool {

    public static IcolleagueProtocol.Message buildRequestMessage(){
    	JQIMUserInfo mJQIMUserInfo  = JQIMCacheUtil.getInstance().getmJQIMUserInfo();
        // Starts empty, so an empty token is sent when no user is cached. Protobuf setters do not
        // accept null.
        String accesstoken = "" ;
        if(mJQIMUserInfo!=null){
        	accesstoken = mJQIMUserInfo.getToken();
        }

        IcolleagueProtocol.LogoutRequest.Builder logoutBuilder = IcolleagueProtocol.LogoutRequest.newBuilder();
        logoutBuilder.setToken(accesstoken);

        IcolleagueProtocol.Request.Builder reqBuilder = IcolleagueProtocol.Request.newBuilder();
        reqBuilder.setLogout(logoutBuilder.build());

        IcolleagueProtocol.Message.Builder MsgBuilder = IcolleagueProtocol.Message.newBuilder();
        MsgBuilder.setType(IcolleagueProtocol.MSG.Logout_Request);
        // Each build uses up one sequence number, even if the message is never sent.
        MsgBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());

        MsgBuilder.setRequest(reqBuilder.build()); // msg里面装request

        return MsgBuilder.build();
    }

}

/*
 * Builds the Online_Request Message from the cached token and every chat message the database
 * returns as needing sync. SynChatMessageFactory converts those messages into protobuf
 * SynChatMessage entries. The entries go into an OnlineRequest, then a Request, then a Message
 * with the next sequence from SequenceContext.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.SynChatMessageFactory;
import com.velnevik.icolleague2.cmp.message.service.vo.SynChatMessageVo;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MSG;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Message;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.OnlineRequest;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Request;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.SynChatMessage;
import com.velnevik.icolleague2.utils.CacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Online 请求工具类
 *
 */
public class OnLineRequestTool {

    public static Message buildOnLineRequestMessage() {
        String token = CacheUtil.getInstance().getToken();

        //获取数据库中需要同步的消息
        ArrayList<SynChatMessageVo> synChatMessageVoList = ChatDBUtil.getInstance().querySynChatMessageList();

        //构建{List<SynChatMessage>}
        List<SynChatMessage> synChatMessageList = SynChatMessageFactory.getInstance().setSynChatMessageList(synChatMessageVoList);

        Request.Builder requestBuilder = Request.newBuilder();
        OnlineRequest.Builder onLineRequestBuilder = OnlineRequest.newBuilder();
        onLineRequestBuilder.setToken(token);

        // All converted entries are added in the order the factory returned them; an empty list
        // leaves the repeated field empty.
        onLineRequestBuilder.addAllSynChatMessage(synChatMessageList);


        //构建Request对象
        requestBuilder.setOnline(onLineRequestBuilder.build());
        //构建Message对象
        Message.Builder messageBuilder = Message.newBuilder();
        // Passing the builder rather than a built Request is accepted, because protobuf builds it
        // at this point, so the Online entry set above is included.
        messageBuilder.setRequest(requestBuilder);
        messageBuilder.setType(MSG.Online_Request);

        messageBuilder.setSequence(SequenceContext.getInstance().getNextRequestSequence());

        return messageBuilder.build();
    }
}

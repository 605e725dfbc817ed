/*
 * Builds a CreateChat_Request of type Private that names exactly one other user and carries the
 * caller's temp ID.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class CreatePrivateChatRequestTool {

    /**
     * 创建私聊请求
     *
     * @param tempId
     * @param userId
     * @return
     */
    public static IcolleagueProtocol.Message buildCreatePrivateChatRequestMessage(String tempId, String userId) {
        IcolleagueProtocol.CreateChatRequest.Builder createChatRequest = IcolleagueProtocol.CreateChatRequest.newBuilder();
        createChatRequest.setTempId(tempId);
        // Only userId is added as a user; a null userId or tempId throws NullPointerException from
        // the setter.
        createChatRequest.addUser(userId);

        //私聊类型
        createChatRequest.setChatType(IcolleagueProtocol.ChatType.Private);

        IcolleagueProtocol.Request.Builder request = IcolleagueProtocol.Request.newBuilder();
        request.setCreateChat(createChatRequest.build());

        IcolleagueProtocol.Message.Builder message = IcolleagueProtocol.Message.newBuilder();
        message.setType(IcolleagueProtocol.MSG.CreateChat_Request);
        // The sequence comes from SequenceContext at build time.
        message.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        message.setRequest(request.build());
        return message.build();
    }


}

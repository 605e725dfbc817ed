/*
 * Builds a CreateChat_Request for a Discuss-type chat from a list of user IDs, setting no title,
 * description or temp ID.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.List;

/**
 * 构建群讨论
 */
public class CreateDiscussChatRequestTool {
    /**
     * 创建群聊请求
     *
     * @param contacts
     * @return
     */
    public static IcolleagueProtocol.Message buildCreateGroupChatRequestMessage(List<String> contacts) {
        IcolleagueProtocol.CreateChatRequest.Builder createChatRequest = IcolleagueProtocol.CreateChatRequest.newBuilder();
        //群聊为讨论组
        createChatRequest.setChatType(IcolleagueProtocol.ChatType.Discuss);
        // addAllUser copies the IDs in order. Protobuf's addAll throws NullPointerException for a
        // null list or a null element, and an empty list gives a request with no users.
        createChatRequest.addAllUser(contacts);

        IcolleagueProtocol.Request.Builder request = IcolleagueProtocol.Request.newBuilder();
        request.setCreateChat(createChatRequest.build());

        IcolleagueProtocol.Message.Builder message = IcolleagueProtocol.Message.newBuilder();
        message.setType(IcolleagueProtocol.MSG.CreateChat_Request);
        // Each call fetches a fresh sequence from SequenceContext.
        message.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        message.setRequest(request.build());
        return message.build();
    }

}

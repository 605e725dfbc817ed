/*
 * Builds the join-chat application message: an ApplyForJoinChatRequest inside a Request, inside a
 * Message typed ApplyForJoinChat_Request.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class AddGroupRequstTool {

    /**
     * 添加群聊请求
     *
     * @param groupId        群聊
     * @param additionalInfo 内容
     * @return
     */
    public static IcolleagueProtocol.Message addGroup(String groupId, String additionalInfo) {
        IcolleagueProtocol.ApplyForJoinChatRequest.Builder applyForJoinChat = IcolleagueProtocol.ApplyForJoinChatRequest.newBuilder();
        // Generated protobuf setters throw NullPointerException for a null string, so both groupId
        // and additionalInfo must be non-null.
        applyForJoinChat.setChatId(groupId);
        applyForJoinChat.setAdditionalInfo(additionalInfo);

        IcolleagueProtocol.Request.Builder request = IcolleagueProtocol.Request.newBuilder();
        request.setApplyForJoinChat(applyForJoinChat.build());

        IcolleagueProtocol.Message.Builder message = IcolleagueProtocol.Message.newBuilder();
        message.setType(IcolleagueProtocol.MSG.ApplyForJoinChat_Request);
        // The sequence is fetched from the shared SequenceContext when the message is built, not
        // when it is written to a channel.
        message.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        message.setRequest(request.build());
        return message.build();
    }
}

/*
 * Stores the single chat member carried in a get-chat-member response. The member is converted
 * through ChatMemberFactory and added through ChatMemberDBUtil.
 */
package com.velnevik.icolleague2.cmp.message.service.response;

import com.velnevik.icolleague2.cmp.message.service.entity.ChatMemberEntity;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberFactory;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * 获取Chat表每个成员信息。
 */
public class GetChatMemberResponseTool {
    public static void processGetChatMemberResponse(IcolleagueProtocol.Message message) {

        // The response carries one member, not a list, so each response adds at most one row.
        IcolleagueProtocol.ChatMember chatMember = message.getResponse().getGetChatmember().getChatmember();
        ChatMemberEntity chatMemberEntity = ChatMemberFactory.getInstance().buildChatMemberEntity(chatMember);
        ChatMemberDBUtil.getInstance().addChatMember(chatMemberEntity);
    }
}

/*
 * Stores each chat pushed in a chat-info indication as a local chat room. Each chat is turned into
 * a ChatRoomEntity by ChatFactory and added through ChatDBUtil.
 */
package com.velnevik.icolleague2.cmp.message.service.response;

import com.velnevik.icolleague2.cmp.message.service.entity.ChatRoomEntity;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatFactory;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.List;

/**
 * 用于处理会话相关推送消息
 */
public class ChatInfoIndicationTool {

    public static void processChatInfoIndication(IcolleagueProtocol.Message message) {
        List<IcolleagueProtocol.Chat> clist = message.getIndication().getChatInfo().getChatList();
        // With no chats the method returns before any database call.
        if (clist == null || clist.isEmpty()) {
            return;
        }
        for (IcolleagueProtocol.Chat chat : clist) {
            // One addChatRoom call is made per chat, in list order.
            ChatRoomEntity entity = ChatFactory.getInstance().buildChatRoomEntity(chat);
            ChatDBUtil.getInstance().addChatRoom(entity);
        }
    }
}

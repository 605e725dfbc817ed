/*
 * Converts a group-search reply into ChatRoomVo objects that carry only each chat's id and title,
 * kept in a static list that each call replaces.
 */
package com.velnevik.icolleague2.cmp.message.service.response;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;

import java.util.ArrayList;
import java.util.List;

public class SearchNetResponseTool {
    private static List<ChatRoomVo> chatRoomList;
    private static List<IcolleagueProtocol.ChatForSearch> chatList;

    /**
     * 处理搜索群组的响应
     */
    public static void searchNetResponse(
            IcolleagueProtocol.Message message) {
        IcolleagueProtocol.SearchChatResponse response = message.getResponse().getSearchChat();
        // A new list is created on every call, so results from an earlier search are not mixed in.
        // A reply with no chats leaves the list empty.
        chatRoomList = new ArrayList<>();
        chatList = response.getChatList();
        for (int i = 0; i < chatList.size(); i++) {
            ChatRoomVo chatRoomMessageEntity = new ChatRoomVo();
            IcolleagueProtocol.ChatForSearch chat = chatList.get(i);
            chatRoomMessageEntity.setChatId(chat.getChatId());
            chatRoomMessageEntity.setTitle(chat.getTitle());
            chatRoomList.add(chatRoomMessageEntity);
        }
    }
}

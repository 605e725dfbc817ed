/*
 * Handles the server's reply to chat creation by branching on chat type. Colleague and discuss
 * chats are stored the same way. First a chat room is added, with outer visibility taken from the
 * searchable flag, then all members are added in one batch. A private chat stores nothing here;
 * its temporary id and real chat id are handed to a DelayMessagesProcessTask, which is then
 * executed. Any other chat type is ignored.
 */
package com.velnevik.icolleague2.cmp.message.service.response;

import com.velnevik.icolleague2.cmp.message.service.core.DelayMessagesProcessTask;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatMemberEntity;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatRoomEntity;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatFactory;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberFactory;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.List;

public class CreateChatResponseTool {

    public static void processCreateChatResponse(IcolleagueProtocol.Message message) {
        IcolleagueProtocol.Chat createChatInfo = message.getResponse().getCreateChat().getChat();
        IcolleagueProtocol.ChatType chatType = createChatInfo.getChatType();
        // Each debug log line is written after its branch returns, so it is missing if the branch
        // throws.
        if (IcolleagueProtocol.ChatType.Colleague.equals(chatType)){
            processColleagueCreateChatResponse(createChatInfo);
            LogUtil.getInstance().info(LogLevel.DEBUG, "处理同事群创建");
        } else if (IcolleagueProtocol.ChatType.Discuss.equals(chatType)){
            processDiscussCreateChatResponse(createChatInfo);
            LogUtil.getInstance().info(LogLevel.DEBUG, "处理讨论组创建");
        } else if (IcolleagueProtocol.ChatType.Private.equals(chatType)){
            processPrivateCreateChatResponse(createChatInfo);
            LogUtil.getInstance().info(LogLevel.DEBUG, "处理私聊创建");
        }
    }


    private static void processPrivateCreateChatResponse(IcolleagueProtocol.Chat chatInfo){
        String tempId = chatInfo.getTempId();
        String chatRoomId = chatInfo.getChatId();
        // The temporary id lets the task match work recorded under it to the chat id the server
        // assigned.
        new DelayMessagesProcessTask(tempId,chatRoomId).execute();
    }


    private static void processColleagueCreateChatResponse(IcolleagueProtocol.Chat chatInfo) {
        ChatRoomEntity chatRoomEntity = ChatFactory.getInstance().buildChatRoomEntity(chatInfo);
        // Outer visibility is true only when the searchable number equals Visible_VALUE; every
        // other value gives false.
        chatRoomEntity.setOuterVisible(chatInfo.getSearchable().getNumber() == IcolleagueProtocol.Chat.Searchable.Visible_VALUE);
        ChatDBUtil.getInstance().addChatRoom(chatRoomEntity);

        List<IcolleagueProtocol.ChatMember> list = chatInfo.getChatMemberList();

        // The whole member list is converted at once and stored with one batch call.
        List<ChatMemberEntity> chatMemberEntityList = ChatMemberFactory.getInstance().buildChatMemberEntityList(list);

        ChatMemberDBUtil.getInstance().batchAllChatMembers(chatMemberEntityList);
    }

    private static void processDiscussCreateChatResponse(IcolleagueProtocol.Chat chatInfo) {
        // Discuss chats reuse the colleague path unchanged, so a change there affects both chat
        // types.
        processColleagueCreateChatResponse(chatInfo);
    }
}

/*
 * Turns the server's reply to a get-chat request into local state. When the chat's status is
 * non-zero, an existing room row is updated; if no row exists, a new room is added and filled from
 * stored messages. In every case the chat's members are then stored and the chat-list update
 * action is broadcast. ChatingMessageIndicationTool sends these requests when a pushed message
 * arrives for a chat whose members are not stored.
 */
package com.velnevik.icolleague2.cmp.message.service.response;

import android.content.Intent;
import android.text.TextUtils;

import com.velnevik.icolleague2.cmp.message.service.entity.ChatMemberEntity;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatRoomEntity;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatFactory;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberFactory;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageFactory;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.context.ICContext;

import java.util.ArrayList;
import java.util.List;

public class GetChatResponseTool {

    public static void processGetChatResponse(IcolleagueProtocol.Message message) {
        IcolleagueProtocol.Chat chat = message.getResponse().getGetChat().getChat();
        String chatRoomId = chat.getChatId();
        // A status of 0 skips the room write, but members are still stored and the broadcast is
        // still sent.
        if (chat.getStatus() != 0) {
            ChatRoomVo queryBean = ChatDBUtil.getInstance().queryChatRoomById(chatRoomId);
            ChatRoomEntity chatRoomEntity = ChatFactory.getInstance().buildChatRoomEntity(chat);
            // A room counts as existing only when the queried row is non-null and has a non-empty
            // chat id.
            if (null != queryBean && !TextUtils.isEmpty(queryBean.getChatId())) {
                // A send time of 0 falls back to the last-action time; for example, sendTime 0
                // with lastAction 500 stores 500.
                if (chatRoomEntity.getSendTime() == 0)
                    chatRoomEntity.setSendTime(chatRoomEntity.getLastAction());
                chatRoomEntity.setNoticeCount(queryBean.getNoticeCount()); // the chat's info keeps the unread count
                ChatDBUtil.getInstance().updateChatRoom(chatRoomEntity);
            } else {
                // With no room yet, the last-message fields come from the first message
                // queryMessagesByChatId returns. Such messages can already exist, because pushed
                // INFO records are stored before their room. The unread count becomes the number
                // of stored messages, so three messages give 3.
                ArrayList<MessageUiVo> messages = MessageDBUtil.getInstance().queryMessagesByChatId(chatRoomId);
                if (!messages.isEmpty()) {
                    MessageUiVo m = messages.get(0);
                    chat.getChatMemberList();
                    chatRoomEntity.setSenderId(m.getSenderId());
                    chatRoomEntity.setSenderName(m.getSenderName());
                    chatRoomEntity.setContent(m.getContent());
                    // A null mime type keeps whatever the entity built from the chat already
                    // holds.
                    if (null != m.getMimeType())
                        chatRoomEntity.setMimeType(MessageFactory.getInstance().getMimeEntityType(m.getMimeType().getVlaue()));
                    if (m.getSendTime() == 0)
                        chatRoomEntity.setSendTime(chatRoomEntity.getLastAction());
                    else chatRoomEntity.setSendTime(m.getSendTime());
                    chatRoomEntity.setMessageId(m.getMessageId());
                    chatRoomEntity.setSendStatus(MessageFactory.getInstance().getSendEntityStatus(m.getSendStatus().getVlaue()));
                    chatRoomEntity.setNoticeCount(messages.size());
                }
                ChatDBUtil.getInstance().addChatRoom(chatRoomEntity);
            }

        }
        //更新Chat表的Member字段
        List<IcolleagueProtocol.ChatMember> list = chat.getChatMemberList();

        List<ChatMemberEntity> chatMemberEntityList = ChatMemberFactory.getInstance().buildChatMemberEntityList(list);
        ChatMemberDBUtil.getInstance().batchAllChatMembers(chatMemberEntityList);
        // The broadcast is sent after members are stored, whatever the chat's status.
        Intent intent = new Intent(Constants.getUpdateChatlistReceiverAction(ICContext.getInstance().getAndroidContext()));
        ICContext.getInstance().getAndroidContext().sendBroadcast(intent);
    }
}

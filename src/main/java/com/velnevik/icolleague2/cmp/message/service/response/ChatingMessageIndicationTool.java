/*
 * Stores messages pushed by the server. Each record sent after the chat's last local operation
 * time is written to the message table. Depending on its entity type, the record may also refresh
 * the chat room's last-message fields, store its attachment or clear the unread badge. When the
 * chat's members are not stored, checkLocalHasChatRoom also sends a get-chat request, and
 * GetChatResponseTool turns the reply into a room and members. The return value is the result of
 * the last room update or message insert that ran.
 */
package com.velnevik.icolleague2.cmp.message.service.response;

import android.text.TextUtils;

import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.entity.AttachEntity;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatRoomEntity;
import com.velnevik.icolleague2.cmp.message.service.entity.MessageEntity;
import com.velnevik.icolleague2.cmp.message.service.entity.MessageEntityType;
import com.velnevik.icolleague2.cmp.message.service.request.GetChatRequestTool;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.AttachDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.AttachFactory;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatFactory;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageFactory;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;

/**
 * 推送的消息的处理
 */
public class ChatingMessageIndicationTool {
    /**
     * Returns true only when members for the chat id are stored. When the id is non-empty and no
     * members exist, it sends a get-chat request carrying the record's send time and returns
     * false. An empty chat id gives false and sends no request.
     */
    private static boolean checkLocalHasChatRoom(IcolleagueProtocol.MessageRecord record) {
        String chatId = record.getChatId();
        long sendTime = record.getSendtime();
        //先判断chatId是否为空，防止空指针
        boolean hasChatRoom = false;
        if (!TextUtils.isEmpty(chatId)) {
            hasChatRoom = ChatMemberDBUtil.getInstance().hasMemberByChatRoom(chatId);
            if (!hasChatRoom) {
                IcolleagueProtocol.Message getChatReqmessage = GetChatRequestTool.
                        buildGetChatRequestMessage(chatId, sendTime);
                IColleagueClient.getInstance().sendMessage(getChatReqmessage);
            }
        }
        return hasChatRoom;
    }

    /**
     * Adds the attachment only when the record has one, the factory builds a non-null entity with
     * a non-empty id, and the lookup by that id yields an entity whose id is empty. A repeated
     * push of the same attachment therefore adds no second row.
     */
    private static void addAttachToAttachTable(IcolleagueProtocol.MessageRecord record) {
        //判断是否包含附件，如果包含附件，判断是否在附件表中有附件。
        if (record.hasAttachment()) {
            IcolleagueProtocol.Attachment attachment = record.getAttachment();
            AttachEntity attachEntity = AttachFactory.getInstance().bulidAttachEntity(attachment);

            if (null != attachEntity) {
                String attachId = attachEntity.getAttachId();
                if (!TextUtils.isEmpty(attachId) && TextUtils.isEmpty(AttachDBUtil.getInstance()
                        .queryAttachById(attachEntity.getAttachId()).getAttachId())) {
                    AttachDBUtil.getInstance().addAttach(attachEntity);
                }
            }
        }
    }

    /**
     * Returns whatever addMessage returns; processChatingMessageIndication passes this value on
     * for COMMAND and INTERACTIVE records.
     */
    public static long addMsgToMsgTable(IcolleagueProtocol.MessageRecord record) {
        MessageEntity messageEntity = MessageFactory.getInstance().bulidMessageEntity(record);
        return MessageDBUtil.getInstance().addMessage(messageEntity);
    }

    private static long updateMsgToChatRoom(IcolleagueProtocol.MessageRecord record) {
        //判断当前会话是否已更新到最新。(a notice under the id of the message it replaces, such as a recall's, is news)
        ChatRoomVo queryBean = ChatDBUtil.getInstance().queryChatRoomById(record.getChatId());
        ChatRoomEntity chatRoomEntity = ChatFactory.getInstance().buildChatRoomEntity(record);
        // Example: if the stored room shows message id m1, a normal record with id m1 returns -1
        // and writes nothing, while a Notify record with id m1 still overwrites the room.
        if (null != queryBean && TextUtils.equals(queryBean.messageId, chatRoomEntity.getMessageId())
                && record.getMessageType() != IcolleagueProtocol.MessageType.Notify) return -1;
        // These flags are taken from the stored room rather than the record, so an incoming
        // message keeps the room's top, visibility, do-not-disturb and feedback settings.
        if (null != queryBean) {
            chatRoomEntity.setTop(queryBean.isTop());
            chatRoomEntity.setOuterVisible(queryBean.isOuterVisible());
            chatRoomEntity.setIsUnDisturb(queryBean.isUnDisturb());
            chatRoomEntity.setIsFeedback(queryBean.isFeedback());
        }
        return ChatDBUtil.getInstance().updateChatRoom(chatRoomEntity);
    }

    // 返回值为会话或消息入库的结果
    public static long processChatingMessageIndication(IcolleagueProtocol.MessageRecord... messageRecords) {
        // Stays 0 when nothing is stored. With several records it holds the result of the last
        // branch that assigned it. An INFO or NOTIFY record for an unknown room leaves it
        // unchanged.
        long messageId = 0;
        if (messageRecords != null && messageRecords.length > 0) {
            //1.判断当前的时间戳是否大于当前的会话
            for (IcolleagueProtocol.MessageRecord messageRecord : messageRecords) {
                long lastChatRoomOperateTime = CacheUtil.getInstance().getLastChatRoomOperateTime(messageRecord.getChatId());
                // Records sent at or before the last operation time are skipped entirely. For
                // example, with a last operation at 1000, a record sent at 1000 is dropped and one
                // sent at 1001 is kept.
                if (lastChatRoomOperateTime < messageRecord.getSendtime()) {
                    MessageEntityType messageEntityType = MessageFactory.getInstance().getMessageEntityType(messageRecord.getMessageType());
                    // checkLocalHasChatRoom runs first in the condition, so a get-chat request
                    // goes out whenever members are missing, even if a room row already exists.
                    // The message is stored whether or not the room is known.
                    if (messageEntityType.equals(MessageEntityType.INFO)) {//收到的是信息类型的数据。
                        //1.1判断当前的会话是否在本地 (a room the chat's info made, its members not fetched yet, too)
                        if (checkLocalHasChatRoom(messageRecord)
                                || ChatDBUtil.getInstance().queryChatRoomById(messageRecord.getChatId()) != null) {
                            //1.2更新消息到chatroom
                            messageId = updateMsgToChatRoom(messageRecord);
                        }
                        //1.3存入message表中
                        addMsgToMsgTable(messageRecord);
                        //1.4更新数据到附件表中
                        addAttachToAttachTable(messageRecord);
                    } else if (messageEntityType.equals(MessageEntityType.NOTIFY)) {
                        //2.1判断当前的会话是否在本地 (as for 1.1, a room whose members are not fetched yet too)
                        if (checkLocalHasChatRoom(messageRecord)
                                || ChatDBUtil.getInstance().queryChatRoomById(messageRecord.getChatId()) != null) {
                            // Unlike INFO, a notify record stores no attachment.
                            messageId = updateMsgToChatRoom(messageRecord);//2.2更新消息到chatroom
                        }
                        //2.3写入到消息列表中
                        addMsgToMsgTable(messageRecord);
                    } else if (messageEntityType.equals(MessageEntityType.COMMAND)) {
                        //3.1判断当前的聊天室是否在本地
                        if (checkLocalHasChatRoom(messageRecord)) {
                            // Among commands, only SetChatingRead changes the room, by clearing
                            // its unread badge, and only when members are stored. Every command is
                            // still written to the message table.
                            if (messageRecord.getType().getNumber()== IcolleagueProtocol.MessageRecord.Type.SetChatingRead_VALUE){
                                ChatDBUtil.getInstance().clearChatRoomBadgeNum(messageRecord.getChatId(),null);
                            }
                        }
                        //3.2写入到消息中
                        messageId = addMsgToMsgTable(messageRecord);
                    } else if (messageEntityType.equals(MessageEntityType.INTERACTIVE)) {
                        //4.1判断当前的会话是否在本地
                        //如果不在本地获取会话信息
                        checkLocalHasChatRoom(messageRecord);
                        //4.2写入到消息中
                        messageId = addMsgToMsgTable(messageRecord);
                    }
                }
            }
        }
        // An entity type that matches none of the four branches is ignored and does not change the
        // result.
        return messageId;
    }

}

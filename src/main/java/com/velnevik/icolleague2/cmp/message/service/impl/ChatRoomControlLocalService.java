/*
 * Stores chat-room data on the device and reads it back. Factory singletons build the message and
 * attachment entities, and database utility singletons write them. Each add*Message method builds
 * a MessageEntity and stores it with addMessageAndInitStatus. Each add*Attach method stores an
 * AttachEntity tied to a message GUID, so a media message takes one message write plus one
 * attachment write. The class holds no fields, so all shared state lives in the database
 * singletons it calls.
 */
package com.velnevik.icolleague2.cmp.message.service.impl;

import com.velnevik.icolleague2.cmp.message.service.IChatRoomControlLocalService;
import com.velnevik.icolleague2.cmp.message.service.entity.AttachEntity;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.MessageEntity;
import com.velnevik.icolleague2.cmp.message.service.entity.MimeEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.SendEntityStatus;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.AttachDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.AttachFactory;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatFactory;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageFactory;
import com.velnevik.icolleague2.cmp.message.service.vo.ChatRoomUiVo;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;

import java.io.File;
import java.util.List;

public class ChatRoomControlLocalService implements IChatRoomControlLocalService {

    @Override
    public void clearChatRoomBadgeNum(String chatRoomGuid) {
        ChatDBUtil.getInstance().clearChatRoomBadgeNum(chatRoomGuid, null);
    }

    @Override
    public long clearSysMessageBadgeNum() {
        // Returns MessageDBUtil's long result unchanged and touches only system-message badges,
        // not chat-room badges.
        return MessageDBUtil.getInstance().updateSysMessageBadgeNum();
    }

    @Override
    public int getTotalBadgeNum() {
        // The total adds the count from MessageDBUtil to the count from ChatDBUtil. For example, 3
        // and 5 give a badge of 8; both are int, so the sum is an int.
        int chatRoomBadgeNum = MessageDBUtil.getInstance().queryTotalChatNoticeCount();
        chatRoomBadgeNum += ChatDBUtil.getInstance().queryTotalChatNoticeCount();
        return chatRoomBadgeNum;
    }


    @Override
    public ChatRoomVo getChatRoomById(String chatRoomId) {
        return ChatDBUtil.getInstance().queryChatRoomById(chatRoomId);
    }

    /**
     * Synchronized on this instance so two callers cannot interleave building the list. The list
     * returned by queryFragmentChatRoomList is changed in place, so it must allow insertion.
     */
    public synchronized List<ChatRoomUiVo> getFragmentChatRoomList() {
        List<ChatRoomUiVo> chatRoomList = ChatDBUtil.getInstance().queryFragmentChatRoomList();
        // 有系统消息时加入系统消息会话（置顶）
        MessageUiVo sysMessage = MessageDBUtil.getInstance().queryRcentSysMessage();
        // When a recent system message exists, a room built from it and the unread system-message
        // count goes in at index 0, and every real room moves down one place. With no system
        // message, the database list is returned unchanged.
        if (sysMessage != null) {
            chatRoomList.add(0, ChatFactory.getInstance().setSysChatRoomUiVo(sysMessage,
                    MessageDBUtil.getInstance().queryUnreadSysMessageNum()));
        }
        return chatRoomList;
    }


    /**
     * Every add*Message method here has this shape: build the entity with MessageFactory, store it
     * with addMessageAndInitStatus, and return that call's long result as is.
     */
    public long addTextMessage(String senderId, ChatEntityType chatEntityType, String noticeType, String content,
                               long createTime, SendEntityStatus sendStatus) {
        MessageEntity messageEntity = MessageFactory.getInstance().buildTextMessageEntity(senderId, chatEntityType, noticeType, content, createTime, sendStatus);
        return MessageDBUtil.getInstance().addMessageAndInitStatus(messageEntity);
    }

    /**
     * Same flow as addTextMessage, but the factory builds the @-mention variant of the text
     * entity.
     */
    public long addChatAtTextMessage(String senderId, ChatEntityType chatEntityType, String noticeType, String content,
                                     long createTime, SendEntityStatus sendStatus) {
        MessageEntity messageEntity = MessageFactory.getInstance().buildChatAtTextMessageEntity(senderId, chatEntityType, noticeType, content, createTime, sendStatus);
        return MessageDBUtil.getInstance().addMessageAndInitStatus(messageEntity);
    }

    /**
     * The image message carries only fileId, name and extension. The image's local, thumbnail and
     * original paths are stored separately through addImageAttach.
     */
    public long addImageMessage(String senderId, ChatEntityType chatEntityType, String noticeType, String content,
                                String fileId, String fileName, String fileExt, long createTime,
                                SendEntityStatus sendStatus) {
        MessageEntity messageEntity = MessageFactory.getInstance().buildImageMessageEntity(senderId, chatEntityType,
                noticeType, content, fileId, fileName, fileExt, createTime, sendStatus);
        return MessageDBUtil.getInstance().addMessageAndInitStatus(messageEntity);
    }

    /**
     * Each add*Attach method takes the GUID of the message it belongs to and returns the long
     * result of addAttach unchanged.
     */
    public long addImageAttach(String messageGuid, String localPath, String thumbPath, String originalPath) {
        AttachEntity attachEntity = AttachFactory.getInstance().buildImageAttachEntity(messageGuid, localPath, thumbPath,
                originalPath);
        return AttachDBUtil.getInstance().addAttach(attachEntity);
    }

    /**
     * Unlike the image, video and file variants, the voice entity also receives filePath alongside
     * fileId.
     */
    public long addAudioMessage(String senderId, ChatEntityType chatEntityType, String noticeType, String content,
                                String fileId, String filePath, String fileName, String fileExt, long createTime,
                                SendEntityStatus sendStatus) {
        MessageEntity messageEntity = MessageFactory.getInstance().buildVoiceMessageEntity(senderId, chatEntityType,
                noticeType, content, fileId, filePath, fileName, fileExt, createTime, sendStatus);
        return MessageDBUtil.getInstance().addMessageAndInitStatus(messageEntity);
    }

    /**
     * Uses the generic buildAttachEntity rather than a media-specific builder. It is the only
     * attach method here that records a file size, and that size is passed as a String.
     */
    public long addAudioAttach(String messageGuid, String localPath, String thumbPath, String originalPath,
                               String fileSize) {
        AttachEntity attachEntity = AttachFactory.getInstance().buildAttachEntity(messageGuid, localPath, thumbPath,
                originalPath, fileSize);
        return AttachDBUtil.getInstance().addAttach(attachEntity);
    }

    /**
     * Mirrors addImageMessage, with the factory's video builder in place of the image builder.
     */
    public long addVideoMessage(String senderId, ChatEntityType chatEntityType, String noticeType, String content,
                                String fileId, String fileName, String fileExt, long createTime,
                                SendEntityStatus sendStatus) {
        MessageEntity messageEntity = MessageFactory.getInstance().buildVideoMessageEntity(senderId, chatEntityType,
                noticeType, content, fileId, fileName, fileExt, createTime, sendStatus);
        return MessageDBUtil.getInstance().addMessageAndInitStatus(messageEntity);
    }

    public long addFileMessage(String senderId, ChatEntityType chatEntityType, String noticeType, String content,
                               String fileId, String fileName, String fileExt, long createTime,
                               SendEntityStatus sendStatus) {
        MessageEntity messageEntity = MessageFactory.getInstance().buildFileMessageEntity(senderId, chatEntityType,
                noticeType, content, fileId, fileName, fileExt, createTime, sendStatus);
        // A size of 0 from the factory triggers a size read from the local file named by fileId,
        // so here fileId acts as a file path. For example, a 2048-byte file stores 2048. A nonzero
        // size from the factory is kept, and the file is not read.
        if (messageEntity.getFileSize() == 0) {
            messageEntity.setFileSize(FileUtil.getFileSize(new File(fileId)));
        }
        return MessageDBUtil.getInstance().addMessageAndInitStatus(messageEntity);
    }

    /**
     * Expand and location messages take an attachGuid instead of file fields, and that GUID links
     * the message to an attachment record.
     */
    public long addExpandMessage(String senderId, ChatEntityType chatEntityType, String noticeType, String content,
                                 long createTime, SendEntityStatus sendStatus, String attachGuid) {
        MessageEntity messageEntity = MessageFactory.getInstance().buildExpandMessageEntity(senderId, chatEntityType,
                noticeType, content, createTime, sendStatus, attachGuid);
        return MessageDBUtil.getInstance().addMessageAndInitStatus(messageEntity);
    }

    public long addLocationMessage(String senderId, ChatEntityType chatEntityType, String noticeType, String content,
                                   long createTime, SendEntityStatus sendStatus, String attachGuid) {
        MessageEntity messageEntity = MessageFactory.getInstance().buildLocationMessageEntity(senderId, chatEntityType,
                noticeType, content, createTime, sendStatus, attachGuid);
        return MessageDBUtil.getInstance().addMessageAndInitStatus(messageEntity);
    }

    /**
     * Same pattern as addImageAttach, using the factory's file builder.
     */
    public long addFileAttach(String messageGuid, String localPath, String thumbPath, String originalPath) {
        AttachEntity attachEntity = AttachFactory.getInstance().buildFileAttachEntity(messageGuid, localPath, thumbPath,
                originalPath);
        return AttachDBUtil.getInstance().addAttach(attachEntity);
    }

    public long addVideoAttach(String messageGuid, String localPath, String thumbPath, String originalPath) {
        AttachEntity attachEntity = AttachFactory.getInstance().buildVideoAttachEntity(messageGuid, localPath, thumbPath,
                originalPath);
        return AttachDBUtil.getInstance().addAttach(attachEntity);
    }


    /**
     * Expand and location attachments need only the message GUID, and the factory fills in the
     * rest of the entity.
     */
    public long addExpandAttach(String messageGuid) {
        AttachEntity attachEntity = AttachFactory.getInstance().buildExpandAttachEntity(messageGuid);
        return AttachDBUtil.getInstance().addAttach(attachEntity);
    }

    public long addLocationAttach(String messageGuid) {
        AttachEntity attachEntity = AttachFactory.getInstance().buildLocationAttachEntity(messageGuid);
        return AttachDBUtil.getInstance().addAttach(attachEntity);
    }

    /**
     * Writes the room's latest summary, message GUID, time, send status and MIME type in one
     * ChatDBUtil update and passes its result back unchanged.
     */
    public long updateChatRoom(String chatRoomGuid, String summary, String msgGuid, long createTime,
                               SendEntityStatus sendStatus, MimeEntityType entityMimeType) {
        long result = ChatDBUtil.getInstance().updateChatRoom(chatRoomGuid, summary, msgGuid, createTime, sendStatus,
                entityMimeType);
        return result;
    }
}

/*
 * Converts chat messages between the forms the message module uses. Those forms are protocol
 * MessageRecord objects, MessageEntity objects for storage, MessageUiVo objects for display,
 * ContentValues rows for SQLite, and Cursor rows read back. The builders for outgoing messages
 * take the current user from CacheUtil as sender, fix the message type to INFO and set a mime type
 * that depends on the method. Incoming records are decoded from plain fields first, and their
 * attachment content is then parsed as JSON into AttachBean. The get... helpers turn numeric codes
 * or protocol enums into local enums, and each falls back to a fixed default when nothing matches.
 */
package com.velnevik.icolleague2.cmp.message.service.sqlite3;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.message.service.bean.AttachBean;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.CommandEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.DownloadEntityStatus;
import com.velnevik.icolleague2.cmp.message.service.entity.MessageEntity;
import com.velnevik.icolleague2.cmp.message.service.entity.MessageEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.MessageStatus;
import com.velnevik.icolleague2.cmp.message.service.entity.MimeEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.RingShakeEntityStatus;
import com.velnevik.icolleague2.cmp.message.service.entity.SendEntityStatus;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Attachment;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.AttachmmentType;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MessageRecord;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MessageRecord.Type;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.cmp.message.CommandType;
import com.velnevik.icolleague2.utils.cmp.message.MessageType;
import com.velnevik.icolleague2.utils.cmp.message.MimeType;
import com.velnevik.icolleague2.utils.cmp.message.RingShakeStatus;
import com.velnevik.icolleague2.utils.cmp.message.SendStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息实体工厂类
 */
public class MessageFactory {
    /**
     * The one shared instance, created lazily by getInstance. The class has no other fields, so
     * using this instance from several places shares no mutable data of its own.
     */
    private static MessageFactory instance;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private MessageFactory() {
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot each create
     * an instance. Every later call returns the same object.
     */
    public static synchronized MessageFactory getInstance() {
        if (null == instance) {
            instance = new MessageFactory();
        }
        return instance;
    }

    /**
     * 用来往DB表存储数据用的
     *
     * @param messageEntity
     * @return
     */
    public ContentValues buildContentValues(MessageEntity messageEntity) {
        // Flattens the entity into column/value pairs, with enum fields written as their getValue
        // codes. Null enums get defaults: message type INFO, ring/shake DEFAULT, send status
        // SENDING and message status IGNORE. Text fields that are null or empty are left out
        // entirely rather than written as empty strings, so those columns are absent from any
        // insert or update that uses these values.
        ContentValues values = new ContentValues();
        String messageId = messageEntity.getMessageId();
        MessageEntityType messageType = messageEntity.getMessageType() == null ? MessageEntityType.INFO : messageEntity.getMessageType();
        int messageTypeValue = messageType.getValue();
        String content = messageEntity.getContent();
        long sendTime = messageEntity.getSendTime();
        RingShakeEntityStatus ringShakeStatus = messageEntity.getRingShakeStatus() == null ? RingShakeEntityStatus.DEFAULT : messageEntity.getRingShakeStatus();
        int ringShakeValue = ringShakeStatus.getValue();
        String chatId = messageEntity.getChatId();
        String attachId = messageEntity.getAttachId();
        String senderId = messageEntity.getSenderId();

        // A null send status is stored as SENDING.
        SendEntityStatus sendStatus = messageEntity.getSendStatus() == null ? SendEntityStatus.SENDING : messageEntity.getSendStatus();
        int sendValue = sendStatus.getValue();
        CommandEntityType commandType = messageEntity.getCommandType();
        // A missing command type is written as -1. The key is always present, so the row holds
        // either a real command code or -1.
        int commandValue = commandType == null ? -1 : commandType.getValue();
        // A null message status is stored as IGNORE here, while decoding an unknown status code
        // with getMessageStatus elsewhere in this class gives NONE.
        MessageStatus messageStatus = messageEntity.getMessageStatus() == null ? MessageStatus.IGNORE : messageEntity.getMessageStatus();
        int statusValue = messageStatus.getValue();
        boolean read = messageEntity.isRead();

        // SQLite has no boolean type, so the read flag is stored as the integer 1 for true and 0
        // for false.
        int readValue = 0;
        if (read) {
            readValue = 1;
        }
        // Chat type has no null default, so a null chat type throws a NullPointerException here.
        // Callers must set it before building values.
        int chatTypeValue = messageEntity.getChatType().getValue();
        String fileName = messageEntity.getFileName();
        String filePath = messageEntity.getFilePath();
        String md5 = messageEntity.getMd5();
        String voiceTime = messageEntity.getVoiceTime();
        DownloadEntityStatus downloadStatus = messageEntity.getDownloadStatus();
        MimeEntityType mimeType = messageEntity.getMimeType();

        String senderName = messageEntity.getSenderName();

        int noticeCount = messageEntity.getNoticeCount();
        int totalCount = messageEntity.getTotalCount();
        long fileSize = messageEntity.getFileSize();
        // TextUtils.isEmpty treats both null and "" as missing. For example, an entity whose id is
        // still null produces values with no message_id key at all.
        if (!TextUtils.isEmpty(messageId))
            values.put("message_id", messageId);
        values.put("message_type", messageTypeValue);
        if (!TextUtils.isEmpty(content))
            values.put("content", content);
        // Numeric fields such as send_time and file_size are always written, so a value of 0 is
        // stored as 0 instead of being skipped.
        values.put("send_time", sendTime);
        values.put("ring_shake_status", ringShakeValue);
        if (!TextUtils.isEmpty(chatId))
            values.put("chat_id", chatId);
        values.put("chat_type", chatTypeValue);
        if (!TextUtils.isEmpty(attachId))
            values.put("attach_id", attachId);
        if (!TextUtils.isEmpty(senderId))
            values.put("sender_id", senderId);
        values.put("send_status", sendValue);
        values.put("command_type", commandValue);
        values.put("message_status", statusValue);
        values.put("is_read", readValue);
        if (!TextUtils.isEmpty(fileName))
            values.put("file_name", fileName);
        if (!TextUtils.isEmpty(filePath))
            values.put("file_path", filePath);
        values.put("file_size", fileSize);
        if (!TextUtils.isEmpty(md5))
            values.put("md5", md5);
        if (!TextUtils.isEmpty(voiceTime))
            values.put("voice_time", voiceTime);
        // download_status and mime_type are written only when set. A null enum leaves the column
        // out rather than substituting a default code.
        if (downloadStatus != null)
            values.put("download_status", downloadStatus.getVlaue());
        if (mimeType != null)
            values.put("mime_type", mimeType.getValue());

        if (!TextUtils.isEmpty(senderName))
            values.put("sender_name", senderName);

        // notice_count is always written, even when it is 0.
        values.put("notice_count", noticeCount);
        // total_count is written only when positive. With totalCount 0 the key is omitted, so any
        // update using these values leaves the stored total_count as it was.
        if (totalCount > 0)
            values.put("total_count", totalCount);
        return values;
    }


    /**
     * 创建用户发的文本消息实体
     *
     * @param sendId
     * @param chatType
     * @param content
     * @param messageId
     * @param sendTime
     * @param sendStatus
     * @return
     */
    public MessageEntity buildTextMessageEntity(String sendId, ChatEntityType chatType, String content, String messageId, long sendTime, SendEntityStatus sendStatus) {
        // Builds an outgoing text message whose chat id is sendId, with type INFO, mime TEXT and
        // the send status the caller passes. Null or empty content is not set, so the entity keeps
        // its default content.
        MessageEntity mesEntity = new MessageEntity();
        mesEntity.setChatId(sendId);
        mesEntity.setChatType(chatType);
        if (!TextUtils.isEmpty(content)) mesEntity.setContent(content);
        mesEntity.setMessageId(messageId);
        mesEntity.setMessageType(MessageEntityType.INFO);
        mesEntity.setMimeType(MimeEntityType.TEXT);
        // The sender id comes from CacheUtil at build time and is not a parameter, so the entity
        // records whichever user CacheUtil holds at that moment.
        mesEntity.setSenderId(CacheUtil.getInstance().getUserId());
        mesEntity.setSendStatus(sendStatus);
        mesEntity.setSendTime(sendTime);
        return mesEntity;
    }

    /**
     * 创建@文本消息实体
     *
     * @param sendId
     * @param chatType
     * @param content
     * @param messageId
     * @param sendTime
     * @param sendStatus
     * @return
     */
    public MessageEntity buildChatAtTextMessageEntity(String sendId, ChatEntityType chatType, String content, String messageId, long sendTime, SendEntityStatus sendStatus) {
        // Same as buildTextMessageEntity except that the command type is CHATING_AT.
        // buildContentValues then stores that command's code instead of -1.
        MessageEntity entity = new MessageEntity();
        entity.setChatId(sendId);
        entity.setChatType(chatType);
        if (!TextUtils.isEmpty(content)) entity.setContent(content);
        entity.setMessageId(messageId);
        entity.setCommandType(CommandEntityType.CHATING_AT);
        entity.setMessageType(MessageEntityType.INFO);
        entity.setMimeType(MimeEntityType.TEXT);
        entity.setSenderId(CacheUtil.getInstance().getUserId());
        entity.setSendStatus(sendStatus);
        entity.setSendTime(sendTime);
        return entity;
    }

    /**
     * 创建图片消息实体
     *
     * @param sendId
     * @param chatType
     * @param attachId
     * @param fileName
     * @param filePath
     * @param md5
     * @param messageId
     * @param sendTime
     * @param sendStatus
     * @return
     */
    public MessageEntity buildImageMessageEntity(String sendId, ChatEntityType chatType, String attachId, String fileName, String filePath, String md5, String messageId, long sendTime, SendEntityStatus sendStatus) {
        // Image messages carry attachment metadata rather than content. The attach id, md5, file
        // name and local path are copied as given, nulls included, and the mime type is IMAGE.
        MessageEntity mesEntity = new MessageEntity();
        mesEntity.setChatId(sendId);
        mesEntity.setChatType(chatType);
        mesEntity.setMessageId(messageId);
        mesEntity.setMessageType(MessageEntityType.INFO);
        mesEntity.setMimeType(MimeEntityType.IMAGE);
        mesEntity.setSenderId(CacheUtil.getInstance().getUserId());
        mesEntity.setSendStatus(sendStatus);
        mesEntity.setSendTime(sendTime);
        mesEntity.setAttachId(attachId);
        mesEntity.setMd5(md5);
        mesEntity.setFileName(fileName);
        mesEntity.setFilePath(filePath);
        return mesEntity;
    }

    /**
     * 文件实体
     *
     * @param sendId
     * @param chatType
     * @param attachId
     * @param fileName
     * @param filePath
     * @param md5
     * @param messageId
     * @param sendTime
     * @param sendStatus
     * @return
     */
    public MessageEntity buildFileMessageEntity(String sendId, ChatEntityType chatType, String attachId, String fileName, String filePath, String md5, String messageId, long sendTime, SendEntityStatus sendStatus) {
        // Same shape as the image builder; only the mime type differs, APPLICATION here.
        MessageEntity mesEntity = new MessageEntity();
        mesEntity.setChatId(sendId);
        mesEntity.setChatType(chatType);
        mesEntity.setMessageId(messageId);
        mesEntity.setMessageType(MessageEntityType.INFO);
        mesEntity.setMimeType(MimeEntityType.APPLICATION);
        mesEntity.setSenderId(CacheUtil.getInstance().getUserId());
        mesEntity.setSendStatus(sendStatus);
        mesEntity.setSendTime(sendTime);
        mesEntity.setAttachId(attachId);
        mesEntity.setMd5(md5);
        mesEntity.setFileName(fileName);
        mesEntity.setFilePath(filePath);
        return mesEntity;
    }

    /**
     * 语音实体
     *
     * @param sendId
     * @param chatType
     * @param attachId
     * @param fileName
     * @param filePath
     * @param md5
     * @param voiceTime
     * @param messageId
     * @param sendTime
     * @param sendStatus
     * @return
     */
    public MessageEntity buildVoiceMessageEntity(String sendId, ChatEntityType chatType, String attachId, String fileName, String filePath, String md5, String voiceTime, String messageId, long sendTime, SendEntityStatus sendStatus) {
        // Like the file builder but with mime AUDIO, plus the voice duration string, which is
        // stored as given.
        MessageEntity mesEntity = new MessageEntity();
        mesEntity.setChatId(sendId);
        mesEntity.setChatType(chatType);
        mesEntity.setMessageId(messageId);
        mesEntity.setMessageType(MessageEntityType.INFO);
        mesEntity.setMimeType(MimeEntityType.AUDIO);
        mesEntity.setSenderId(CacheUtil.getInstance().getUserId());
        mesEntity.setSendStatus(sendStatus);
        mesEntity.setSendTime(sendTime);
        mesEntity.setAttachId(attachId);
        mesEntity.setMd5(md5);
        mesEntity.setFileName(fileName);
        mesEntity.setFilePath(filePath);
        mesEntity.setVoiceTime(voiceTime);
        return mesEntity;
    }

    /**
     * 视频实体
     *
     * @param sendId
     * @param chatType
     * @param attachId
     * @param fileName
     * @param filePath
     * @param md5
     * @param messageId
     * @param sendTime
     * @param sendStatus
     * @return
     */
    public MessageEntity buildVideoMessageEntity(String sendId, ChatEntityType chatType, String attachId, String fileName, String filePath, String md5, String messageId, long sendTime, SendEntityStatus sendStatus) {
        // Like the image builder but with mime VIDEO.
        MessageEntity mesEntity = new MessageEntity();
        mesEntity.setChatId(sendId);
        mesEntity.setChatType(chatType);
        mesEntity.setMessageId(messageId);
        mesEntity.setMessageType(MessageEntityType.INFO);
        mesEntity.setMimeType(MimeEntityType.VIDEO);
        mesEntity.setSenderId(CacheUtil.getInstance().getUserId());
        mesEntity.setSendStatus(sendStatus);
        mesEntity.setSendTime(sendTime);
        mesEntity.setAttachId(attachId);
        mesEntity.setMd5(md5);
        mesEntity.setFileName(fileName);
        mesEntity.setFilePath(filePath);
        return mesEntity;
    }

    /**
     * 扩展文本实体
     *
     * @param sendId
     * @param chatType
     * @param attachId
     * @param messageId
     * @param sendTime
     * @param sendStatus
     * @param content
     * @return
     */
    public MessageEntity buildExpandMessageEntity(String sendId, ChatEntityType chatType, String attachId, String messageId, long sendTime, SendEntityStatus sendStatus, String content) {
        // Expanded-text messages keep both an attach id and content. Unlike the text builders,
        // content is set even when it is null or empty.
        MessageEntity mesEntity = new MessageEntity();
        mesEntity.setChatId(sendId);
        mesEntity.setChatType(chatType);
        mesEntity.setMessageId(messageId);
        mesEntity.setMessageType(MessageEntityType.INFO);
        mesEntity.setMimeType(MimeEntityType.EXPANDTEXT);
        mesEntity.setSenderId(CacheUtil.getInstance().getUserId());
        mesEntity.setSendStatus(sendStatus);
        mesEntity.setSendTime(sendTime);
        mesEntity.setAttachId(attachId);
        mesEntity.setContent(content);
        return mesEntity;
    }

    /**
     * 地理位置实体
     *
     * @param sendId
     * @param chatType
     * @param attachId
     * @param messageId
     * @param sendTime
     * @param sendStatus
     * @param content
     * @return
     */
    public MessageEntity buildLocationMessageEntity(String sendId, ChatEntityType chatType, String attachId, String messageId, long sendTime, SendEntityStatus sendStatus, String content) {
        // Follows the expanded-text pattern with mime LOCATION, and the content is stored as
        // given.
        MessageEntity mesEntity = new MessageEntity();
        mesEntity.setChatId(sendId);
        mesEntity.setChatType(chatType);
        mesEntity.setMessageId(messageId);
        mesEntity.setMessageType(MessageEntityType.INFO);
        mesEntity.setMimeType(MimeEntityType.LOCATION);
        mesEntity.setSenderId(CacheUtil.getInstance().getUserId());
        mesEntity.setSendStatus(sendStatus);
        mesEntity.setSendTime(sendTime);
        mesEntity.setAttachId(attachId);
        mesEntity.setContent(content);
        return mesEntity;
    }

    /**
     * messageRecord对象转消息对象
     *
     * @param messageRecord
     * @return
     */
    public MessageEntity bulidMessageEntity(MessageRecord messageRecord) {
        // Starts from the record's own content and then lets attachment data override it. The
        // order matters because a RICHTEXT or Location attachment replaces that content with the
        // attachment's content.
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setContent(messageRecord.getContent());
        if (messageRecord.hasAttachment()) {
            Attachment attachment = messageRecord.getAttachment();
            // The attach id is copied for every attachment type, including those that also
            // override the content.
            messageEntity.setAttachId(attachment.getAttachId());
            // The mime type comes from the attachment type. A record with no attachment becomes
            // TEXT in the else branch.
            messageEntity.setMimeType(getMimeEntityType(attachment.getAttachmentType()));

            AttachmmentType attachmmentType = attachment.getAttachmentType();
            if (attachmmentType.equals(AttachmmentType.RICHTEXT) || attachmmentType.equals(AttachmmentType.Location)) {
                messageEntity.setContent(attachment.getContent());
            }

            // Attachment content is parsed as JSON for file name, size, md5 and voice time. Any
            // exception is caught and ignored, including content that is not JSON or that parses
            // to null, so fields set before the failing step stay set. For example, a fileSize of
            // "12a" throws after the file name is set, which leaves md5 and voice time unset.
            try {
                Gson gson = new Gson();
                AttachBean attachBean = gson.fromJson(attachment.getContent(), AttachBean.class);

                String fileSize = attachBean.getFileSize();
                String fileName = attachBean.getFileName();
                messageEntity.setFileName(fileName);
                // File size arrives as a string: "2048" becomes 2048L, and an empty or missing
                // size leaves the entity's default.
                if (!TextUtils.isEmpty(fileSize)) {
                    messageEntity.setFileSize(Long.parseLong(fileSize));
                }
                String md5 = attachBean.getMd5();
                messageEntity.setMd5(md5);
                String time = attachBean.getTime();
                messageEntity.setVoiceTime(time);
            } catch (Exception e) {
            }

        } else {
            messageEntity.setMimeType(MimeEntityType.TEXT);
        }
        //消息的状态
        messageEntity.setMessageStatus(getMessageStatus(messageRecord.getMessageStatus().getNumber()));
        //未读数
        messageEntity.setNoticeCount(messageRecord.getUnread());
        //总数
        messageEntity.setTotalCount(messageRecord.getReadCount());
        messageEntity.setChatId(messageRecord.getChatId());
        messageEntity.setMessageType(getMessageEntityType(messageRecord.getMessageType()));
        messageEntity.setMessageId(messageRecord.getMsgId());
        // Chat type conversion is delegated to ChatFactory.
        messageEntity.setChatType(ChatFactory.getInstance().getChatEntityType(messageRecord.getChatType()));
        // An unmatched protocol record type falls back to CHATING in getCommandEntityType.
        messageEntity.setCommandType(getCommandEntityType(messageRecord.getType()));
        messageEntity.setSendTime(messageRecord.getSendtime());
        messageEntity.setSenderId(messageRecord.getUserId());
        messageEntity.setSenderName(messageRecord.getUserName());
        // Every record decoded here is marked SEND_SUCCESS, whatever the record itself holds.
        messageEntity.setSendStatus(SendEntityStatus.SEND_SUCCESS);
        messageEntity.setSendTime(messageRecord.getSendtime());
        return messageEntity;
    }

    /**
     * Converts a batch, dropping any record sent at or before the last operate time cached for its
     * chat. The records that are kept stay in input order.
     */
    public List<MessageEntity> buildMessageEntityList(List<MessageRecord> messageRecordList) {
        List<MessageEntity> messageEntities = new ArrayList<>();
        MessageEntity entity;
        for (MessageRecord record : messageRecordList) {
            long lastChatRoomOperateTime = CacheUtil.getInstance().getLastChatRoomOperateTime(record.getChatId());
            // Only records sent strictly later are kept. With a cached time of 1000, a record sent
            // at 1000 is dropped and one sent at 1001 is kept. The cache is read for each record,
            // so records from different chats are compared against different times.
            if (lastChatRoomOperateTime < record.getSendtime()) {
                entity = bulidMessageEntity(record);
                messageEntities.add(entity);
            }
        }
        return messageEntities;
    }

    /**
     * Reads a minimal entity from the current row: column 0 is the id, column 1 the message type
     * code and column 19 the mime type code. All other fields keep the MessageEntity defaults, and
     * the cursor must already be positioned on a row.
     */
    public MessageEntity bulidMessageEntity(Cursor cursor) {
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setMessageId(cursor.getString(0));
        messageEntity.setMessageType(getMessageEntityType(cursor.getInt(1)));
        messageEntity.setMimeType(getMimeEntityType(cursor.getInt(19)));

        return messageEntity;
    }

    /**
     * Reads a full display object from a row whose columns come in a fixed order, 0 through 23.
     * The query behind the cursor must select them in exactly this order, or values land in the
     * wrong fields.
     */
    public MessageUiVo bulidMessageUiVo(Cursor cursor) {
        MessageUiVo messageUiVo = new MessageUiVo();
        messageUiVo.setMessageId(cursor.getString(0));
        // Integer codes go through the get... helpers, each with a default for unknown codes. For
        // example, message type 9 becomes INFO.
        messageUiVo.setMessageType(getMessageType(cursor.getInt(1)));
        messageUiVo.setContent(cursor.getString(2));
        messageUiVo.setSendTime(cursor.getLong(3));
        messageUiVo.setRingShakeStatus(getRingShakeStatus(cursor.getInt(4)));
        messageUiVo.setChatId(cursor.getString(5));
        messageUiVo.setChatType(getChatType(cursor.getInt(6)));
        messageUiVo.setAttachId(cursor.getString(7));
        messageUiVo.setSenderId(cursor.getString(8));
        messageUiVo.setSendStatus(getSendStatus(cursor.getInt(9)));
        messageUiVo.setCommandType(getCommandType(cursor.getInt(10)));
        // Message status is kept as its raw integer here, unlike in MessageEntity, which holds a
        // MessageStatus.
        messageUiVo.setMessageStatus(cursor.getInt(11));
        // Flags are stored as integers, and only exactly 1 counts as true, so 0 or 2 both give
        // false.
        messageUiVo.setRead(cursor.getInt(12) == 1);
        messageUiVo.setFileName(cursor.getString(13));
        messageUiVo.setFilePath(cursor.getString(14));
        messageUiVo.setMd5(cursor.getString(15));
        messageUiVo.setVoiceTime(cursor.getString(16));
        messageUiVo.setFileSize(cursor.getLong(17));
        // Decoding the download status is delegated to AttachFactory.
        messageUiVo.setDownloadStatus(AttachFactory.getInstance().getDownloadStatus(cursor.getInt(18)));
        // Column 19 uses the same mime code table as getMimeEntityType(int), so 102 maps to
        // EXPANDTEXT here as well.
        messageUiVo.setMimeType(getMimeType(cursor.getInt(19)));
        messageUiVo.setSenderName(cursor.getString(20));
        messageUiVo.setNoticeCount(cursor.getInt(21));
        messageUiVo.setIsAudioRead(cursor.getInt(22) == 1 ? true : false);
        messageUiVo.setTotalCount(cursor.getInt(23));
        return messageUiVo;
    }

    /**
     * messageRecord对象转消息显示实体对象
     *
     * @param messageRecord
     * @return
     */
    public MessageUiVo buildMessageUiVo(MessageRecord messageRecord) {
        // Builds the display form straight from a protocol record without going through
        // MessageEntity. It mirrors bulidMessageEntity but uses the UI enums and also copies the
        // title.
        MessageUiVo messageUiVo = new MessageUiVo();
        String content = messageRecord.getContent();
        if (!TextUtils.isEmpty(content)) messageUiVo.setContent(content);
        messageUiVo.setChatId(messageRecord.getChatId());
        messageUiVo.setMessageId(messageRecord.getMsgId());
        messageUiVo.setChatType(getChatType(messageRecord.getChatType()));
        // A two-step conversion: the protocol type first becomes a MessageEntityType, and that
        // enum's numeric value is then decoded by getMessageType(int).
        messageUiVo.setMessageType(getMessageType(getMessageEntityType(messageRecord.getMessageType()).getValue()));
        // The protocol enum's number is matched against each CommandType's getVlaue code, with
        // CHATING as the fallback.
        messageUiVo.setCommandType(MessageFactory.getInstance().getCommandType(messageRecord.getType().getNumber()));
        messageUiVo.setSenderId(messageRecord.getUserId());
        messageUiVo.setSenderName(messageRecord.getUserName());
        messageUiVo.setSendStatus(SendStatus.SEND_SUCCESS);
        messageUiVo.setSendTime(messageRecord.getSendtime());
        messageUiVo.setTitle(messageRecord.getTitle());

        if (messageRecord.hasAttachment()) {
            Attachment attachment = messageRecord.getAttachment();
            AttachmmentType type = attachment.getAttachmentType();
            // Only a RICHTEXT attachment replaces the content on this path. A Location attachment
            // keeps the record's content here, unlike in bulidMessageEntity.
            if (attachment.getAttachmentType().equals(AttachmmentType.RICHTEXT)) {
                messageUiVo.setContent(attachment.getContent());
            }
            messageUiVo.setAttachId(attachment.getAttachId());
            // The same JSON parsing as in bulidMessageEntity, with exceptions caught and ignored.
            // Fields set before a throwing step stay set, and later ones stay unset.
            try {
                AttachBean attachBean = new Gson().fromJson(attachment.getContent(), AttachBean.class);

                String fileSize = attachBean.getFileSize();
                String fileName = attachBean.getFileName();
                messageUiVo.setFileName(fileName);
                if (!TextUtils.isEmpty(fileSize)) {
                    messageUiVo.setFileSize(Long.parseLong(fileSize));
                }
                String md5 = attachBean.getMd5();
                messageUiVo.setMd5(md5);
                String time = attachBean.getTime();
                messageUiVo.setVoiceTime(time);
            } catch (Exception e) {
            }
            // The mime type is set after the try block, so it is assigned even when parsing fails.
            messageUiVo.setMimeType(getMimeType(type));
        } else {
            messageUiVo.setMimeType(MimeType.TEXT);
        }
        messageUiVo.setSenderName(messageRecord.getUserName());
        // The record's unread and read counts fill the notice count and total count.
        messageUiVo.setNoticeCount(messageRecord.getUnread());
        messageUiVo.setTotalCount(messageRecord.getReadCount());
        // The status is decoded to a MessageStatus and stored back as its value, so an unknown
        // protocol code becomes NONE's value.
        messageUiVo.setMessageStatus(getMessageStatus(messageRecord.getMessageStatus().getNumber()).getValue());
        return messageUiVo;
    }

    /**
     * 获取ChatType
     *
     * @param chatType
     * @return
     */
    public ChatType getChatType(IcolleagueProtocol.ChatType chatType) {
        // Chained comparisons in which the first match wins, and any protocol chat type not listed
        // becomes DEPART. The argument must not be null because equals is called on it.
        if (chatType.equals(IcolleagueProtocol.ChatType.Colleague))
            return ChatType.COLLEAGUE;
        if (chatType.equals(IcolleagueProtocol.ChatType.Discuss))
            return ChatType.DISCUSS;
        if (chatType.equals(IcolleagueProtocol.ChatType.Private))
            return ChatType.PRIVATE;
        if (chatType.equals(IcolleagueProtocol.ChatType.Subscribe))
            return ChatType.SUBSCRIBE;
        if (chatType.equals(IcolleagueProtocol.ChatType.Sys))
            return ChatType.SYS;
        return ChatType.DEPART;
    }

    //获取该消息的消息类型
    public MessageEntityType getMessageEntityType(int value) {
        // Codes 0 to 3 map to INFO, NOTIFY, COMMAND and INTERACTIVE. Any other code, such as -1 or
        // 7, keeps the INFO default.
        MessageEntityType messageType = MessageEntityType.INFO;//默认为0
        switch (value) {
            case 0:
                messageType = MessageEntityType.INFO;
                break;
            case 1:
                messageType = MessageEntityType.NOTIFY;
                break;
            case 2:
                messageType = MessageEntityType.COMMAND;
                break;
            case 3:
                messageType = MessageEntityType.INTERACTIVE;
                break;
        }
        return messageType;
    }

    //本地消息类型取具体类型
    public MimeType getMimeType(int value) {
        // Codes 0 to 5 and 102 are recognized. Every other code, for example 6 or 101, falls back
        // to TEXT.
        MimeType mime = MimeType.TEXT;
        switch (value) {
            case 0:
                mime = MimeType.TEXT;
                break;
            case 1:
                mime = MimeType.AUDIO;
                break;
            case 2:
                mime = MimeType.IMAGE;
                break;
            case 3:
                mime = MimeType.VIDEO;
                break;
            case 4:
                mime = MimeType.APPLICATION;
                break;
            case 5:
                mime = MimeType.LOCATION;
                break;
            case 102:
                mime = MimeType.EXPANDTEXT;
                break;
        }

        return mime;
    }

    /**
     * Maps an attachment type to the storage mime enum. RICHTEXT becomes EXPANDTEXT, and any
     * unlisted type becomes TEXT; value must not be null.
     */
    public MimeEntityType getMimeEntityType(AttachmmentType value) {
        if (value.equals(AttachmmentType.AUDIO))
            return MimeEntityType.AUDIO;
        if (value.equals(AttachmmentType.IMAGE))
            return MimeEntityType.IMAGE;
        if (value.equals(AttachmmentType.VIDEO))
            return MimeEntityType.VIDEO;
        if (value.equals(AttachmmentType.APPLICATION))
            return MimeEntityType.APPLICATION;
        if (value.equals(AttachmmentType.Location))
            return MimeEntityType.LOCATION;
        if (value.equals(AttachmmentType.RICHTEXT))
            return MimeEntityType.EXPANDTEXT;
        return MimeEntityType.TEXT;
    }

    /**
     * The UI counterpart of getMimeEntityType(AttachmmentType), with the same branches and the
     * same TEXT fallback. Change both together so stored and displayed mime types stay consistent.
     */
    public MimeType getMimeType(AttachmmentType value) {
        if (value.equals(AttachmmentType.AUDIO))
            return MimeType.AUDIO;
        if (value.equals(AttachmmentType.IMAGE))
            return MimeType.IMAGE;
        if (value.equals(AttachmmentType.VIDEO))
            return MimeType.VIDEO;
        if (value.equals(AttachmmentType.APPLICATION))
            return MimeType.APPLICATION;
        if (value.equals(AttachmmentType.Location))
            return MimeType.LOCATION;
        if (value.equals(AttachmmentType.RICHTEXT))
            return MimeType.EXPANDTEXT;
        return MimeType.TEXT;
    }

    /**
     * The storage-side twin of getMimeType(int), using the same code table, including 102 for
     * EXPANDTEXT.
     */
    public MimeEntityType getMimeEntityType(int value) {
        MimeEntityType mime = MimeEntityType.TEXT;
        switch (value) {
            case 0:
                mime = MimeEntityType.TEXT;
                break;
            case 1:
                mime = MimeEntityType.AUDIO;
                break;
            case 2:
                mime = MimeEntityType.IMAGE;
                break;
            case 3:
                mime = MimeEntityType.VIDEO;
                break;
            case 4:
                mime = MimeEntityType.APPLICATION;
                break;
            case 5:
                mime = MimeEntityType.LOCATION;
                break;
            case 102:
                mime = MimeEntityType.EXPANDTEXT;
                break;
        }

        return mime;
    }

    //获取该消息的消息类型
    public MessageType getMessageType(int value) {
        // Same code table as getMessageEntityType(int), but it yields the UI MessageType.
        MessageType messageType = MessageType.INFO;//默认为0
        switch (value) {
            case 0:
                messageType = MessageType.INFO;
                break;
            case 1:
                messageType = MessageType.NOTIFY;
                break;
            case 2:
                messageType = MessageType.COMMAND;
                break;
            case 3:
                messageType = MessageType.INTERACTIVE;
                break;
        }
        return messageType;
    }

    //获取该消息类型的振铃振动状态
    private RingShakeStatus getRingShakeStatus(int value) {
        // Codes 0 to 3 select DEFAULT, RING, SHAKE and SHAKE_AND_RING, and any other code keeps
        // DEFAULT.
        RingShakeStatus ringShakeStatus = RingShakeStatus.DEFAULT; //默认为0
        switch (value) {
            case 0:
                ringShakeStatus = RingShakeStatus.DEFAULT;
                break;
            case 1:
                ringShakeStatus = RingShakeStatus.RING;
                break;
            case 2:
                ringShakeStatus = RingShakeStatus.SHAKE;
                break;
            case 3:
                ringShakeStatus = RingShakeStatus.SHAKE_AND_RING;
                break;
        }
        return ringShakeStatus;
    }

    //获取该消息的聊天类型
    private ChatType getChatType(int value) {
        // Recognized codes are 1 to 7 and 101 to 103. Anything else, such as 0, gives PRIVATE;
        // within this class it is used only when reading cursor rows.
        ChatType chatType = ChatType.PRIVATE; //默认为1
        switch (value) {
            case 1:
                chatType = ChatType.PRIVATE;
                break;
            case 2:
                chatType = ChatType.DEPART;
                break;
            case 3:
                chatType = ChatType.COLLEAGUE;
                break;
            case 4:
                chatType = ChatType.DISCUSS;
                break;
            case 5:
                chatType = ChatType.SYS;
                break;
            case 6:
                chatType = ChatType.SUBSCRIBE;
                break;
            case 7:
                chatType = ChatType.Biz;
                break;
            case 101:
                chatType = ChatType.APP;
                break;
            case 102:
                chatType = ChatType.TOP;
                break;
            case 103:
                chatType = ChatType.WC;
                break;
        }
        return chatType;
    }

    //获取该消息的发送状态
    public SendStatus getSendStatus(int value) {
        // 0 gives SEND_FAIL and 2 gives SENDING. Code 1 and every unknown code give SEND_SUCCESS.
        SendStatus sendStatus = SendStatus.SEND_SUCCESS;//默认为1
        switch (value) {
            case 0:
                sendStatus = SendStatus.SEND_FAIL;
                break;
            case 1:
                sendStatus = SendStatus.SEND_SUCCESS;
                break;
            case 2:
                sendStatus = SendStatus.SENDING;
                break;
        }
        return sendStatus;
    }


    //获取该消息的消息状态
    public MessageStatus getMessageStatus(int value) {
        // Codes 0 to 6 select NONE, ACCEPT, REFUSE, IGNORE, CANCEL, READ and UNREAD in that order.
        // An unknown code gives NONE.
        MessageStatus messageStatus = MessageStatus.NONE;//默认是0
        switch (value) {
            case 0:
                messageStatus = MessageStatus.NONE;
                break;
            case 1:
                messageStatus = MessageStatus.ACCEPT;
                break;
            case 2:
                messageStatus = MessageStatus.REFUSE;
                break;
            case 3:
                messageStatus = MessageStatus.IGNORE;
                break;
            case 4:
                messageStatus = MessageStatus.CANCEL;
                break;
            case 5:
                messageStatus = MessageStatus.READ;
                break;
            case 6:
                messageStatus = MessageStatus.UNREAD;
                break;
        }
        return messageStatus;
    }

    //获取该消息的发送状态
    public SendEntityStatus getSendEntityStatus(int value) {
        // The entity-side twin of getSendStatus, with the same codes and the same SEND_SUCCESS
        // fallback.
        SendEntityStatus sendStatus = SendEntityStatus.SEND_SUCCESS;//默认为1
        switch (value) {
            case 0:
                sendStatus = SendEntityStatus.SEND_FAIL;
                break;
            case 1:
                sendStatus = SendEntityStatus.SEND_SUCCESS;
                break;
            case 2:
                sendStatus = SendEntityStatus.SENDING;
                break;
        }
        return sendStatus;
    }

    public MessageEntityType getMessageEntityType(IcolleagueProtocol.MessageType type) {
        // Each comparison puts the constant first, so a null type matches nothing and returns INFO
        // instead of throwing. Info and any unmatched type also give INFO.
        if (IcolleagueProtocol.MessageType.Command.equals(type))
            return MessageEntityType.COMMAND;
        if (IcolleagueProtocol.MessageType.Info.equals(type))
            return MessageEntityType.INFO;
        if (IcolleagueProtocol.MessageType.Inter_active.equals(type))
            return MessageEntityType.INTERACTIVE;
        if (IcolleagueProtocol.MessageType.Notify.equals(type))
            return MessageEntityType.NOTIFY;
        return MessageEntityType.INFO;
    }

    private CommandType getCommandType(int value) {
        // A linear search over a fixed list of commands, where the first command whose getVlaue
        // equals value wins. A code that matches no listed command returns CHATING. Being private,
        // it is reached only from buildMessageUiVo and bulidMessageUiVo.
        if (CommandType.CHATING.getVlaue() == value)
            return CommandType.CHATING;
        if (CommandType.CHATING_AT.getVlaue() == value)
            return CommandType.CHATING_AT;
        if (CommandType.JOIN_CHAT.getVlaue() == value)
            return CommandType.JOIN_CHAT;
        if (CommandType.QUIT_CHAT.getVlaue() == value)
            return CommandType.QUIT_CHAT;
        if (CommandType.KICK_CHAT.getVlaue() == value)
            return CommandType.KICK_CHAT;
        if (CommandType.DISSOLVE_CHAT.getVlaue() == value)
            return CommandType.DISSOLVE_CHAT;
        if (CommandType.INTERACTIVE_HANDLE.getVlaue() == value)
            return CommandType.INTERACTIVE_HANDLE;
        if (CommandType.CHANGE_TITLE.getVlaue() == value)
            return CommandType.CHANGE_TITLE;
        if (CommandType.CHANGE_MEMBER_STATUS.getVlaue() == value)
            return CommandType.CHANGE_MEMBER_STATUS;
        if (CommandType.CHANGE_TOP.getVlaue() == value)
            return CommandType.CHANGE_TOP;
        if (CommandType.CHANGE_SEARCHABLE.getVlaue() == value)
            return CommandType.CHANGE_SEARCHABLE;
        if (CommandType.CHANGE_DESC.getVlaue() == value)
            return CommandType.CHANGE_DESC;
        if (CommandType.CHANGE_MANAGER_LEVEL.getVlaue() == value)
            return CommandType.CHANGE_MANAGER_LEVEL;
        if (CommandType.NOTIFY.getVlaue() == value)
            return CommandType.NOTIFY;
        if (CommandType.SHAKE_NOTIFY.getVlaue() == value)
            return CommandType.SHAKE_NOTIFY;
        if (CommandType.SET_CHATING_READ.getVlaue() == value)
            return CommandType.SET_CHATING_READ;
        if (CommandType.SET_CHAT_INTERACTIVE_READ.getVlaue() == value)
            return CommandType.SET_CHAT_INTERACTIVE_READ;
        if (CommandType.SET_FRIEND_INTERACTIVE_READ.getVlaue() == value)
            return CommandType.SET_FRIEND_INTERACTIVE_READ;
        if (CommandType.TRANSFER_CHAT.getVlaue() == value)
            return CommandType.TRANSFER_CHAT;
        if (CommandType.INVIT.getVlaue() == value)
            return CommandType.INVIT;
        if (CommandType.APPLY.getVlaue() == value)
            return CommandType.APPLY;
        if (CommandType.ADD_FRIENDS.getVlaue() == value)
            return CommandType.ADD_FRIENDS;
        return CommandType.CHATING;
    }

    public CommandEntityType getCommandEntityType(IcolleagueProtocol.MessageRecord.Type type) {
        // Maps protocol record types to storage command types one name at a time. The Type
        // constants are the receivers of equals, so a null type falls through to CHATING, the same
        // as any unlisted type.
        if (Type.Chating.equals(type))
            return CommandEntityType.CHATING;
        if (Type.Chating_AT.equals(type))
            return CommandEntityType.CHATING_AT;
        if (Type.JoinChat.equals(type))
            return CommandEntityType.JOIN_CHAT;
        if (Type.QuitChat.equals(type))
            return CommandEntityType.QUIT_CHAT;
        if (Type.KickChat.equals(type))
            return CommandEntityType.KICK_CHAT;
        if (Type.Dissolve_Chat.equals(type))
            return CommandEntityType.DISSOLVE_CHAT;
        if (Type.InterActive_Handle.equals(type))
            return CommandEntityType.INTERACTIVE_HANDLE;
        if (Type.ChangeTitle.equals(type))
            return CommandEntityType.CHANGE_TITLE;
        if (Type.ChangeMemberStatus.equals(type))
            return CommandEntityType.CHANGE_MEMBER_STATUS;
        if (Type.ChangeTop.equals(type))
            return CommandEntityType.CHANGE_TOP;
        if (Type.ChangeSearchable.equals(type))
            return CommandEntityType.CHANGE_SEARCHABLE;
        if (Type.ChangeDesc.equals(type))
            return CommandEntityType.CHANGE_DESC;
        if (Type.ChangeManagerLevel.equals(type))
            return CommandEntityType.CHANGE_MANAGER_LEVEL;
        if (Type.Notify.equals(type))
            return CommandEntityType.NOTIFY;
        if (Type.ShakeNotify.equals(type))
            return CommandEntityType.SHAKE_NOTIFY;
        if (Type.SetChatingRead.equals(type))
            return CommandEntityType.SET_CHATING_READ;
        if (Type.SetChatInterActiveRead.equals(type))
            return CommandEntityType.SET_CHAT_INTERACTIVE_READ;
        if (Type.SetFriendInterActiveRead.equals(type))
            return CommandEntityType.SET_FRIEND_INTERACTIVE_READ;
        if (Type.Transfer_Chat.equals(type))
            return CommandEntityType.TRANSFER_CHAT;
        if (Type.Invit.equals(type))
            return CommandEntityType.INVIT;
        if (Type.Apply.equals(type))
            return CommandEntityType.APPLY;
        if (Type.AddFriends.equals(type))
            return CommandEntityType.ADD_FRIENDS;

        return CommandEntityType.CHATING;
    }
}

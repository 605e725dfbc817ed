/*
 * Mutable holder for one stored message, with unchecked getters and setters. Besides the message
 * columns it carries the same attachment fields as AttachEntity (name, path, md5, voice time,
 * size, download state, mime type), plus a sender name and two counts, so one object can describe
 * a message together with its attachment. Enum fields stay null and numbers 0 until set.
 */
package com.velnevik.icolleague2.cmp.message.service.entity;

/**
 * One row of messagetbl.
 */
public class MessageEntity {
    private String messageId;
    /**
     * MessageEntityType numbers: 0 INFO, 1 NOTIFY, 2 COMMAND, 3 INTERACTIVE; null until set.
     */
    private MessageEntityType messageType;
    private String content;
    /**
     * A long; when a send time is handed to ChatDBUtil's room update, it becomes both send_time
     * and last_action, the key that orders the room list.
     */
    private long sendTime;
    /**
     * RingShakeEntityStatus numbers: 0 DEFAULT, 1 RING, 2 SHAKE, 3 both; null until set.
     */
    private RingShakeEntityStatus ringShakeStatus;
    private String chatId;
    private ChatEntityType chatType;
    /**
     * Same name and type as AttachEntity's key; the attachment fields below are filled separately,
     * not read through it.
     */
    private String attachId;
    private String senderId;
    /**
     * Null until set; ChatDBUtil's room update skips send_status when it is handed null, while
     * updateChatRoomSendMsg needs a non-null status.
     */
    private SendEntityStatus sendStatus;
    private CommandEntityType commandType;
    private MessageStatus messageStatus;
    /**
     * A primitive, so a new entity starts unread (false).
     */
    private boolean read;
    private String fileName;
    private String filePath;
    private String md5;
    /**
     * Text, as in AttachEntity, so the caller sets its format.
     */
    private String voiceTime;
    private long fileSize;
    /**
     * Null until set, which is not the same as DEFAULT (0).
     */
    private DownloadEntityStatus downloadStatus;
    private MimeEntityType mimeType;
    private String senderName;
    /**
     * Two ints, both 0 until set; nothing here keeps noticeCount at or below totalCount.
     */
    private int noticeCount;
    private int totalCount;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public MessageEntityType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageEntityType messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public RingShakeEntityStatus getRingShakeStatus() {
        return ringShakeStatus;
    }

    public void setRingShakeStatus(RingShakeEntityStatus ringShakeStatus) {
        this.ringShakeStatus = ringShakeStatus;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public ChatEntityType getChatType() {
        return chatType;
    }

    public void setChatType(ChatEntityType chatType) {
        this.chatType = chatType;
    }

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public SendEntityStatus getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(SendEntityStatus sendStatus) {
        this.sendStatus = sendStatus;
    }

    public CommandEntityType getCommandType() {
        return commandType;
    }

    public void setCommandType(CommandEntityType commandType) {
        this.commandType = commandType;
    }

    public MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public DownloadEntityStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadEntityStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public MimeEntityType getMimeType() {
        return mimeType;
    }

    public void setMimeType(MimeEntityType mimeType) {
        this.mimeType = mimeType;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}

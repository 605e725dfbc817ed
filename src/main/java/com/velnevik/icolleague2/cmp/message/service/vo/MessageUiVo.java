/*
 * Holds one chat message for display: ids, type, content and send time, the chat it belongs to,
 * sender, send and command state, read flags, attachment file details with download state and
 * kind, plus counts and a title. Every private field has a plain getter and setter with no checks.
 * Being Serializable, a whole message can go through Java serialization as long as every field
 * type is serializable as well.
 */
package com.velnevik.icolleague2.cmp.message.service.vo;

import java.io.Serializable;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.cmp.message.CommandType;
import com.velnevik.icolleague2.utils.cmp.message.DownloadStatus;
import com.velnevik.icolleague2.utils.cmp.message.MessageType;
import com.velnevik.icolleague2.utils.cmp.message.MimeType;
import com.velnevik.icolleague2.utils.cmp.message.RingShakeStatus;
import com.velnevik.icolleague2.utils.cmp.message.SendStatus;

/**
 * One message as the chat screens show it (a messagetbl row with the display types).
 */
public class MessageUiVo implements Serializable {
    /**
     * Fixed at 1 so a stream written before fields were added still deserializes, leaving the new
     * fields at null, 0 or false; any other value makes such streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /** When the list last confirmed this message (set as the send is confirmed). */
    public long currentTime;

    private String messageId;
    /**
     * messageId and tempMessageId are separate fields; setting one never changes the other.
     */
    private String tempMessageId;
    private MessageType messageType;
    private String content;
    /**
     * sendTime and fileSize are raw longs stored as given; no unit conversion happens in this
     * class.
     */
    private long sendTime;
    private RingShakeStatus ringShakeStatus;
    private String chatId;
    private ChatType chatType;
    private String attachId;
    private String senderId;
    private SendStatus sendStatus;
    private CommandType commandType;
    /**
     * An int, unlike sendStatus and commandType, which have their own types, so any number passes
     * through unchecked.
     */
    private int messageStatus;
    /**
     * read and audioRead are separate flags starting at false; marking one does not touch the
     * other.
     */
    private boolean read;
    private String fileName;
    private String filePath;
    private String md5;
    /**
     * Text, while fileSize is a number, so callers parse or format it themselves.
     */
    private String voiceTime;
    private long fileSize;
    /**
     * Uses DownloadStatus, a different type from the DownloadEntityStatus in AttachUiVo, so
     * copying between the two needs a conversion.
     */
    private DownloadStatus downloadStatus;
    private MimeType mimeType;
    private String senderName;
    /**
     * noticeCount and totalCount are plain ints starting at 0; nothing here keeps them consistent
     * with other messages.
     */
    private int noticeCount;
    private boolean audioRead;
    private int totalCount;
    private String title;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTempMessageId() {
        return tempMessageId;
    }

    public void setTempMessageId(String tempMessageId) {
        this.tempMessageId = tempMessageId;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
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

    public RingShakeStatus getRingShakeStatus() {
        return ringShakeStatus;
    }

    public void setRingShakeStatus(RingShakeStatus ringShakeStatus) {
        this.ringShakeStatus = ringShakeStatus;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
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

    public SendStatus getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(SendStatus sendStatus) {
        this.sendStatus = sendStatus;
    }

    public CommandType getCommandType() {
        return commandType;
    }

    public void setCommandType(CommandType commandType) {
        this.commandType = commandType;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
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

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public MimeType getMimeType() {
        return mimeType;
    }

    public void setMimeType(MimeType mimeType) {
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

    public boolean isAudioRead() {
        return audioRead;
    }

    /**
     * Named setIsAudioRead for the getter isAudioRead; under JavaBeans naming they form different
     * properties, so tools that pair accessors by name will not match them.
     */
    public void setIsAudioRead(boolean audioRead) {
        this.audioRead = audioRead;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

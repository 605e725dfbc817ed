/*
 * Serializable bean for one chat message. It holds the ids of the message, its chat and its
 * sender, the sender's name, the content with its MIME type, and the send time. It stores values
 * only; nothing is checked or derived.
 */
package com.velnevik.icolleague2.utils.cmp.message;

import java.io.Serializable;

/**
 * A chat message handed between the modules; base of the command and toast messages.
 */
public class MessageVo implements Serializable {
    private String messageId;
    private String chatId;
    private String senderId;
    private String senderName;
    /**
     * content is a String whatever mimeType says, and reading it according to its type is left to
     * the caller.
     */
    private String content;
    private MimeType mimeType;
    /**
     * sendTime is a primitive long, so an unset time reads as 0, not null.
     */
    private long sendTime;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MimeType getMimeType() {
        return mimeType;
    }

    public void setMimeType(MimeType mimeType) {
        this.mimeType = mimeType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}

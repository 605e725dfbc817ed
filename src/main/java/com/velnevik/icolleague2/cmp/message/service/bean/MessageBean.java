package com.velnevik.icolleague2.cmp.message.service.bean;

/**
 * JSON content of a chat command record: its type, text and chat.
 */
public class MessageBean {
    private String type;
    private String content;
    private String chatId;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getChatId() {
        return chatId;
    }
}

package com.velnevik.icolleague2.cmp.message.service.bean;

/**
 * JSON content of a "messages read" record (type 120): the chat (id), the number read (value), the
 * sender's message read (msgId) and how many members have not read it yet (unread).
 */
public class SetMessageReadBean {
    public String id;
    public String chatId;
    public String value;
    public String msgId;
    public int unread;

    public String getChatId() {
        return chatId;
    }

    public String getValue() {
        return value;
    }
}

package com.velnevik.icolleague2.cmp.message.service.bean;

/**
 * JSON content of a "messages read" record (type 120): the chat (id) and the number read (value).
 */
public class SetMessageReadBean {
    public String id;
    public String chatId;
    public String value;

    public String getChatId() {
        return chatId;
    }

    public String getValue() {
        return value;
    }
}

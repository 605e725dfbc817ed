package com.velnevik.icolleague2.cmp.message.service.bean;

/**
 * JSON content of a system / command message record: the record it refers to (id), its chat and
 * user, the value and the text to show (disp).
 */
public class MessageIndicationBean {
    private String id;
    private String chatId;
    private String userId;
    private String value;
    private String disp;

    public String getId() {
        return id;
    }

    public String getChatId() {
        return chatId;
    }

    public String getUserId() {
        return userId;
    }

    public String getValue() {
        return value;
    }

    public String getDisp() {
        return disp;
    }
}

/*
 * Serializable value holder for one chat's ids, name, ocuID and multi-user flag, with plain
 * getters and setters. id and chatID stay at -999 until they are set.
 */
package com.welbefen.kit.api.bean;

import java.io.Serializable;

public class MXChat implements Serializable {

    /**
     * A fixed UID keeps serialized instances readable as long as this value is unchanged.
     */
    private static final long serialVersionUID = -5123800435432541685L;

    /**
     * 聊天ID
     */
    private int id = -999;

    /**
     * 聊天的名称
     */
    private String name;

    /**
     * 聊天的ocuID
     */
    private String ocuID;

    /**
     * 聊天的chat_id
     */
    private int chatID = -999;

    /**
     * 聊天是否是多人聊天
     */
    private boolean multiUser;

    public int getChatID() {
        return chatID;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOcuID() {
        return ocuID;
    }

    public boolean isMultiUser() {
        return multiUser;
    }

    public void setChatID(int chatID) {
        this.chatID = chatID;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMultiUser(boolean multiUser) {
        this.multiUser = multiUser;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOcuID(String ocuID) {
        this.ocuID = ocuID;
    }
}

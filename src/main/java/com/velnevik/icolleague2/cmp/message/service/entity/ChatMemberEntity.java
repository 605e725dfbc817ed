/*
 * Mutable, serializable holder for one chat member, with unchecked getters and setters; the enum
 * fields stay null and the primitives 0 or false until set.
 */
package com.velnevik.icolleague2.cmp.message.service.entity;

import java.io.Serializable;

/**
 * One row of chatmembertbl: a member of a chat.
 */
public class ChatMemberEntity implements Serializable {
    /**
     * A fixed id, so serialized members still read back after compatible field changes instead of
     * failing on a recomputed id.
     */
    private static final long serialVersionUID = 1L;

    private String chatId;
    /**
     * ChatDBUtil finds the rooms a user belongs to by matching the user id against this column
     * together with active_status 1.
     */
    private String contactId;
    private String memberId;
    private MemberEntityLevel level;
    /**
     * NORMAL carries 1 and OUT 0, so only NORMAL members count in that room query.
     */
    private ActiveEntityStatus activeStatus;
    private long lastAction;
    private boolean outer;
    /**
     * Two separate names are kept; neither is derived from the other here.
     */
    private String userName;
    private String contactName;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public MemberEntityLevel getLevel() {
        return level;
    }

    public void setLevel(MemberEntityLevel level) {
        this.level = level;
    }

    public ActiveEntityStatus getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(ActiveEntityStatus activeStatus) {
        this.activeStatus = activeStatus;
    }

    public long getLastAction() {
        return lastAction;
    }

    public void setLastAction(long lastAction) {
        this.lastAction = lastAction;
    }

    public boolean isOuter() {
        return outer;
    }

    public void setOuter(boolean outer) {
        this.outer = outer;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }
}

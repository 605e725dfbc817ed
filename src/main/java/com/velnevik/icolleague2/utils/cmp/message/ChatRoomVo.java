/*
 * Serializable bean for one chat room. Six public fields have no accessors and are read and
 * written directly. chatAtMessageId is also public but has a getter and a setter as well. Every
 * other field is private and has a getter and setter, and no method computes or checks anything.
 */
package com.velnevik.icolleague2.utils.cmp.message;

import java.io.Serializable;

/**
 * A chat room as the message module hands it to the other modules.
 */
public class ChatRoomVo implements Serializable {
    /**
     * content, mimeType, sendTime and messageId are public fields with no accessors, so they are
     * read and assigned directly.
     */
    public String content;
    public MimeType mimeType;
    public long sendTime;
    public String messageId;
    public String chatAtMessageId;
    /**
     * sortKey is a String, so ordering by it is lexical: "B" sorts before "a". showIndex is a
     * plain flag with no logic attached here.
     */
    public String sortKey;
    public boolean showIndex;
    private String chatId;
    private String createrId;
    private String title;
    /**
     * chatType is held as the enum constant and is null until set.
     */
    private ChatType chatType;
    /**
     * lastAction and createTime are longs with no unit fixed by this class, and both default to 0.
     */
    private long lastAction;
    private boolean enabled;
    private boolean visible;
    private String headPicPath;
    /**
     * noticeCount is an int count with no range check, so any value is stored as given.
     */
    private int noticeCount;
    /**
     * The name keeps its underscore, so the accessors are getSender_id and setSender_id; the
     * setter sits at the end of the class.
     */
    private String sender_id;
    private String senderName;
    private String introduction;
    private boolean outerVisible;
    /**
     * top is an int, and its getter isTop returns that int, not a boolean. Callers have to compare
     * the number.
     */
    private int top;
    private long createTime;
    /**
     * menu is a single String; any structure inside it is left to the caller.
     */
    private String menu;
    private int orderNumber;
    /**
     * draft holds plain text with no length limit here, and it is null until set.
     */
    private String draft;
    /**
     * isFeedback and isUnDisturb are set through setIsFeedback and setIsUnDisturb and read through
     * isFeedback and isUnDisturb.
     */
    private boolean isFeedback;
    private boolean isUnDisturb;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public long getLastAction() {
        return lastAction;
    }

    public void setLastAction(long lastAction) {
        this.lastAction = lastAction;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getHeadPicPath() {
        return headPicPath;
    }

    public void setHeadPicPath(String headPicPath) {
        this.headPicPath = headPicPath;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public String getSender_id() {
        return sender_id;
    }


    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isOuterVisible() {
        return outerVisible;
    }

    public void setOuterVisible(boolean outerVisible) {
        this.outerVisible = outerVisible;
    }

    public int isTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public boolean isFeedback() {
        return isFeedback;
    }

    public void setIsFeedback(boolean isFeedback) {
        this.isFeedback = isFeedback;
    }

    public boolean isUnDisturb() {
        return isUnDisturb;
    }

    public void setIsUnDisturb(boolean isUnDisturb) {
        this.isUnDisturb = isUnDisturb;
    }

    public String getChatAtMessageId() {
        return chatAtMessageId;
    }

    public void setChatAtMessageId(String chatAtMessageId) {
        this.chatAtMessageId = chatAtMessageId;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }
}

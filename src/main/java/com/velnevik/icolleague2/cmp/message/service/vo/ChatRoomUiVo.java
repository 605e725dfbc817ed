/*
 * Holds what the conversation list shows for one entry: chat identity and type, title and avatar
 * path, unread count, the latest message's sender, content, time, kind and send state, plus flags,
 * ordering, draft text and app-opening fields. Each field has one accessor pair that stores and
 * returns the value unchanged, with no checks or derived values.
 */
package com.velnevik.icolleague2.cmp.message.service.vo;

import java.io.Serializable;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.cmp.message.MessageType;
import com.velnevik.icolleague2.utils.cmp.message.MimeType;
import com.velnevik.icolleague2.utils.cmp.message.SendStatus;

/**
 * One entry of the conversation list (a chatroomtbl row, or a system / app / top entry built for the list).
 */
public class ChatRoomUiVo implements Serializable {
    /**
     * Keeping this at 1 lets streams written before a field was added still read back, with the
     * new field coming out as null, 0 or false; changing it makes older streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Reference fields start at null and primitive ones at 0 or false, so an entry built without
     * calling setNoticeCount shows a count of 0.
     */
    private String chatId;
    private String createrId;
    private String title;
    /**
     * No field is transient, so all of them are serialized; ChatType, MessageType, MimeType and
     * SendStatus must be Serializable too, or writing an instance fails with
     * NotSerializableException.
     */
    private ChatType chatType;
    /**
     * lastAction, sendTime and createTime are stored as raw long values; the class does no unit
     * conversion or comparison between them.
     */
    private long lastAction;
    private boolean enabled;
    private String headPicPath;
    private int noticeCount;
    private String senderId;
    private String senderName;
    private String content;
    private long sendTime;
    private String messageId;
    private MessageType messageType;
    private String introduction;
    private boolean outerVisible;
    /**
     * top is an int, not a boolean, and any number set through setTop comes back unchanged.
     */
    private int top;
    private long createTime;
    private MimeType mimeType;
    private SendStatus sendStatus;
    private boolean visible;
    private String menu;
    private int orderNumber;
    /**
     * Kept apart from content, so an unsent draft and the latest message text can both be held for
     * one entry.
     */
    private String draftContent;
    private boolean feedback;
    private boolean unDisturb;
    private String chatAtMessageId;
    private String openType;
    private String openUrl;
    private String appcode;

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

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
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

    /**
     * An is-prefix on an int return means JavaBeans introspection does not treat this as the
     * getter of a top property; callers use it as a plain method.
     */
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

    public MimeType getMimeType() {
        return mimeType;
    }

    public void setMimeType(MimeType mimeType) {
        this.mimeType = mimeType;
    }

    public SendStatus getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(SendStatus sendStatus) {
        this.sendStatus = sendStatus;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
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

    public String getDraftContent() {
        return draftContent;
    }

    public void setDraftContent(String draftContent) {
        this.draftContent = draftContent;
    }

    public boolean isFeedback() {
        return feedback;
    }

    /**
     * The getter is isFeedback, which JavaBeans naming pairs with setFeedback, so tools that match
     * accessors by name see this setter as a separate isFeedback property.
     */
    public void setIsFeedback(boolean feedback) {
        this.feedback = feedback;
    }

    public boolean isUnDisturb() {
        return unDisturb;
    }

    /**
     * Same naming as setIsFeedback: only callers that use isUnDisturb and setIsUnDisturb directly
     * treat them as one pair.
     */
    public void setIsUnDisturb(boolean unDisturb) {
        this.unDisturb = unDisturb;
    }

    public String getChatAtMessageId() {
        return chatAtMessageId;
    }

    public void setChatAtMessageId(String chatAtMessageId) {
        this.chatAtMessageId = chatAtMessageId;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }
}

/*
 * Serializable data holder for one chat room. It carries the room's id, creator, title and type,
 * an unread count, and flags for enabled state, visibility, do-not-disturb, outside visibility and
 * feedback. It also carries sender, content, time, id, type, mime type and send status fields for
 * a message. The class has only plain getters and setters, so any consistency between fields, such
 * as sendTime against lastAction, is up to the code that fills it. The member list is stored and
 * returned as the same reference.
 */
package com.velnevik.icolleague2.cmp.message.service.entity;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.io.Serializable;
import java.util.List;

public class ChatRoomEntity implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds while the fields
	 * stay compatible. Changing the number makes objects serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -5095816294242946734L;

	/**
	 * 聊天室id
	 */
    private String chatId;
    
    /**
     * 创建者ID
     */
    private String createrId;
    
    /**
     * 聊天室标题
     */
    private String title;
    
    /**
     * 聊天类型：单聊，群聊
     */
    private ChatEntityType chatType;
    
    /**
     * 是否可用
     */
    private boolean enabled;
    
    /**
     * 消息未读数量
     */
    private int noticeCount;
    
    private String senderId;
    
    private String senderName;
    
    private String content;
    
    private long sendTime;
    
    private String messageId;
    
    private MessageEntityType messageType;

    private String headPicPath;

    private long createTime;

    private MimeEntityType mimeType;

    private SendEntityStatus sendStatus;

    // 聊天室是否有效
    private boolean isVisible;

    // 是否免打扰
    private boolean isUnDisturb;

    /**
     * Serializing this entity also serializes this list and its ChatMember elements, so both must
     * be serializable at that moment.
     */
    private List<IcolleagueProtocol.ChatMember> member;

    /**
     *  聊天室最后一条消息时间
     */
    private long lastAction;

    /**
     * 聊天室描述简介
     */
    private String introduction;

    /**
     * 聊天室是否对外可见
     */
    private boolean isOuterVisible;

    /**
     * 聊天室是否置顶
     */
    private int isTop;

    private String menu;

    private int orderNumber;

    private boolean isFeedback;

    private String chatAtMessageId;// @消息时messageId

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

	public ChatEntityType getChatType() {
		return chatType;
	}

	public void setChatType(ChatEntityType chatType) {
		this.chatType = chatType;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * The unread count is stored as given; no check keeps it non-negative.
	 */
	public int getNoticeCount() {
		return noticeCount;
	}

	public void setNoticeCount(int noticeCount) {
		this.noticeCount = noticeCount;
	}

	public String getSenderId() {
		return senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getContent() {
		return content;
	}

	public long getSendTime() {
		return sendTime;
	}

	public String getMessageId() {
		return messageId;
	}

	public MessageEntityType getMessageType() {
		return messageType;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setMessageType(MessageEntityType messageType) {
		this.messageType = messageType;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public boolean isOuterVisible() {
		return isOuterVisible;
	}

	/**
	 * Some setters drop the is prefix (setOuterVisible, setVisible, setTop) while setIsFeedback
	 * and setIsUnDisturb keep it, so tools that map properties by name see these differing forms.
	 */
	public void setOuterVisible(boolean isOuterVisible) {
		this.isOuterVisible = isOuterVisible;
	}

	/**
	 * Returns the stored int as is; setTop applies no range check, so callers decide what each
	 * number means.
	 */
	public int isTop() {
		return isTop;
	}

	public void setTop(int isTop) {
		this.isTop = isTop;
	}

	public String getHeadPicPath() {
		return headPicPath;
	}

	public void setHeadPicPath(String headPicPath) {
		this.headPicPath = headPicPath;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public MimeEntityType getMimeType() {
		return mimeType;
	}

	public void setMimeType(MimeEntityType mimeType) {
		this.mimeType = mimeType;
	}

	public SendEntityStatus getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(SendEntityStatus sendStatus) {
		this.sendStatus = sendStatus;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public long getLastAction() {
		return lastAction;
	}

	public void setLastAction(long lastAction) {
		this.lastAction = lastAction;
	}

	public List<IcolleagueProtocol.ChatMember> getMember() {
		return member;
	}

	public void setMember(List<IcolleagueProtocol.ChatMember> member) {
		this.member = member;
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

	public boolean isFeedback() {
		return isFeedback;
	}

	public void setIsFeedback(boolean feedback) {
		isFeedback = feedback;
	}

	public boolean isUnDisturb() {
		return isUnDisturb;
	}

	public void setIsUnDisturb(boolean unDisturb) {
		isUnDisturb = unDisturb;
	}

	public String getChatAtMessageId() {
		return chatAtMessageId;
	}

	public void setChatAtMessageId(String chatAtMessageId) {
		this.chatAtMessageId = chatAtMessageId;
	}

	/**
	 * Static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}

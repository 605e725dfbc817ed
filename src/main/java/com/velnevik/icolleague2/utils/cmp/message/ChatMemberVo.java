package com.velnevik.icolleague2.utils.cmp.message;

import java.io.Serializable;

/**
 * @Title: ChatMemberVo
 * @Description: 本地
 * 
 */
public class ChatMemberVo implements Serializable {// NO_UCD
	/**
	 * Changing this makes earlier serialized instances fail to deserialize. The enum fields
	 * serialize by constant name, so renaming a constant also breaks stored data.
	 */
	private static final long serialVersionUID = 6972908759188775694L;
	private String memberId;// member_id varchar(32) 是 用户id
	private String chatId;// chat_id varchar(32) 否 聊天室id
	private String contactId;// contact_id varchar(32) 否 联系人id
	/**
	 * Held as MemberLevel, where getValue() gives OWNER 1, ADMIN 2 and LEAGUER 3.
	 */
	private MemberLevel level; //用户权限，1: 群主 2: 管理员 3: 普通群成员
	private ActiveStatus activeStatus;// active_status int 否 用户状态 0: 下班 1: 正常
	/**
	 * Stays 0 until set.
	 */
	private long lastAction;// long last_action 否 最后签到时间
	private boolean isOuter;// boolean isOuter 否 是否外部用户
	/**
	 * This field is null until setContactName is called.
	 */
	private String contactName;
	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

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


	public MemberLevel getLevel() {
		return level;
	}

	public void setLevel(MemberLevel level) {
		this.level = level;
	}

	public ActiveStatus getActiveStatus() {
		return activeStatus;
	}

	public void setActiveStatus(ActiveStatus activeStatus) {
		this.activeStatus = activeStatus;
	}

	public long getLastAction() {
		return lastAction;
	}

	public void setLastAction(long lastAction) {
		this.lastAction = lastAction;
	}

	public boolean isOuter() {
		return isOuter;
	}

	public void setOuter(boolean isOuter) {
		this.isOuter = isOuter;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

}

package com.velnevik.icolleague2.cmp.message.service.entity;

/**
 * Command codes are grouped by hundreds: 1–2 chat, 100–115 membership and room changes, 200–212
 * notifications and read marks, 300–310 transfer, invite, apply and friend requests.
 */
public enum CommandEntityType {
	
	/**
	 * 聊天
	 */
	CHATING(1),
	
	/**
	 * 聊天群@指令
	 */
	CHATING_AT(2),
	
	/**
	 * 加入聊天
	 */
	JOIN_CHAT(100),
	
	/**
	 * 退出聊天
	 */
	QUIT_CHAT(101),
	
	/**
	 * 剔除聊天成员
	 */
	KICK_CHAT(102),
	
	/**
	 * 解散聊天
	 */
	DISSOLVE_CHAT(103),
	
	/**
	 * 交互处理
	 */
	INTERACTIVE_HANDLE(104),
	
	/**
	 * 修改聊天标题
	 */
	CHANGE_TITLE(110),
	
	/**
	 * 修改聊天成员状态
	 */
	CHANGE_MEMBER_STATUS(111),
	
	/**
	 * 修改聊天室置顶
	 */
	CHANGE_TOP(112),
	
	/**
	 * 修改聊天室可检索字段
	 */
	CHANGE_SEARCHABLE(113),
	
	/**
	 * 修改聊天室描述
	 */
	CHANGE_DESC(114),
	
	/**
	 * 修改管理员身份
	 */
	CHANGE_MANAGER_LEVEL(115),
	
	/**
	 * 消息通知
	 */
	NOTIFY(200),
	
	/**
	 * 震动通知
	 */
	SHAKE_NOTIFY(201),
	
	/**
	 * 设置聊天室消息已读
	 */
	SET_CHATING_READ(210),
	
	/**
	 * 设置交互消息已读
	 */
	SET_CHAT_INTERACTIVE_READ(211),
	
	/**
	 * 设置好友交互消息已读
	 */
	SET_FRIEND_INTERACTIVE_READ(212),
	
	/**
	 * 转让聊天
	 */
	TRANSFER_CHAT(300),
	
	/**
	 * 邀请
	 */
	INVIT(301),
	
	/**
	 * 加入聊天室
	 */
	APPLY(302),
	
	/**
	 * 添加好友
	 */
	ADD_FRIENDS(310);
	
	/**
	 * The values have gaps, for example 2 then 100, so a code maps to a constant only through
	 * getValue and never through ordinal().
	 */
	private CommandEntityType(int value) {
		this.value = value;
	}

	private int value;
	
	public int getValue() {
		return value;
	}
	
}

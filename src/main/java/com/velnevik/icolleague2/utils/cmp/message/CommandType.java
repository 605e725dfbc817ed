/*
 * Enumerates message command codes, each bound to a fixed int that getVlaue returns; codes group
 * by hundreds, with 1 and 2 for chat text, 100s for membership and group settings, 200s for
 * notices and read marks, and 300s for transfer, invite, apply and adding contacts.
 */
package com.velnevik.icolleague2.utils.cmp.message;

/**
 * @Title: CommandType
 * @Description: 指令类型
 */
public enum CommandType {
    /**
     * 普通消息
     */
    CHATING(1),
    /**
     * @消息
     */
    CHATING_AT(2),
    /**
     * 加入聊天（群聊）
     */
    JOIN_CHAT(100),
    /**
     * 退出聊天（群聊）
     */
    QUIT_CHAT(101),
    /**
     * 踢出聊天命令
     */
    KICK_CHAT(102),
    /**
     * 解散聊天命令
     */
    DISSOLVE_CHAT(103),
    /**
     * 会话集合交互通知
     */
    INTERACTIVE_HANDLE(104),
    /**
     * 修改名称命令
     */
    CHANGE_TITLE(110),
    /**
     * 修改群成员状态命令
     */
    CHANGE_MEMBER_STATUS(111),
    /**
     * 修改置顶命令
     */
    CHANGE_TOP(112),
    /**
     * 修改可查找性命令
     */
    CHANGE_SEARCHABLE(113),
    /**
     * 修改群描述命令
     */
    CHANGE_DESC(114),
    /**
     * 修改群频道管理员
     */
    CHANGE_MANAGER_LEVEL(115),
    /**
     * 通知消息
     */
    NOTIFY(200),
    /**
     * 震动消息
     */
    SHAKE_NOTIFY(201),
    /**
     * 设置会话已读
     */
    SET_CHATING_READ(210),
    /**
     * 设置聊天集合交互已读
     */
    SET_CHAT_INTERACTIVE_READ(211),
    /**
     * 设置好友交互已读
     */
    SET_FRIEND_INTERACTIVE_READ(212),
    /**
     * 转交会话
     */
    TRANSFER_CHAT(300),
    /**
     * 邀请
     */
    INVIT(301),
    /**
     * 申请
     */
    APPLY(302),
    /**
     * 通讯录中增加成员命令
     */
    ADD_FRIENDS(310);

    /**
     * The default 0 is always overwritten by the constructor, so no constant reports 0.
     */
    private int value = 0;

    private CommandType(int value) {
        this.value = value;
    }

    /**
     * Returns the int code, for example KICK_CHAT gives 102.
     */
    public int getVlaue() {
        return value;
    }
}

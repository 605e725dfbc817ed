package com.velnevik.icolleague2.utils.cmp.message;

/**
 * @Title: ChatType
 * @Description: 本地
 */
public enum ChatType {
    /**
     * 私聊
     */
    PRIVATE(1),
    /**
     * 部门群聊
     */
    DEPART(2),
    /**
     * 同仁群聊
     */
    COLLEAGUE(3),
    /**
     * 讨论组
     */
    DISCUSS(4),
    /**
     * 系统消息
     */
    SYS(5),
    /**
     * 公众号消息,订阅号
     */
    SUBSCRIBE(6),
    /**
     * 业务消息
     */
    Biz(7),
    /**
     * 应用消息,10*为非本地数据会话类型，故无法按照1,2,3..顺序增加
     */
    APP(101),
    /**
     * 置顶会话
     */
    TOP(102),
    /**
     * 系统会话
     */
    WC(103);
    private int value = 0;

    private ChatType(int value) {
        this.value = value;
    }

    /**
     * Values jump from 7 to 101, so look types up by this value and not by ordinal(). For example,
     * APP has ordinal 7, which is Biz's code.
     */
    public int getVlaue() {
        return value;
    }
}

/*
 * Lists user login states and socket connection states, each carrying an int value.
 */
package com.velnevik.icolleague2.imservice.bean;

/**
 * 用户连接状态
 *
 */
public enum  StatusCode {
    /**
     * 无效状态
     */
    INVALID(0),



    /**
     * 未登录
     */
    UNLOGIN(1),
    /**
     * 已登录
     */
    LOGINED(2),
    /**
     * 离线
     */
    OFFLINE(3),
    /**
     * 在线
     */
    ONLINE(4),

    /**
     * 正在连接
     */
    CONNECTTING(1),

    /**
     * 连接关闭
     */
    CONNECT_CLOSE(2),

    /**
     * 连接成功
     */
    CONNECT_SUCCESS(3);

    /**
     * Values repeat across the two groups; for example CONNECTTING and UNLOGIN both hold 1, so the
     * number alone cannot identify a constant.
     */
    private int value;

    private StatusCode(int value) {
        this.value = value;
    }

    public int getVlaue() {
        return value;
    }
}

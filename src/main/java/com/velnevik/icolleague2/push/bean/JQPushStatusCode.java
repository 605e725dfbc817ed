/*
 * Push and IM connection states, each paired with a fixed integer code from 1 to 11 that getVlaue
 * returns.
 */
package com.velnevik.icolleague2.push.bean;

public enum JQPushStatusCode {
    /** 推送服务不可用 **/
    PUSH_UNSUPPORT(1),
    /** 推送服务连接失败 **/
    PUSH_CONNECT_FAIL(2),
    /** 推送服务连接成功 **/
    PUSH_CONNECT_SUCCESS(3),
    /** 推送服务获取Token成功**/
    PUSH_TOKEN_SUCCESS(4),
    /** 绑定失败 **/
    PUSH_BIND_FAIL(5),
    /** 绑定成功 **/
    PUSH_BIND_SUCCESS(6),
    /** 连接IM失败 **/
    IM_BIND_FAIL(7),
    /** 连接IM成功 **/
    IM_BIND_SUCCESS(8),
    /** 解除绑定失败 **/
    PUSH_UNBIND_FAIL(9),
    /** 解除绑定成功 **/
    PUSH_UNBIND_SUCCESS(10),
    /** 推送服务token失效**/
    PUSH_SESSION_TIME_OUT(11);

    /**
     * Codes are unique and rise by one in declaration order, so code 3 means PUSH_CONNECT_SUCCESS.
     */
    private int value;
    JQPushStatusCode(int value){
        this.value = value;
    }
    public int getVlaue() {
        return value;
    }
}

/*
 * Tells a push observer whether a callback carries message content or a service status change.
 */
package com.velnevik.icolleague2.push.bean;

public enum JQPushObserverType {
    /**
     * 推送的消息信息
     */
    PUSH_MSG,
    /**
     * 推送服务状态通知
     */
    PUSH_STATUS;
}

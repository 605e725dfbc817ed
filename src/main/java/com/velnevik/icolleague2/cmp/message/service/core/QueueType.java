package com.velnevik.icolleague2.cmp.message.service.core;

/**
 * 队列类型，现支持普通请求队列以及高级请求队列
 * 高级请求队列中的消息优先发送到服务器
 */
public enum QueueType {
    //普通请求队列
    NORMAL,
    //高级请求队列
    FIRST
}

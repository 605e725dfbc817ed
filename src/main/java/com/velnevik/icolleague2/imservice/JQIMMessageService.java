package com.velnevik.icolleague2.imservice;

import com.velnevik.icolleague2.imservice.core.QueueType;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * 发送消息
 */
public interface JQIMMessageService {
    /**
     * 发送消息
     * @param message
     * @return
     */
    boolean sendMessage(IcolleagueProtocol.Message message);

    /**
     * 发送消息
     * @param message
     * @return
     */
    boolean sendMessage(IcolleagueProtocol.Message message,QueueType type);

    /**
     * 重新获取系统消息
     * @return
     */
    boolean synSysMessage();

    /**
     * 上线请求
     * @return
     */
    boolean onlineRequest();
}

/*
 * Declares callbacks for incoming IC messages: processMessage returns a boolean per message, and
 * processRingIndication receives ring indications.
 */
package com.velnevik.icolleague2.imservice;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * IC消息监听接口
 */
public interface JQICMessageObserver {

    /**
     * 处理IC消息逻辑
     * @param message IM消息
     */
   public abstract boolean processMessage(IcolleagueProtocol.Message message);

    void processRingIndication(IcolleagueProtocol.Message message);
}

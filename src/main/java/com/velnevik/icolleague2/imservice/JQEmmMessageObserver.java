package com.velnevik.icolleague2.imservice;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * EMM消息监听接口
 */
public interface JQEmmMessageObserver {

    /**
     * 处理EMM消息逻辑
     * @param messageRecord IM消息
     */
   public abstract boolean processThirdPartyMessage(IcolleagueProtocol.MessageRecord messageRecord, String message);
}

package com.velnevik.icolleague2.cmp.message.service;

import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessage;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * Entry of the IM business layer: every received message and every attachment task result
 * passes through here.
 */
public interface IMessageBizControl {
    void process(IcolleagueProtocol.Message message);

    void notifyResourceTaskFinished(ResourceMessage message);

    void notifyResourceTaskProgress(ResourceMessage message);
}

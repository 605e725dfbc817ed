package com.velnevik.icolleague2.cmp.message.service;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * Listener for IM messages of the types it registered for with MessageSubject. Called on the
 * response dispatcher's thread, after the message was stored.
 */
public interface IMessageObserver {
    void receive(IcolleagueProtocol.Message message);
}

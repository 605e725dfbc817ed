package com.velnevik.icolleague2.cmp.message.service;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * Takes every message that arrives on the IM socket (the socket handler hands them on here).
 */
public interface IMessageReceiver {
    void receiveMessage(IcolleagueProtocol.Message message);
}

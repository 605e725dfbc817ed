/*
 * Observer contract taking a protocol MessageRecord, plus a separate request to clear
 * notifications.
 */
package com.velnevik.icolleague2.push;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public interface JQNoticeMsgObserver {

    void receive(IcolleagueProtocol.MessageRecord msg);

    void clearNotification();

}

package com.velnevik.icolleague2.cmp.message.service;

/**
 * Keep-alive of the IM connection.
 */
public interface IPingControlBizService {
    void sendPingRequest();
}

/*
 * Receives login-related protocol messages through a single onEvent callback.
 */
package com.velnevik.icolleague2.imservice;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * 登录观察者
 */
public interface JQIMLoginObserver {

    void onEvent(IcolleagueProtocol.Message message);
}

/*
 * Exposes two read-only queries to an implementing class: the list of synced chat messages and the
 * last action time.
 */
package com.velnevik.icolleague2.imservice;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.List;

public interface JQIMControl {

    /**
     * 获取同步聊天消息列表
     * @return
     */
    List<IcolleagueProtocol.SynChatMessage> getSysChatMessageArr();

    /**
     * 获取最后操作时间
     * @return
     */
    long getLastActionTime();
}

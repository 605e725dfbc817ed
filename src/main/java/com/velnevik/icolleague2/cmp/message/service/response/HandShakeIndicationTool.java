package com.velnevik.icolleague2.cmp.message.service.response;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;

/**
 * The server's hand-shake indication: the session is usable, so the network is marked
 * available and the request sender starts sending the queued requests.
 */
public class HandShakeIndicationTool {

    public static void processHandShakeIndication(IcolleagueProtocol.Message message) {
        CacheUtil.getInstance().setNetWorkAvailable(true);
    }
}

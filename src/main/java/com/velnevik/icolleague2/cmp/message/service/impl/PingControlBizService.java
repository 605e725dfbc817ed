/*
 * Sends a ping to the server: PingRequestTool builds the protocol message, and the shared
 * IColleagueClient sends it. Access goes through a synchronized, lazily created singleton with no
 * other state.
 */
package com.velnevik.icolleague2.cmp.message.service.impl;

import com.velnevik.icolleague2.cmp.message.service.IPingControlBizService;
import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.request.PingRequestTool;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class PingControlBizService implements IPingControlBizService {
    private static PingControlBizService instance;

    private PingControlBizService() {

    }

    public static synchronized PingControlBizService getInstance() {
        if (instance == null) {
            instance = new PingControlBizService();
        }
        return instance;
    }

    @Override
    public void sendPingRequest() {
        IcolleagueProtocol.Message msg = PingRequestTool.buildPingRequestMessage();
        // Unlike the chat services, no QueueType is given, so the client's single-argument
        // sendMessage chooses how the ping is queued.
        IColleagueClient.getInstance().sendMessage(msg);
    }
}

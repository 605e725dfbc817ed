/*
 * Sends a request to open a private chat with one user: CreatePrivateChatRequestTool builds the
 * protocol message from the user GUID and title, and it is queued on the shared IColleagueClient
 * with QueueType.FIRST.
 */
package com.velnevik.icolleague2.cmp.message.service.impl;

import com.velnevik.icolleague2.cmp.message.service.IPrivateChatControlNetService;
import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.core.QueueType;
import com.velnevik.icolleague2.cmp.message.service.request.CreatePrivateChatRequestTool;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class PrivateChatControlNetService implements IPrivateChatControlNetService {

    @Override
    public void sendPrivateChatRequest(String userGuid, String title) {
        // The title travels with the request as given, and nothing is written locally.
        IcolleagueProtocol.Message msg = CreatePrivateChatRequestTool.buildCreatePrivateChatRequestMessage(userGuid, title);
        IColleagueClient.getInstance().sendMessage(msg, QueueType.FIRST);
    }

}

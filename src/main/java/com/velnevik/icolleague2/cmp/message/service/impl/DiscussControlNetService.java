/*
 * Sends a discussion-creation request: the list of user GUIDs becomes a protocol message through
 * CreateDiscussChatRequestTool, which is queued on the shared IColleagueClient with
 * QueueType.FIRST.
 */
package com.velnevik.icolleague2.cmp.message.service.impl;

import com.velnevik.icolleague2.cmp.message.service.IDiscussControlNetService;
import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.core.QueueType;
import com.velnevik.icolleague2.cmp.message.service.request.CreateDiscussChatRequestTool;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.List;

public class DiscussControlNetService implements IDiscussControlNetService {
    @Override
    public void sendDiscussChatRequest(List<String> userGuidList) {
        // The whole GUID list goes into a single request rather than one message per user.
        IcolleagueProtocol.Message msg = CreateDiscussChatRequestTool.buildCreateGroupChatRequestMessage(userGuidList);
        IColleagueClient.getInstance().sendMessage(msg, QueueType.FIRST);
    }
}

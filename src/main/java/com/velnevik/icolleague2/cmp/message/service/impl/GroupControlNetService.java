/*
 * Sends a create-group-chat request by passing every argument unchanged to
 * CreateGroupChatRequestTool and queuing the resulting message on the shared IColleagueClient with
 * QueueType.FIRST. Nothing is stored locally, and no result comes back to the caller.
 */
package com.velnevik.icolleague2.cmp.message.service.impl;

import com.velnevik.icolleague2.cmp.message.service.IGroupControlNetService;
import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.core.QueueType;
import com.velnevik.icolleague2.cmp.message.service.request.CreateGroupChatRequestTool;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;

import java.util.List;

public class GroupControlNetService implements IGroupControlNetService {

    @Override
    public void sendGroupChatRequest(String dataSign, int isApartment, boolean isGIC, String groupTitle,
                                     String groupDescription, List<ContactVo> contactList) {
        // isApartment is an int and isGIC is a boolean. Both, like the contact list, are forwarded
        // exactly as given, so the request builder decides how they are encoded.
        IcolleagueProtocol.Message msg = CreateGroupChatRequestTool.buildCreateGroupChatRequestMessage(dataSign, isApartment, isGIC,
                groupTitle, groupDescription, contactList);
        IColleagueClient.getInstance().sendMessage(msg, QueueType.FIRST);
    }
}

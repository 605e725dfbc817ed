/*
 * Builds the AddMember_Request message that asks to add contacts to a group chat. It lists each
 * contact's ID as a user ID, wrapped in a Request and a Message with the next request sequence.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;

import java.util.ArrayList;

/**
 * 添加群组成员请求工具
 */
public class AddMemberRequestTool {

    /**
     * 构造添加群组成员的请求
     *
     * @param groupId
     * @param contacts
     * @return
     */
    public static IcolleagueProtocol.Message buildRequestBuild(String groupId, ArrayList<ContactVo> contacts) {
        IcolleagueProtocol.AddMemberRequest.Builder addMemberRequest = IcolleagueProtocol.AddMemberRequest.newBuilder();
        addMemberRequest.setChatId(groupId);
        // IDs are added in list order, and duplicates are kept. An empty list gives a request with
        // only the chat ID, while a null list, null entry or null contact ID throws
        // NullPointerException.
        for (ContactVo contact : contacts) {
            addMemberRequest.addUserId(contact.getContactId());
        }

        IcolleagueProtocol.Request.Builder request = IcolleagueProtocol.Request.newBuilder();
        request.setAddMember(addMemberRequest.build());

        IcolleagueProtocol.Message.Builder message = IcolleagueProtocol.Message.newBuilder();
        message.setType(IcolleagueProtocol.MSG.AddMember_Request);
        // The sequence is taken at build time from SequenceContext, the same source every request
        // tool uses.
        message.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        message.setRequest(request.build());
        return message.build();
    }

}

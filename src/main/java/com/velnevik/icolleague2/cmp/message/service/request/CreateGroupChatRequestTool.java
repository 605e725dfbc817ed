/*
 * Builds a CreateChat_Request for a Colleague-type group chat from a title, searchable flag, pin
 * flag, description, temp ID and contact list. Only contacts that are present and have a non-empty
 * ID are kept.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import android.text.TextUtils;

import com.velnevik.icolleague2.cmp.message.service.core.SequenceContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;

import java.util.List;

public class CreateGroupChatRequestTool {
    /**
     * 创建群聊请求
     *
     * @param title
     * @param searchable
     * @param isTop
     * @param desc
     * @param tempId
     * @param contacts
     * @return
     */
    public static IcolleagueProtocol.Message buildCreateGroupChatRequestMessage(
            String title,
            int searchable,
            boolean isTop,
            String desc,
            String tempId,
            List<ContactVo> contacts) {
        IcolleagueProtocol.CreateChatRequest.Builder createChatRequest = IcolleagueProtocol.CreateChatRequest.newBuilder();
        // title, desc and tempId must be non-null, because protobuf setters reject null.
        createChatRequest.setTitle(title);
        // valueOf(int) maps a number to its Searchable constant and returns null when no constant
        // matches; the setter then throws NullPointerException.
        createChatRequest.setSearchable(IcolleagueProtocol.Chat.Searchable.valueOf(searchable));
        createChatRequest.setIsTop(isTop);
        createChatRequest.setDesc(desc);
        createChatRequest.setTempId(tempId);

        // Filtering example: contacts with IDs "u1", a null entry and "" give users ["u1"]. A null
        // or empty list gives no users, without failing.
        if (contacts != null && !contacts.isEmpty()) {
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i) != null) {
                    if (!TextUtils.isEmpty(contacts.get(i).getContactId())) {
                        createChatRequest.addUser(contacts.get(i).getContactId());
                    }
                }
            }
        }

        //群聊为协作群组
        createChatRequest.setChatType(IcolleagueProtocol.ChatType.Colleague);

        IcolleagueProtocol.Request.Builder request = IcolleagueProtocol.Request.newBuilder();
        request.setCreateChat(createChatRequest.build());

        IcolleagueProtocol.Message.Builder message = IcolleagueProtocol.Message.newBuilder();
        message.setType(IcolleagueProtocol.MSG.CreateChat_Request);
        // The sequence is taken when the message is built, like every other request tool here.
        message.setSequence(SequenceContext.getInstance().getNextRequestSequence());
        message.setRequest(request.build());
        return message.build();
    }

}

package com.velnevik.icolleague2.cmp.message.service.bean;

import com.velnevik.icolleague2.utils.cmp.message.ChatType;

import java.util.List;

/**
 * The chat of a public account, as the public-account service returns it.
 */
public class OfficeAccountChatBean {
    public String chatId;
    public ChatType chatType;
    public String creatorId;
    public String title;
    public int isTop;
    public String menu;
    public int orderNumber;
    public List<OfficeAccountChatMember> chatMembers;
}

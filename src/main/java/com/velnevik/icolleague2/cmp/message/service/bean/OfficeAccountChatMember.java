package com.velnevik.icolleague2.cmp.message.service.bean;

/**
 * A member of a public account's chat, as the public-account service returns it.
 */
public class OfficeAccountChatMember {
    public String chatId;
    public String userId;
    public int memberLevel;
    public String userName;
}

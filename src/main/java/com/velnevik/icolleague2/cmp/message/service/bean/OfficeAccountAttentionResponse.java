package com.velnevik.icolleague2.cmp.message.service.bean;

/**
 * Reply of the follow-public-account service: "1000" = success, data is the account's chat.
 */
public class OfficeAccountAttentionResponse {
    public String code;
    public String message;
    public OfficeAccountChatBean data;
}

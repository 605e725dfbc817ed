package com.velnevik.icolleague2.cmp.message.service;

/**
 * Server side of private chats.
 */
public interface IPrivateChatControlNetService {
    void sendPrivateChatRequest(String userGuid, String title);
}

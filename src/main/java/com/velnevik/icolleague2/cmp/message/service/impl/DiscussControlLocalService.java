package com.velnevik.icolleague2.cmp.message.service.impl;

/**
 * Local (database) side of the Discuss chats; the chat rooms themselves are kept by
 * ChatRoomControlLocalService.
 */
public class DiscussControlLocalService {
}

/*
 * Keeps one lazily created holder for a pair of chat-room services, one backed by the local
 * database and one that sends over the network, and hands both out through plain getters. The
 * holder owns both objects, and every caller that goes through getInstance shares the same pair.
 */
package com.velnevik.icolleague2.cmp.message.service.impl;

public class ChatRoomControlBizService {

    private static ChatRoomControlBizService instance;

    private ChatRoomControlLocalService chatRoomControlLocalService;
    private ChatRoomControlNetService chatRoomControlNetService;

    private ChatRoomControlBizService() {

    }

    public static synchronized ChatRoomControlBizService getInstance() {
        if (instance == null) {
            instance = new ChatRoomControlBizService();
            // init runs inside the synchronized method before the instance is returned, so any
            // caller of getInstance gets getters that return the services built there.
            instance.init();
        }

        return instance;
    }

    private void init() {
        chatRoomControlLocalService = new ChatRoomControlLocalService();
        chatRoomControlNetService = new ChatRoomControlNetService();
    }


    public ChatRoomControlLocalService getChatRoomControlLocalService() {
        return chatRoomControlLocalService;
    }

    public ChatRoomControlNetService getChatRoomControlNetService() {
        return chatRoomControlNetService;
    }
}

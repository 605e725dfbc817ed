/*
 * Lazily creates one holder for a private-chat local service and a private-chat network service.
 * The synchronized getInstance builds both services in init, and every later call returns the same
 * holder, so all callers share the same pair.
 */
package com.velnevik.icolleague2.cmp.message.service.impl;

public class PrivateChatControlBizService {

    private static PrivateChatControlBizService instance;

    private PrivateChatControlLocalService privateChatControlLocalService;
    private PrivateChatControlNetService privateChatControlNetService;

    private PrivateChatControlBizService() {

    }

    public static synchronized PrivateChatControlBizService getInstance() {
        if (instance == null) {
            instance = new PrivateChatControlBizService();
            // init runs before the holder is returned, so the getters return the services built
            // there.
            instance.init();
        }

        return instance;
    }

    private void init() {
        privateChatControlLocalService = new PrivateChatControlLocalService();
        privateChatControlNetService = new PrivateChatControlNetService();
    }


    public PrivateChatControlLocalService getPrivateChatControlLocalService() {
        return privateChatControlLocalService;
    }

    public PrivateChatControlNetService getPrivateChatControlNetService() {
        return privateChatControlNetService;
    }
}

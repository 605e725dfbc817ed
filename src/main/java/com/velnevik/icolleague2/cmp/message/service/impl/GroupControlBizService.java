/*
 * Lazily creates one holder for a group local service and a group network service. getInstance is
 * synchronized, builds both services in init, and returns the same holder on every later call.
 */
package com.velnevik.icolleague2.cmp.message.service.impl;

public class GroupControlBizService {

    private static GroupControlBizService instance;

    private GroupControlLocalService groupControlLocalService;
    private GroupControlNetService groupControlNetService;

    private GroupControlBizService() {

    }

    public static synchronized GroupControlBizService getInstance() {
        if (instance == null) {
            instance = new GroupControlBizService();
            // init runs before the holder is returned, so the getters return the services it
            // built.
            instance.init();
        }

        return instance;
    }

    private void init() {
        groupControlLocalService = new GroupControlLocalService();
        groupControlNetService = new GroupControlNetService();
    }


    public GroupControlLocalService getGroupControlLocalService() {
        return groupControlLocalService;
    }

    public GroupControlNetService getGroupControlNetService() {
        return groupControlNetService;
    }

}

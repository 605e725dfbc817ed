/*
 * Lazily creates one holder for a discussion local service and a discussion network service. The
 * two are built together in init and exposed through getters, and every caller that goes through
 * getInstance shares the same pair.
 */
package com.velnevik.icolleague2.cmp.message.service.impl;

public class DiscussControlBizService {

    private static DiscussControlBizService instance;

    private DiscussControlLocalService discussControlLocalService;
    private DiscussControlNetService discussControlNetService;

    private DiscussControlBizService() {

    }

    public static DiscussControlBizService getInstance() {
        if (instance == null) {
            instance = new DiscussControlBizService();
            // init fills both service fields before getInstance returns the new holder.
            instance.init();
        }
        return instance;
    }

    private void init() {
        discussControlLocalService = new DiscussControlLocalService();
        discussControlNetService = new DiscussControlNetService();
    }


    public DiscussControlLocalService getDiscussControlLocalService() {
        return discussControlLocalService;
    }

    public DiscussControlNetService getDiscussControlNetService() {
        return discussControlNetService;
    }
}

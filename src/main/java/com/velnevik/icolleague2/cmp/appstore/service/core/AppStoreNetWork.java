/*
 * NetWork subclass kept as a lazily created singleton. It hands every response body, together with
 * its request, to the NetWorkProcesser singleton.
 */
package com.velnevik.icolleague2.cmp.appstore.service.core;

import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

public class AppStoreNetWork extends NetWork {
    protected static AppStoreNetWork instance;

    private AppStoreNetWork() {
        super();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static AppStoreNetWork getInstance() {
        if (instance == null)
            instance = new AppStoreNetWork();
        return instance;
    }

    @Override
    public void progressData(NetWorkRequest request, String result) {
        NetWorkProcesser.getInstance().process(request, result);
    }
}

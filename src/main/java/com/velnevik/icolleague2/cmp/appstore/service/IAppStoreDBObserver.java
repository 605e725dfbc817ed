package com.velnevik.icolleague2.cmp.appstore.service;

/**
 * A screen that shows app-store data; AppStoreDBObserver calls onChange after a table it
 * registered for was written.
 */
public interface IAppStoreDBObserver {
    void onChange();
}

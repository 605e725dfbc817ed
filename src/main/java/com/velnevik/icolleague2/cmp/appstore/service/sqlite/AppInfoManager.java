package com.velnevik.icolleague2.cmp.appstore.service.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shares one open connection to the user's app-store database among the threads that use it:
 * openDatabase() opens it on the first use, closeDatabase() closes it when the last user is done.
 * initializeInstance binds the manager to the current user's database helper.
 */
public class AppInfoManager {

    private static AppInfoManager instance;
    private static SQLiteOpenHelper helper;

    private final AtomicInteger openCounter = new AtomicInteger();
    private SQLiteDatabase database;

    private AppInfoManager() {
    }

    public static synchronized void initializeInstance(SQLiteOpenHelper openHelper) {
        if (instance == null) {
            instance = new AppInfoManager();
        }
        helper = openHelper;
    }

    /**
     * initializeInstance must have run (a user is logged in).
     */
    public static synchronized AppInfoManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AppInfoManager is not initialized, call initializeInstance first");
        }
        return instance;
    }

    /**
     * Drops the instance; the next user gets a new one bound to their own database.
     */
    public static synchronized void reset() {
        if (instance != null && instance.database != null && instance.database.isOpen()) {
            instance.database.close();
        }
        instance = null;
        helper = null;
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (openCounter.incrementAndGet() == 1 || database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCounter.decrementAndGet() <= 0) {
            openCounter.set(0);
            if (database != null) {
                database.close();
            }
        }
    }
}

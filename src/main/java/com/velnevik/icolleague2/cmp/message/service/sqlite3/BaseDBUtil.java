/*
 * Shares one SQLite helper, created for the current user id, among the chat, member, message and
 * attach DB utils, whose singletons sit in static slots here. Callers pair each getSQLiteDatabase
 * with one closeDatabase on the same instance.
 */
package com.velnevik.icolleague2.cmp.message.service.sqlite3;

import android.database.sqlite.SQLiteDatabase;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.context.ICContext;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * @describe: SQLite基类, 负责SQLLite的基本初始化及管理
 */
public class BaseDBUtil {

    /**
     * Per instance, not static, so each DB util singleton counts its own opens and closes.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    protected static MessageDBOpenHelper helper;
    protected static ChatDBUtil chatInstance;
    protected static ChatMemberDBUtil memberInstance;
    protected static MessageDBUtil msgInstance;
    protected static AttachDBUtil attachInstance;
    private SQLiteDatabase mDatabase;

    public synchronized void closeDatabase() {
        int decrement = mOpenCounter.decrementAndGet();
        if (decrement == 0) {
            try {
                mDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * operateType 1 gives the readable database; any other value gives the writable one.
     */
    public synchronized SQLiteDatabase getSQLiteDatabase(int operateType) {
        if (null == helper) {
            init();
        }
        // The first open bumps the count twice, so it never drops back to 0 and the shared
        // database stays open: the helper's one SQLiteDatabase serves every DB util singleton.
        while (mOpenCounter.incrementAndGet() == 1) {
            // 计数递增后为1时等待50毫秒再递增一次
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (operateType == 1) {
            mDatabase = helper.getReadableDatabase();
        } else {
            mDatabase = helper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void init() {
        // The method lock only guards this instance, so the class lock keeps two DB util instances
        // from each creating the static helper.
        synchronized (BaseDBUtil.class) {
            if (null == helper) {
                // 设置用户数据库
                helper = new MessageDBOpenHelper(ICContext.getInstance().getAndroidContext(), CacheUtil.getInstance().getUserId());
            }
        }
    }

    /**
     * Clears the helper and every singleton slot so the next getInstance call builds new ones, and
     * the new helper takes the user id current at that time; nothing is closed here.
     */
    public static void reset() {
        helper = null;
        chatInstance = null;
        memberInstance = null;
        msgInstance = null;
        attachInstance = null;
    }
}

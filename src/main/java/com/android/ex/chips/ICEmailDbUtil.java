/*
 * Singleton access layer for the recent email recipient table, built on ICEmailDbHelper. Each
 * public operation opens a connection through getSQLiteDatabase, which increments a shared
 * counter, and releases it through closeDatabase in a finally block. The database closes only when
 * the counter drops back to zero, so overlapping users do not close each other's connection.
 * Writes upsert one row per receiving address and sender, stamping the current time and a pinyin
 * form of the name. Reads return rows newest first as beans, as a map keyed by address, or as a
 * live search cursor; initContext must supply the Context before the helper is first built.
 */
package com.android.ex.chips;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velnevik.icolleague2.utils.DataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ICEmailDbUtil {

    /**
     * Created lazily by init from the stored context; destroy clears it so the next access builds
     * a new helper.
     */
    private ICEmailDbHelper mICEmailDbHelper;
    private static ICEmailDbUtil mInstance;
    private static Context mContext;
    /**
     * Number of callers currently holding the connection; each getSQLiteDatabase call adds one and
     * each closeDatabase call removes one, so the two must stay paired.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * Last connection handed out; it is shared by all callers and reassigned on every open.
     */
    private SQLiteDatabase mDatabase;

    private ICEmailDbUtil() {
    }

    /**
     * 关闭数据库连接，减少计数
     */
    public synchronized void closeDatabase() {
        // Only the caller that brings the count to zero closes the database; for example, two
        // opens then two closes give counts 2, 1, 0, and close runs once.
        if (mOpenCounter.decrementAndGet() == 0) {
            try {
                mDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取数据库连接
     * 在多个地方使用数据库的时候，此计数可以保证，多个线程之间不会关闭掉对方的数据库连接
     * @param mode 1,数据库可读 0,数据库可读写
     * @return
     */
    public synchronized SQLiteDatabase getSQLiteDatabase(int mode) {
        // The helper is built on first use, so the context must already be set.
        if (mICEmailDbHelper == null) {
            init();
        }

        // Mode 1 asks for a readable database and any other value for a writable one; both count
        // as one open.
        if (mode == 1) {
            mOpenCounter.incrementAndGet();
            mDatabase = mICEmailDbHelper.getReadableDatabase();
        } else {
            mOpenCounter.incrementAndGet();
            mDatabase = mICEmailDbHelper.getWritableDatabase();
        }

        return mDatabase;
    }

    /**
     * Stores the context in the static field and builds the helper on the singleton if none exists
     * yet.
     */
    public void initContext(Context context) {
        this.mContext = context;
        if (mInstance.getmICEmailDbHelper() == null) {
            mInstance.init();
        }
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized ICEmailDbUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ICEmailDbUtil();
        }
        return mInstance;
    }

    public void resetAllTables() {
        if (mICEmailDbHelper == null) {
            init();
        }
        // The reset runs on a writable connection, and the finally block releases the count even
        // if the drop or create throws.
        SQLiteDatabase db = getSQLiteDatabase(0);
        try {
            mICEmailDbHelper.resetAllTable(db);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Clears the helper, context and singleton, so the next getInstance returns a fresh object
     * that needs initContext again.
     */
    public void destroy() {
        mICEmailDbHelper = null;
        mInstance = null;
        mContext = null;
    }
    public void deleteLocalContactList() {
        try {
            // Deletes every row for all senders, then releases the connection even on failure.
            mDatabase = getSQLiteDatabase(1);
            mDatabase.delete(ICEmailTableConfig.EMAIL_RECENT_TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }


    private ICEmailDbHelper getmICEmailDbHelper() {
        return mICEmailDbHelper;
    }

    private synchronized void init() {
        mICEmailDbHelper = new ICEmailDbHelper(mContext);
    }

    /**
     * Upserts each contact in the list for the given sender over one open connection. It returns
     * the result of the last insert or update: a row id for an insert, a row count for an update.
     * A null list returns 0 without opening the database.
     */
    public long addRecentEmails(List<LocalContactBean> list, String sender) {
        long result = 0;
        Cursor cursor = null;
        if (list != null) {
            ContentValues values = null;
            mDatabase = getSQLiteDatabase(0);
            try {
                for (LocalContactBean vo : list) {
                    values = buildAddValues(vo, sender);
                    // Closes the previous contact's lookup cursor before the next query, so only
                    // one cursor stays open.
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Looks up existing rows with the same receiving address and sender to decide
                    // between insert and update.
                    cursor = mDatabase.query(ICEmailTableConfig.EMAIL_RECENT_TABLE_NAME, null,
                            ICEmailTableConfig.EMAIL_RECENT_COLUMN_RECEIVE_EMAIL
                                    + " =? and "
                                    + ICEmailTableConfig.EMAIL_RECENT_COLUMN_SENDER + " =?",
                            new String[]{vo.receiveMail, sender}, null, null,
                            ICEmailTableConfig.EMAIL_RECENT_COLUMN_CREATE_TIME + " desc");
                    // With no match a new row is inserted. Otherwise every matching row is
                    // overwritten with the new values, including a fresh create_time, which moves
                    // the contact to the top of newest-first lists.
                    if (cursor == null || cursor.getCount() == 0) {
                        result = mDatabase.insert(ICEmailTableConfig.EMAIL_RECENT_TABLE_NAME, null, values);
                    } else {
                        result = mDatabase.update(
                                ICEmailTableConfig.EMAIL_RECENT_TABLE_NAME,
                                values,
                                ICEmailTableConfig.EMAIL_RECENT_COLUMN_RECEIVE_EMAIL + " =? and "
                                        + ICEmailTableConfig.EMAIL_RECENT_COLUMN_SENDER + " =?",
                                new String[]{vo.receiveMail, sender});
                    }
                }
            } catch (Exception e) {
                // A failure stops the loop; contacts already written stay written, and result
                // holds the last value reached.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDatabase();
            }

        }

        return result;
    }

    /**
     * Same upsert as addRecentEmails for a single contact. It returns the new row id on insert,
     * the number of updated rows on update, or 0 on any caught exception.
     */
    public long addRecentMail(LocalContactBean vo, String sender) {
        long result = 0;
        Cursor cursor = null;
        // Built outside the try, so a failure here reaches the caller and no connection is opened.
        ContentValues values = buildAddValues(vo, sender);
        try {
            mDatabase = getSQLiteDatabase(0);
            cursor = mDatabase.query(ICEmailTableConfig.EMAIL_RECENT_TABLE_NAME, null,
                    ICEmailTableConfig.EMAIL_RECENT_COLUMN_RECEIVE_EMAIL
                            + " =? and "
                            + ICEmailTableConfig.EMAIL_RECENT_COLUMN_SENDER + " =?",
                    new String[]{vo.receiveMail, sender}, null, null,
                    ICEmailTableConfig.EMAIL_RECENT_COLUMN_CREATE_TIME + " desc");
            if (cursor == null || cursor.getCount() == 0) {
                result = mDatabase.insert(ICEmailTableConfig.EMAIL_RECENT_TABLE_NAME, null, values);
            } else {
                result = mDatabase.update(
                        ICEmailTableConfig.EMAIL_RECENT_TABLE_NAME,
                        values,
                        ICEmailTableConfig.EMAIL_RECENT_COLUMN_RECEIVE_EMAIL + " =? and "
                                + ICEmailTableConfig.EMAIL_RECENT_COLUMN_SENDER + " =?",
                        new String[]{vo.receiveMail, sender});
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return result;
    }

    /**
     * Returns all rows for the sender, or for every sender when sender is null or empty, newest
     * create_time first. On failure it returns the rows read so far, possibly an empty list, never
     * null.
     */
    public List<LocalContactBean> getLocalContactList(String sender) {
        List<LocalContactBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            mDatabase = getSQLiteDatabase(1);
            if (TextUtils.isEmpty(sender)) {
                cursor = mDatabase.query(
                        ICEmailTableConfig.EMAIL_RECENT_TABLE_NAME, null, null, null, null, null,
                        ICEmailTableConfig.EMAIL_RECENT_COLUMN_CREATE_TIME + " desc");
            } else {
                cursor = mDatabase.query(
                        ICEmailTableConfig.EMAIL_RECENT_TABLE_NAME, null,
                        ICEmailTableConfig.EMAIL_RECENT_COLUMN_SENDER + " =?", new String[]{sender},
                        null, null, ICEmailTableConfig.EMAIL_RECENT_COLUMN_CREATE_TIME + " desc");
            }
            if (cursor != null) {
                while(cursor.moveToNext()) {
                    LocalContactBean vo = transformLocalContactCursorToVo(cursor);
                    list.add(vo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return list;
    }

    /**
     * Same query as getLocalContactList, keyed by receiving address. Rows arrive newest first and
     * put replaces earlier keys, so for an address stored under several senders the map keeps the
     * oldest row; for example, rows for one address at times 200 then 100 leave the time-100 row.
     */
    public Map<String, LocalContactBean> getLocalContactMap(String sender) {
        Map<String, LocalContactBean> map = new HashMap<>();
        Cursor cursor = null;
        try {
            mDatabase = getSQLiteDatabase(1);
            if (TextUtils.isEmpty(sender)) {
                cursor = mDatabase.query(
                        ICEmailTableConfig.EMAIL_RECENT_TABLE_NAME, null, null, null, null, null,
                        ICEmailTableConfig.EMAIL_RECENT_COLUMN_CREATE_TIME + " desc");
            } else {
                cursor = mDatabase.query(
                        ICEmailTableConfig.EMAIL_RECENT_TABLE_NAME, null,
                        ICEmailTableConfig.EMAIL_RECENT_COLUMN_SENDER + " =?", new String[]{sender},
                        null, null, ICEmailTableConfig.EMAIL_RECENT_COLUMN_CREATE_TIME + " desc");
            }
            if (cursor != null) {
                while(cursor.moveToNext()) {
                    LocalContactBean vo = transformLocalContactCursorToVo(cursor);
                    map.put(vo.receiveMail, vo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        return map;
    }

    /**
     * Searches recent contacts whose email, name or pinyin contains the text,
     * limited to the given sender when one is set.
     */
    public Cursor getRecentContactsCursor(String sender, String text) {
        Cursor cursor = null;

        try {
            mDatabase = getSQLiteDatabase(1);
            if (TextUtils.isEmpty(sender)) {
                cursor = mDatabase.query(ICEmailTableConfig.EMAIL_RECENT_TABLE_NAME, null,
                        ICEmailTableConfig.EMAIL_RECENT_COLUMN_RECEIVE_EMAIL + " like ? or " + ICEmailTableConfig.EMAIL_RECENT_COLUMN_RECEIVE_NAME + " like ? or " + ICEmailTableConfig.EMAIL_RECENT_COLUMN_RECEIVE_PINYIN + " like ? ",
                        new String[]{"%" + text + "%", "%" + text + "%", "%" + text + "%"},
                        null, null, ICEmailTableConfig.EMAIL_RECENT_COLUMN_CREATE_TIME + " desc");
            } else {
                cursor = mDatabase.query(ICEmailTableConfig.EMAIL_RECENT_TABLE_NAME, null,
                        ICEmailTableConfig.EMAIL_RECENT_COLUMN_SENDER + " =? and (" + ICEmailTableConfig.EMAIL_RECENT_COLUMN_RECEIVE_EMAIL + " like ? or " + ICEmailTableConfig.EMAIL_RECENT_COLUMN_RECEIVE_NAME + " like ? or " + ICEmailTableConfig.EMAIL_RECENT_COLUMN_RECEIVE_PINYIN + " like ? )",
                        new String[]{sender, "%" + text + "%", "%" + text + "%", "%" + text + "%"},
                        null, null, ICEmailTableConfig.EMAIL_RECENT_COLUMN_CREATE_TIME + " desc");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor == null) {
            closeDatabase();
            return null;
        }
        // The cursor reads through the open connection, so it is released when the cursor closes.
        return new CursorWrapper(cursor) {
            // Guards against a second close decrementing the shared counter again.
            private boolean released;

            @Override
            public void close() {
                super.close();
                if (!released) {
                    released = true;
                    closeDatabase();
                }
            }
        };
    }

    /**
     * Builds the row for an upsert, putting only non-empty strings and positive ids, so an update
     * leaves those columns unchanged. An empty name is replaced by the address, both in the row
     * and in vo itself, before the pinyin is derived from it. create_time is always the current
     * time in milliseconds.
     */
    public ContentValues buildAddValues(LocalContactBean vo, String sender) {
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(sender)) {
            values.put(ICEmailTableConfig.EMAIL_RECENT_COLUMN_SENDER, sender);
        }

        if (!TextUtils.isEmpty(vo.receiveName)) {
            values.put(ICEmailTableConfig.EMAIL_RECENT_COLUMN_RECEIVE_NAME, vo.receiveName);
        }else{
            vo.receiveName = vo.receiveMail;
            values.put(ICEmailTableConfig.EMAIL_RECENT_COLUMN_RECEIVE_NAME, vo.receiveMail);
        }
        if (!TextUtils.isEmpty(vo.receiveMail)) {
            values.put(ICEmailTableConfig.EMAIL_RECENT_COLUMN_RECEIVE_EMAIL, vo.receiveMail);
        }
        if (!TextUtils.isEmpty(vo.photoPath)) {
            values.put(ICEmailTableConfig.EMAIL_RECENT_COLUMN_PHOTO_PATH, vo.photoPath);
        }
        if(vo.dataId > 0){
            values.put(ICEmailTableConfig.EMAIL_RECENT_COLUMN_DATA_ID, vo.dataId);
        }
        if(vo.contactid > 0){
            values.put(ICEmailTableConfig.EMAIL_RECENT_COLUMN_CONTACT_ID, vo.contactid);
        }
        if(vo.photoid > 0){
            values.put(ICEmailTableConfig.EMAIL_RECENT_COLUMN_PHOTO_ID, vo.photoid);
        }
        if(vo.nameSouce > 0){
            values.put(ICEmailTableConfig.EMAIL_RECENT_COLUMN_NAME_SOURCE, vo.nameSouce);
        }
        if (vo.type > 0) {
            values.put(ICEmailTableConfig.EMAIL_RECENT_COLUMN_EMAIL_TYPE, vo.type);
        }
        // Stores the pinyin of the final name, which getRecentContactsCursor matches against the
        // search text.
        values.put(ICEmailTableConfig.EMAIL_RECENT_COLUMN_RECEIVE_PINYIN,
                DataUtil.stringToPinYin(vo.receiveName, "", "UPPERCASE"));
        values.put(ICEmailTableConfig.EMAIL_RECENT_COLUMN_CREATE_TIME, System.currentTimeMillis());

        return values;
    }

    /**
     * Maps the current cursor row to a bean, looking up each column by name; id is not read, so it
     * stays 0.
     */
    public LocalContactBean transformLocalContactCursorToVo(Cursor cursor) {
        LocalContactBean vo = new LocalContactBean();
        vo.sender = cursor.getString(cursor
                .getColumnIndex(ICEmailTableConfig.EMAIL_RECENT_COLUMN_SENDER));
        vo.receiveMail = cursor.getString(cursor
                .getColumnIndex(ICEmailTableConfig.EMAIL_RECENT_COLUMN_RECEIVE_EMAIL));
        vo.receiveName = cursor.getString(cursor
                .getColumnIndex(ICEmailTableConfig.EMAIL_RECENT_COLUMN_RECEIVE_NAME));
        vo.pinyin = cursor.getString(cursor
                .getColumnIndex(ICEmailTableConfig.EMAIL_RECENT_COLUMN_RECEIVE_PINYIN));
        vo.photoPath = cursor.getString(cursor
                .getColumnIndex(ICEmailTableConfig.EMAIL_RECENT_COLUMN_PHOTO_PATH));
        vo.createTime = cursor.getLong(cursor
                .getColumnIndex(ICEmailTableConfig.EMAIL_RECENT_COLUMN_CREATE_TIME));
        vo.contactid = cursor.getLong(cursor
                .getColumnIndex(ICEmailTableConfig.EMAIL_RECENT_COLUMN_CONTACT_ID));
        vo.type = cursor.getInt(cursor
                .getColumnIndex(ICEmailTableConfig.EMAIL_RECENT_COLUMN_EMAIL_TYPE));
        vo.dataId = cursor.getInt(cursor
                .getColumnIndex(ICEmailTableConfig.EMAIL_RECENT_COLUMN_DATA_ID));
        vo.nameSouce = cursor.getInt(cursor
                .getColumnIndex(ICEmailTableConfig.EMAIL_RECENT_COLUMN_NAME_SOURCE));
        vo.photoid = cursor.getLong(cursor
                .getColumnIndex(ICEmailTableConfig.EMAIL_RECENT_COLUMN_PHOTO_ID));
        return vo;
    }
}

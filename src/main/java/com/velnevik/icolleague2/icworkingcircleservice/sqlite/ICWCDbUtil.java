/*
 * Runs every read and write on the notice-message table through one process-wide instance that
 * wraps the per-user ICWCDbHelper. Each data method calls getSQLiteDatabase, which raises an open
 * counter, and calls closeDatabase in its finally block, which lowers it and closes the handle
 * only when it drops to zero. The most recently opened handle is kept in mDatabase and shared by
 * all methods. destroy drops the helper and the instance, so the next getInstance builds a new
 * helper that reads the user id again. The query and update methods catch and print failures, then
 * return an empty list, 0 or -1.
 */
package com.velnevik.icolleague2.icworkingcircleservice.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.velnevik.icolleague2.utils.cmp.workingcircle.WCNoticeMsgVo;
import com.velnevik.icolleague2.utils.context.ICContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ICWCDbUtil {

    /**
     * Last handle returned by getSQLiteDatabase; every data method overwrites it, and
     * closeDatabase or destroy closes it.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Created by init or initDBHelper; its database file is fixed by the user id read at
     * construction.
     */
    private ICWCDbHelper mICWCDbHelper;

    /**
     * Must be paired one-to-one with getSQLiteDatabase. Example: two overlapping callers raise the
     * counter to 2; the first close takes it to 1 and leaves the database open, the second takes
     * it to 0 and closes it.
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            try{
                {
                    mDatabase.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * @param type 1 为只读，其他为可写
     */
    public synchronized SQLiteDatabase getSQLiteDatabase(int type) {
        // Covers an instance held across destroy, which leaves its helper null.
        if(mICWCDbHelper == null){
            init();
        }
        // Type 1 uses getReadableDatabase, which normally returns the same writable database and
        // falls back to read-only only when the database cannot be opened for writing.
        if (type == 1) {
            // Counts every handle handed out, so closeDatabase knows when the last user has
            // finished.
            mOpenCounter.incrementAndGet();

            mDatabase = mICWCDbHelper.getReadableDatabase();
        } else {
            mOpenCounter.incrementAndGet();
            mDatabase = mICWCDbHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    private AtomicInteger mOpenCounter = new AtomicInteger();

    private static ICWCDbUtil mInstance;

    /**
     * Creates the instance on first call and also rebuilds its helper if it is missing.
     */
    public static synchronized ICWCDbUtil getInstance() {
        if (null == mInstance) {
            mInstance = new ICWCDbUtil();
        }
        if(mInstance.getmICWCDbHelper() == null){
            mInstance.init();
        }
        return mInstance;
    }

    /**
     * Closes the current handle whatever the open counter says, then clears the helper and the
     * static instance.
     */
    public void destroy(){
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
        mICWCDbHelper = null;
        mInstance = null;
    }

    private ICWCDbHelper getmICWCDbHelper() {
        return mICWCDbHelper;
    }

    private ICWCDbUtil() {

    }

    /**
     * Always replaces the helper, unlike initDBHelper, which keeps an existing one.
     */
    private synchronized void init(){
        mICWCDbHelper = new ICWCDbHelper(ICContext.getInstance().getAndroidContext());
    }

    public synchronized void initDBHelper(){
        if (null == mICWCDbHelper) {
            mICWCDbHelper = new ICWCDbHelper(ICContext.getInstance().getAndroidContext());
        }
    }

    /**
     * 清空后插入一组工作圈消息
     */
    public long insertWCNoticeMessages(List<WCNoticeMsgVo> arrys) {
        // Set only after beginTransaction succeeds, so the finally block never calls
        // endTransaction without an open transaction.
        boolean inTransaction = false;
        try {
            mDatabase = getSQLiteDatabase(0);
            mDatabase.beginTransaction();
            inTransaction = true;
            // The delete runs inside the transaction, so the new list replaces the whole table; if
            // the transaction is not marked successful, this delete is rolled back as well.
            mDatabase.execSQL("delete from " + ICWCNoticeMsgTableConfig.TABLE_NAME);
            // A null or empty list still commits, at 182, which leaves the table empty.
            if (null != arrys && arrys.size() > 0) {
                SQLiteStatement statement = null;
                try {
                    // Compiled once and rebound for each row. _id is autoincremented, and
                    // message_create_time is not listed, so it stays NULL for rows written here.
                    statement = mDatabase.compileStatement("insert into "
                            + ICWCNoticeMsgTableConfig.TABLE_NAME
                            + " ( " + ICWCNoticeMsgTableConfig.COLUMN_MSG_ID
                            + " , " + ICWCNoticeMsgTableConfig.COLUMN_WC_ID
                            + "," + ICWCNoticeMsgTableConfig.COLUMN_TYPE
                            + " , " + ICWCNoticeMsgTableConfig.COLUMN_TITLE
                            + "," + ICWCNoticeMsgTableConfig.COLUMN_CONTENT
                            + " , " + ICWCNoticeMsgTableConfig.COLUMN_WCNAME
                            + " , " + ICWCNoticeMsgTableConfig.COLUMN_TIME
                            + "," + ICWCNoticeMsgTableConfig.COLUMN_USERID
                            + " , " + ICWCNoticeMsgTableConfig.COLUMN_READ
                            + "," + ICWCNoticeMsgTableConfig.COLUMN_VERIFY
                            + "," + ICWCNoticeMsgTableConfig.COLUMN_MESSAGE_ID
                            + ") values(?,?,?,?,?,?,?,?,?,?,?)");
                    WCNoticeMsgVo bean;
                    for (int i = 0; i < arrys.size(); i++) {
                        bean = arrys.get(i);
                        statement.bindLong(1, bean.msgId);
                        statement.bindLong(2, bean.wcId);
                        // Null strings become "" because SQLiteStatement.bindString rejects null.
                        statement.bindString(3, null == bean.type ? "" : bean.type);
                        statement.bindString(4, null == bean.title ? "" : bean.title);
                        statement.bindString(5, null == bean.content ? "" : bean.content);
                        statement.bindString(6, null == bean.wcName ? "" : bean.wcName);
                        statement.bindLong(7, bean.date);
                        statement.bindLong(8, bean.createBy);
                        statement.bindLong(9, bean.read);
                        statement.bindLong(10, bean.verify);
                        statement.bindString(11, bean.messageId);
                        statement.executeInsert();
                    }
                    // Reached only after every row is inserted; a SQLException on any row skips
                    // it, so endTransaction rolls back the delete and the earlier inserts.
                    mDatabase.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (null != statement) {
                        statement.close();
                    }
                }
            } else {
                mDatabase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The transaction is ended before closeDatabase lowers the open counter.
            if (inTransaction) {
                mDatabase.endTransaction();
            }
            closeDatabase();
        }
        // Returns -1 whether the rows were stored or not.
        return -1;
    }

    /**
     * 增加一个信息（message_id 已存在时不重复插入）
     *
     * @return 未读消息数
     */
    public int addWCNoticeMessage(WCNoticeMsgVo vo) {
        ContentValues values = buildAddValues(vo);
        Cursor cursor = null;
        try {
            mDatabase = getSQLiteDatabase(0);
            // Checks for an existing row with the same message_id; if one exists, nothing is
            // inserted or updated.
            cursor = mDatabase.query(ICWCNoticeMsgTableConfig.TABLE_NAME, null, ICWCNoticeMsgTableConfig.COLUMN_MESSAGE_ID + " =?",
                    new String[]{vo.messageId}, null, null, ICWCNoticeMsgTableConfig.COLUMN_TIME + " desc");
            if(cursor == null || cursor.getCount() == 0){
                mDatabase.insert(ICWCNoticeMsgTableConfig.TABLE_NAME, null, values);
            }
            if (cursor != null) {
                cursor.close();
            }
            // Counts unread rows (read = 0) over the whole table after the insert. Example: two
            // unread rows already stored plus a new unread one returns 3.
            cursor = mDatabase.query(ICWCNoticeMsgTableConfig.TABLE_NAME,null," " + ICWCNoticeMsgTableConfig.COLUMN_READ + " = ?",new String[]{"0"},null,null,null);
            return cursor == null ?  0 : cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
            closeDatabase();
        }
        // Reached only when an exception was caught.
        return 0;
    }

    /**
     * 查询最新的一条消息
     */
    public List<WCNoticeMsgVo> getWCNoticeMsgs() {
        List<WCNoticeMsgVo> result = new ArrayList<WCNoticeMsgVo>();
        try {
            mDatabase = getSQLiteDatabase(1);
            Cursor cursor = mDatabase.query(ICWCNoticeMsgTableConfig.TABLE_NAME, null,
                    null, null, null,
                    null, ICWCNoticeMsgTableConfig.COLUMN_TIME + " desc");
            WCNoticeMsgVo msgVo = null;
            // Only the first row, the one with the highest create_time, is added, so the list
            // holds at most one message; an empty table gives an empty list.
            if (cursor.moveToNext()) {
                msgVo = transformWCNoticeMsgCursorToVo(cursor);
                result.add(msgVo);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * 查询WCNoticeMsgDB 第一页
     */
    public List<WCNoticeMsgVo> queryWCNoticeMsgVoFirstPage(int pageSize) {
        List<WCNoticeMsgVo> result = new ArrayList<WCNoticeMsgVo>();
        try {
            mDatabase = getSQLiteDatabase(1);
            Cursor cursor = mDatabase.query(ICWCNoticeMsgTableConfig.TABLE_NAME, null,
                    null, null, null,
                    null, ICWCNoticeMsgTableConfig.COLUMN_TIME + " desc",""+pageSize);
            WCNoticeMsgVo msgVo = null;
            if(null != cursor && cursor.getCount() > 0 ) {
                while (cursor.moveToNext()) {
                    msgVo = transformWCNoticeMsgCursorToVo(cursor);
                    result.add(msgVo);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * 分页查询WCNoticeMsgDB
     * @param lastTime 表示上次查询到本组最后一条底部的的时间戳
     */
    public List<WCNoticeMsgVo> queryWCNoticeMsgVoByPage(long lastTime,int pageSize) {
        List<WCNoticeMsgVo> result = new ArrayList<WCNoticeMsgVo>();
        try {
            mDatabase = getSQLiteDatabase(1);
            // Strictly earlier than lastTime, so the row at lastTime, normally the last one on the
            // previous page, is not repeated.
            Cursor cursor = mDatabase.query(ICWCNoticeMsgTableConfig.TABLE_NAME, null,
                    ICWCNoticeMsgTableConfig.COLUMN_TIME + " < ? ", new String[]{""+lastTime},null,
                    null, ICWCNoticeMsgTableConfig.COLUMN_TIME + " desc",""+pageSize);
            WCNoticeMsgVo msgVo = null;
            if(null != cursor && cursor.getCount() > 0 ) {
                while (cursor.moveToNext()) {
                    msgVo = transformWCNoticeMsgCursorToVo(cursor);
                    result.add(msgVo);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * 查询最新一条消息的时间戳
     */
    public long queryLastMessageTime(){
        long res = 0L;
        try {
            mDatabase = getSQLiteDatabase(1);
            Cursor cursor = mDatabase.query(ICWCNoticeMsgTableConfig.TABLE_NAME, null,
                    null, null, null,
                    null, ICWCNoticeMsgTableConfig.COLUMN_TIME + " desc", "1");
            if(null != cursor && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Index 7 is create_time in the SQL_CREATE column order; res stays 0 when the
                    // table is empty.
                    res = cursor.getLong(7);
                    break;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return res;
    }

    /**
     * 返回增加参数
     */
    public ContentValues buildAddValues(WCNoticeMsgVo vo) {
        ContentValues values = new ContentValues();
        values.put(ICWCNoticeMsgTableConfig.COLUMN_MSG_ID, vo.msgId);
        values.put(ICWCNoticeMsgTableConfig.COLUMN_WC_ID, vo.wcId);
        // Records the local insert time, separate from create_time, which takes the message's own
        // date.
        values.put(ICWCNoticeMsgTableConfig.COLUMN_MESSAGE_CREATE_TIME, System.currentTimeMillis());
        // Empty or null strings are left out, so those columns stay NULL for this row.
        if (!TextUtils.isEmpty(vo.type)) {
            values.put(ICWCNoticeMsgTableConfig.COLUMN_TYPE, vo.type);
        }
        if (!TextUtils.isEmpty(vo.messageId)) {
            values.put(ICWCNoticeMsgTableConfig.COLUMN_MESSAGE_ID, vo.messageId);
        }
        if (!TextUtils.isEmpty(vo.title)) {
            values.put(ICWCNoticeMsgTableConfig.COLUMN_TITLE, vo.title);
        }
        if (!TextUtils.isEmpty(vo.wcName)) {
            values.put(ICWCNoticeMsgTableConfig.COLUMN_WCNAME, vo.wcName);
        }
        if (!TextUtils.isEmpty(vo.content)) {
            values.put(ICWCNoticeMsgTableConfig.COLUMN_CONTENT, vo.content);
        }
        values.put(ICWCNoticeMsgTableConfig.COLUMN_TIME, vo.date);
        // A createBy of 0 or less leaves user_id NULL, so updateWCMsgVerify never matches that
        // row.
        if (vo.createBy > 0) {
            values.put(ICWCNoticeMsgTableConfig.COLUMN_USERID, vo.createBy);
        }
        values.put(ICWCNoticeMsgTableConfig.COLUMN_READ, vo.read);
        values.put(ICWCNoticeMsgTableConfig.COLUMN_VERIFY, vo.verify);
        return values;
    }

    /**
     * 将所有消息设为已读
     */
    public long updateWCMsgStatus() {
        long result = 0;
        ContentValues values = new ContentValues();
        values.put(ICWCNoticeMsgTableConfig.COLUMN_READ, 1);
        try {
            mDatabase = getSQLiteDatabase(0);
            // A null where clause updates every row; the result is the number of rows changed.
            result = mDatabase.update(ICWCNoticeMsgTableConfig.TABLE_NAME, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * 将指定工作圈和用户的消息标记为已审核
     */
    public long updateWCMsgVerify(long wcid, int userId) {
        long result = 0;
        ContentValues values = new ContentValues();
        values.put(ICWCNoticeMsgTableConfig.COLUMN_VERIFY, 1);
        try {
            mDatabase = getSQLiteDatabase(0);
            // Both ids are passed as strings; SQLite applies the columns' INTEGER affinity when
            // comparing them.
            result = mDatabase.update(ICWCNoticeMsgTableConfig.TABLE_NAME
                    ,values,ICWCNoticeMsgTableConfig.COLUMN_WC_ID + " = ? and " + ICWCNoticeMsgTableConfig.COLUMN_USERID + " = ? ",
                    new String[]{wcid+"",userId+""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * 将cursor转换为vo
     */
    public WCNoticeMsgVo transformWCNoticeMsgCursorToVo(Cursor cursor) {
        // Reads columns by index, which only works because query was given null columns and
        // returns them in SQL_CREATE order; index 12, message_create_time, is not read.
        WCNoticeMsgVo vo = new WCNoticeMsgVo();
        vo.id = cursor.getInt(0);
        vo.msgId = cursor.getLong(1);
        // wc_id is bound as a long on insert but read back as an int.
        vo.wcId = cursor.getInt(2);
        vo.type = cursor.getString(3);
        vo.title = cursor.getString(4);
        vo.content = cursor.getString(5);
        vo.wcName = cursor.getString(6);
        vo.date = cursor.getLong(7);
        vo.createBy = cursor.getInt(8);
        vo.read = cursor.getInt(9);
        vo.verify = cursor.getInt(10);
        vo.messageId = cursor.getString(11);
        return vo;
    }

}

/*
 * Opens a per-user SQLite message database through SQLiteOpenHelper. Table creation and schema
 * upgrades are delegated to ORMOpenHelper. isDatabaseExists checks for the database file on disk,
 * using the current user id to form the file name.
 */
package com.velnevik.icolleague2.cmp.message.service.sqlite3;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.context.ICContext;

import java.io.File;

/**
 * create datbase and tables when database is not exists
 */
public class MessageDBOpenHelper extends SQLiteOpenHelper {

    /**
     * sqlite db name
     */
    public static final String MESSAGE_DB_NAME = "message_cmp_sqlite.db";
    /**
     * message table name
     */
    public static final String MESSAGE_TBL = "messagetbl";
    /**
     * attachment table name
     */
    public static final String ATTACH_TBL = "attachtbl";
    /**
     * message history table name
     */
    public static final String MESSAGE_HISTORY_TBL = "message_history_tbl";
    /**
     * chatroom table name
     */
    public static final String CHAT_ROOM_TBL = "chatroomtbl";
    /**
     * chatmember table name
     */
    public static final String CHATMEMBER_TBL = "chatmembertbl";

    public static final int VERSION = 9; //当改动表的时候，需要upgrade，此version+1

    public MessageDBOpenHelper(Context context, String dbName) {
        // The file name is the given prefix plus "_message_cmp_sqlite.db", so the prefix "u1"
        // opens "u1_message_cmp_sqlite.db".
        super(context, dbName + "_" + MESSAGE_DB_NAME, null, VERSION);
    }

    public MessageDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                               int version) {
        // Passes the name through unchanged, with no per-user prefix added.
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ORMOpenHelper.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table name from TableOpenHelper is handed over with both versions.
        // SQLiteOpenHelper calls this only when the stored version is lower than VERSION.
        ORMOpenHelper.upgradeTables(db, TableOpenHelper.getTableNames(), oldVersion, newVersion);
    }

    /**
     * 判断数据库是否存在，方法为判断数据库文件是否存在
     *
     * @return
     */
    public static boolean isDatabaseExists() {
        String userId = CacheUtil.getInstance().getUserId();
        Context context = ICContext.getInstance().getAndroidContext();
        boolean exists = false;
        // A missing user id or context returns false without touching the disk.
        if (!TextUtils.isEmpty(userId) && context != null) {
            // Builds the same name the two-argument constructor uses, so the check finds the file
            // only when that constructor was given the user id as its prefix.
            File databaseFile = context.getDatabasePath(userId + "_" + MESSAGE_DB_NAME);
            if (databaseFile != null) {
                exists = databaseFile.exists();
            }
        }
        return exists;
    }
}

/*
 * Opens a per-user SQLite database whose file name prefixes the cached working-circle user id to
 * "wc_sqlite.db", and creates the one notice-message table defined in ICWCNoticeMsgTableConfig. On
 * a version upgrade the table is dropped and recreated, so every stored row is lost.
 */
package com.velnevik.icolleague2.icworkingcircleservice.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;

/**
 * 工作圈通知消息数据库，每个用户一个库
 */
public class ICWCDbHelper extends SQLiteOpenHelper {

    public static final int VERSION = 3;
    public static final String WC_DB_NAME = "wc_sqlite.db";

    public ICWCDbHelper(Context context) {
        // The user id is read once, here, so this helper keeps pointing at that user's file even
        // if the cached id changes later.
        super(context, WCCacheUtil.getInstance().getWcUserId() +"_"+ WC_DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // No migration is attempted: the table is dropped and rebuilt empty.
        sqLiteDatabase.execSQL(ICWCNoticeMsgTableConfig.SQL_DROP);
        onCreate(sqLiteDatabase);
    }

    private void createTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(ICWCNoticeMsgTableConfig.SQL_CREATE);
    }

}

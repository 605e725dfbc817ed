/*
 * Opens and maintains the SQLite database of recent email recipients, with a separate database
 * file for each user id read from CacheUtil. On first creation it runs the table's create
 * statement. On a version change it renames each listed table to a temp_ copy, recreates the
 * schema, copies rows back using the old table's column list, then drops the copies, all inside
 * one transaction. resetAllTable drops and recreates the table, which empties it.
 */
package com.android.ex.chips;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnevik.icolleague2.utils.CacheUtil;

/**
 * Helper for the recent email database, one database file per user
 */
public class ICEmailDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the framework call onUpgrade with the old and new values.
     */
    public static final int VERSION = 1;
    public static final String DB_NAME = "icemail_sqlite.db";


    public ICEmailDbHelper(Context context) {
        // The file name is the user id, an underscore, then DB_NAME, so each user id opens its own
        // database; the user id is read when the helper is constructed.
        super(context, CacheUtil.getInstance().getUserId() + "_" + DB_NAME, null,  VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        backUpData(db, oldVersion, newVersion);
    }

    private void createTable(SQLiteDatabase db) {
        db.execSQL(ICEmailTableConfig.SQL_CREATE_EMAIL_RECENT_TABLE);
    }

    public void dropAllTable(SQLiteDatabase db) {
        db.execSQL(ICEmailTableConfig.EMAIL_RECENT_SQL_DROP);
    }

    public void resetAllTable(SQLiteDatabase db) {
        dropAllTable(db);
        createTable(db);
    }

    /**
     * 备份表，从旧表复制数据到新表，升级时用
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    private void backUpData(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // All three loops run in one transaction. If any step throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back, so the original tables stay in place.
            db.beginTransaction();

            String[] tableNames = getTableNames(oldVersion, newVersion);

            String tempTableName;
            for (String tableName : tableNames) {
                tempTableName = "temp_" + tableName;
                db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempTableName);
            }

            // Runs after the renames so that create table if not exists builds fresh tables
            // instead of finding the old ones.
            createTable(db);

            String columnNames;
            for (String tableName : tableNames) {
                tempTableName = "temp_" + tableName;
                // Columns are read from the old copy, so only columns that already existed are
                // copied and any new column gets its default; for example, old columns _id and
                // sender give INSERT INTO t (_id,sender) SELECT _id,sender FROM temp_t.
                columnNames = getColumnNames(db, tempTableName);
                db.execSQL("INSERT INTO " + tableName + " (" + columnNames + ")  SELECT "
                        + columnNames + " FROM " + tempTableName);
            }

            for (String tableName : tableNames) {
                tempTableName = "temp_" + tableName;
                db.execSQL("DROP TABLE IF EXISTS " + tempTableName);
            }

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 获取需要升级的表的名字，同时需要升级的表存入新建表的命令
     * @param oldVersion
     * @param newVersion
     * @return
     */
    private String[] getTableNames(int oldVersion, int newVersion) {
        // Every version change upgrades the same single table; the version arguments are not
        // consulted.
        return new String[]{
                ICEmailTableConfig.EMAIL_RECENT_TABLE_NAME
        };
    }

    /**
     * 获取特定表的所有字段
     * @param db
     * @param tableName
     * @return
     */
    public static String getColumnNames(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        StringBuffer buffer = null;
        try {
            buffer = new StringBuffer();
            cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            if (cursor != null) {

                int indexName = cursor.getColumnIndex("name");

                if (-1 == indexName) {
                    return null;
                }
                String name = null;
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    // Each name gets a trailing comma and the last comma is removed before
                    // returning, so a, b, becomes a,b.
                    name = cursor.getString(indexName) + ",";
                    buffer.append(name);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return buffer.deleteCharAt(buffer.length() - 1).toString();
    }

}

/*
 * Names the recent email table and its columns and holds the SQL that creates and drops it;
 * ICEmailDbHelper runs both statements, and ICEmailDbUtil builds its queries from the column
 * names.
 */
package com.android.ex.chips;

public class ICEmailTableConfig {

    public static final String EMAIL_RECENT_TABLE_NAME = "ic_recent_email";
    public static final String EMAIL_RECENT_COLUMN_ID = "_id";
    public static final String EMAIL_RECENT_COLUMN_SENDER = "sender";
    public static final String EMAIL_RECENT_COLUMN_RECEIVE_EMAIL = "receive_email";
    public static final String EMAIL_RECENT_COLUMN_RECEIVE_NAME = "receive_name";
    public static final String EMAIL_RECENT_COLUMN_PHOTO_PATH = "photo_path";
    public static final String EMAIL_RECENT_COLUMN_RECEIVE_PINYIN = "receive_pinyin";
    public static final String EMAIL_RECENT_COLUMN_EMAIL_TYPE = "email_type";
    public static final String EMAIL_RECENT_COLUMN_DATA_ID = "data_id";
    public static final String EMAIL_RECENT_COLUMN_NAME_SOURCE = "name_source";
    public static final String EMAIL_RECENT_COLUMN_CONTACT_ID = "contact_id";
    public static final String EMAIL_RECENT_COLUMN_PHOTO_ID = "photo_id";
    public static final String EMAIL_RECENT_COLUMN_CREATE_TIME = "create_time";

    /**
     * if not exists makes this a no-op when the table is present, which is why the upgrade renames
     * the old table first. _id autoincrements, and create_time holds the System.currentTimeMillis
     * value written by ICEmailDbUtil.
     */
    public static final String SQL_CREATE_EMAIL_RECENT_TABLE = "create table if not exists "
            + EMAIL_RECENT_TABLE_NAME + "(" + EMAIL_RECENT_COLUMN_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + EMAIL_RECENT_COLUMN_SENDER
            + " text," + EMAIL_RECENT_COLUMN_RECEIVE_EMAIL + " text,"
            + EMAIL_RECENT_COLUMN_RECEIVE_NAME + " text,"
            + EMAIL_RECENT_COLUMN_PHOTO_PATH + " text,"
            + EMAIL_RECENT_COLUMN_RECEIVE_PINYIN + " text,"
            + EMAIL_RECENT_COLUMN_EMAIL_TYPE + " long,"
            + EMAIL_RECENT_COLUMN_DATA_ID + " long,"
            + EMAIL_RECENT_COLUMN_NAME_SOURCE + " long,"
            + EMAIL_RECENT_COLUMN_CONTACT_ID + " long,"
            + EMAIL_RECENT_COLUMN_PHOTO_ID + " long,"
            + EMAIL_RECENT_COLUMN_CREATE_TIME + " long" + ")";

    /**
     * IF EXISTS lets resetAllTable run even when the table is missing.
     */
    public static final String EMAIL_RECENT_SQL_DROP = "DROP TABLE IF EXISTS "
            + EMAIL_RECENT_TABLE_NAME + "";



}

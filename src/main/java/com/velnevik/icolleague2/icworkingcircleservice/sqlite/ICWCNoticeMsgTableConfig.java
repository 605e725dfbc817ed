/*
 * Defines the notice-message table name, its column names and the create and drop SQL;
 * ICWCDbHelper uses the SQL to build the schema, and ICWCDbUtil uses the names in its queries.
 */
package com.velnevik.icolleague2.icworkingcircleservice.sqlite;

public class ICWCNoticeMsgTableConfig {

    public static final String TABLE_NAME = "wc_notice_msg_info";
    /**
     * Autoincrement key, read back as column index 0.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_MSG_ID = "msg_id";
    public static final String COLUMN_WC_ID = "wc_id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_MESSAGE_ID = "message_id";
    /**
     * Filled only by ICWCDbUtil.buildAddValues with the local insert time; the bulk insert leaves
     * it NULL.
     */
    public static final String COLUMN_MESSAGE_CREATE_TIME = "message_create_time";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_WCNAME = "wc_name";
    public static final String COLUMN_TIME = "create_time";
    public static final String COLUMN_USERID = "user_id";
    public static final String COLUMN_READ = "read";
    public static final String COLUMN_VERIFY = "has_verify";

    /**
     * Column order here fixes the cursor indexes used by ICWCDbUtil, so adding a column anywhere
     * but at the end shifts those reads. "long" is not a SQLite type name; under SQLite's affinity
     * rules, columns declared with it get NUMERIC affinity.
     */
    public static final String SQL_CREATE = "create table if not exists " + TABLE_NAME + "(" +
            COLUMN_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"+
            ICWCNoticeMsgTableConfig.COLUMN_MSG_ID + " long,"+
            ICWCNoticeMsgTableConfig.COLUMN_WC_ID + " integer,"+
            ICWCNoticeMsgTableConfig.COLUMN_TYPE + " text,"+
            ICWCNoticeMsgTableConfig.COLUMN_TITLE + " text,"+
            ICWCNoticeMsgTableConfig.COLUMN_CONTENT + " text,"+
            ICWCNoticeMsgTableConfig.COLUMN_WCNAME + " text,"+
            ICWCNoticeMsgTableConfig.COLUMN_TIME + " text,"+
            ICWCNoticeMsgTableConfig.COLUMN_USERID + " integer,"+
            ICWCNoticeMsgTableConfig.COLUMN_READ + " integer,"+
            ICWCNoticeMsgTableConfig.COLUMN_VERIFY + " integer," +
            ICWCNoticeMsgTableConfig.COLUMN_MESSAGE_ID + " text,"+
            ICWCNoticeMsgTableConfig.COLUMN_MESSAGE_CREATE_TIME + " long"+
            ")";

    /**
     * Run by ICWCDbHelper.onUpgrade before the table is created again.
     */
    public static final String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
}

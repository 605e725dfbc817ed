/*
 * Holds static SQL for the app-store database: createTables makes the message, app info, module
 * and category tables; createTriggers links message rows to app rows; and upgradeTables drops all
 * four tables. Every statement runs directly on the database it is given.
 */
package com.velnevik.icolleague2.cmp.appstore.service.sqlite;

import android.database.sqlite.SQLiteDatabase;

public class ORMOpenHelper {

    public static void createTables(SQLiteDatabase mSQLtie) {
        mSQLtie.execSQL("create table if not exists messagetbl(message_id text primary key,message_title text,message_content text,app_code text,app_name text,module_code text,module_name text,notice_count int,is_visible int,is_read int,send_time long,detail_id text)");
        // The composite key (app_code, type) lets one app code appear once for each type.
        mSQLtie.execSQL("create table if not exists appinfotbl(app_code text,app_name text,app_type_name text,version_code int,version_name text,install_url text,icon_url text,module_ID text,module_code text,module_NAME text,module_icon text,size long,publish_time text,type int,is_push int,has_red_dot int,latest_msg text,is_concerned int,PRIMARY KEY(app_code,type))");
        mSQLtie.execSQL(ModuleTableConfig.SQL_CREATE);
        mSQLtie.execSQL("create table if not exists apptype(name text primary key,icon_url text,remark text)");
    }

    public static void createTriggers(SQLiteDatabase db) {
        // After a message is deleted, and only if it was its app's latest_msg, the newest
        // remaining message by send_time takes its place. If none remains, the subquery yields
        // NULL.
        db.execSQL(" create trigger if not exists msg_delete_trigger after delete on messagetbl begin update appinfotbl set latest_msg = (select message_id from messagetbl where app_code=appinfotbl.[app_code] order by send_time desc limit 1) where app_code = old.app_code and latest_msg = old.message_id; end");
        // Setting is_concerned to 1 makes every message of that app visible. The trigger fires
        // only on UPDATE, and values other than 0 or 1 fire neither trigger.
        db.execSQL("create trigger if not exists app_update_concerned_1_trigger before update of is_concerned on appinfotbl when new.is_concerned = 1 begin  update messagetbl set is_visible = 1 where app_code = old.app_code; end");
        // Setting is_concerned to 0 hides every message of that app.
        db.execSQL("create trigger if not exists app_update_concerned_0_trigger before update of is_concerned on appinfotbl when new.is_concerned = 0 begin  update messagetbl set is_visible = 0 where app_code = old.app_code; end");
    }

    /**
     * All data is lost, and createTables must run afterwards for the tables to exist again.
     */
    public static void upgradeTables(SQLiteDatabase mSQLtie) {
        mSQLtie.execSQL("DROP TABLE IF EXISTS messagetbl");
        mSQLtie.execSQL("DROP TABLE IF EXISTS appinfotbl");
        mSQLtie.execSQL("DROP TABLE IF EXISTS " + ModuleTableConfig.TABLE_NAME);
        mSQLtie.execSQL("DROP TABLE IF EXISTS apptype");
    }
}

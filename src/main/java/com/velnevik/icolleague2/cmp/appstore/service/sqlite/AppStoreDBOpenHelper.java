/*
 * Opens and versions the SQLite database for the app store. Table and trigger creation is
 * delegated to ORMOpenHelper.
 */
package com.velnevik.icolleague2.cmp.appstore.service.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AppStoreDBOpenHelper extends SQLiteOpenHelper{

    public static final int VERSION = 5;

    public static final String APPSTORE_DB_NAME = "appstore_sqlite.db";

    public AppStoreDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public AppStoreDBOpenHelper(Context context,String className) {
        // The file name is prefixed with the given class name. For example, "Foo" gives
        // Foo_appstore_sqlite.db, so each caller name gets its own database file.
        super(context, className+"_"+APPSTORE_DB_NAME, null, VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("icolleague2.TAG", "DBOpenHelper->onCreate()::"+APPSTORE_DB_NAME);
        ORMOpenHelper.createTables(db);
        ORMOpenHelper.createTriggers(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("icolleague2.TAG", "DBOpenHelper->onUpgrade()::"+APPSTORE_DB_NAME);
        ORMOpenHelper.upgradeTables(db);
        // After the upgrade step, onCreate runs again, so table and trigger creation happens on
        // every version bump as well as on first creation.
        onCreate(db);
    }

}

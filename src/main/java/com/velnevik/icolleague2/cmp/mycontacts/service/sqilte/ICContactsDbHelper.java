/*
 * Opens a per-user SQLite database that holds one table of public accounts. The file name joins
 * the cached user id to a fixed name. Schema changes are handled by dropping and recreating that
 * table.
 */
package com.velnevik.icolleague2.cmp.mycontacts.service.sqilte;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnevik.icolleague2.utils.CacheUtil;

public class ICContactsDbHelper extends SQLiteOpenHelper {

    public static final int VERSION = 1;
    public static final String CONTACTS_DB_NAME = "contacts_sqlite.db";

    public ICContactsDbHelper(Context context) {
        // The user id is read once here; for user id 42 the file is 42_contacts_sqlite.db.
        super(context, CacheUtil.getInstance().getUserId()+"_"+ CONTACTS_DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when VERSION is raised above the stored version, and every stored row is lost.
        db.execSQL("DROP TABLE IF EXISTS " + "contacts_public_account");
        onCreate(db);
    }

    private void createTable(SQLiteDatabase db) {
        String publicAccountSql = "create table if not exists " + "contacts_public_account" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "public_account_id text," +
                "name text," +
                "pic text," +
                "orderType text," +
                "classId text," +
                "isAllowInteract text)";

        db.execSQL(publicAccountSql);


    }
}

/*
 * Creates the SQLite database "lock.db" at version 1 with one table, locktbl, whose column names
 * match those LockDBHelper sends: pattern_id as the primary key, pattern_password and is_open.
 * onUpgrade only logs the versions, so raising VESION leaves the existing schema untouched.
 */
package com.velnevik.ui.pattern;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LockDBOpenHelper extends SQLiteOpenHelper {

	public static final String DBNAME = "lock.db";
	public static final int VESION = 1;
	public static final String LOCK_TBL = "locktbl";

	public LockDBOpenHelper(Context context) {
		super(context, DBNAME, null, VESION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// "if not exists" keeps a repeated create from failing on an existing table, and the
		// primary key makes SQLite reject a second row with the same pattern_id.
		db.execSQL("create table if not exists "+LOCK_TBL+"( " + "pattern_id text primary key , " + " pattern_password text , " + " is_open integer )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("info", "【oldVersion】:" + oldVersion + "<------>" + "【newVersion】:" + newVersion);
	}
}

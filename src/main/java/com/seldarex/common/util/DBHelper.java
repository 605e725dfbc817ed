/*
 * Opens the SDK's SQLite file at schema version 1. It creates the virus base table on first open
 * and again on any upgrade, where the if-not-exists clause leaves an existing table as it is.
 * select, insert and update are synchronized on the one helper, so calls from several threads run
 * one at a time against the same database.
 */
package com.seldarex.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's own database (file seldarex_sdk.db): the virus base table
 * Tbl_VirusBaseInfo(strAppPackage, uidVirusID, iVirusType, strFeatureCode).
 */
public class DBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "seldarex_sdk.db";
	public static final int VERSION = 1;

	/**
	 * uidVirusID is the primary key, so inserting a row whose id already exists fails and insert
	 * returns -1.
	 */
	private static final String SQL_CREATE_VIRUS = "create table if not exists Tbl_VirusBaseInfo("
			+ "strAppPackage text, uidVirusID text primary key, iVirusType text, strFeatureCode text)";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_VIRUS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(SQL_CREATE_VIRUS);
	}

	/**
	 * Rows of the query, each a map from column name (its alias) to the value's text.
	 */
	public synchronized List<Map<String, String>> select(String sql, String[] args) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// args fill the ? placeholders in order; the cursor is closed in the finally block even
		// when reading throws.
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		try {
			String[] names = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (int i = 0; i < names.length; i++) {
					// getString gives text for each column type and null for a NULL value. When
					// two columns share a name, the map keeps the later one's value.
					row.put(names[i], cursor.getString(i));
				}
				rows.add(row);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	public synchronized long insert(String table, String nullColumnHack, ContentValues values) {
		return getWritableDatabase().insert(table, nullColumnHack, values);
	}

	public synchronized int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}
}

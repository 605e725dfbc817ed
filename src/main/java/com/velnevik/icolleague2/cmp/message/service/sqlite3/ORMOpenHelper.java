/*
 * Creates the message-service SQLite tables from the statements in TableOpenHelper and moves
 * existing data across when the schema changes. upgradeTables runs inside one transaction: from
 * old version 9 or later it renames each listed table to temp_<name>, calls createTables, copies
 * the rows back using the temp table's column list from getColumnNames, and drops the temp tables.
 * Any exception is printed and swallowed, so setTransactionSuccessful is skipped and
 * endTransaction rolls back every step.
 */
package com.velnevik.icolleague2.cmp.message.service.sqlite3;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ORMOpenHelper {
	
	/**
	 * Each statement is create table if not exists, so a table that already exists keeps its
	 * schema and rows.
	 */
	public static void createTables(SQLiteDatabase db) {
		Log.i("testLog", "createTables 创建了数据库表");
		db.execSQL(TableOpenHelper.MESSAGE_TBL_SQL);
		db.execSQL(TableOpenHelper.ATTACH_TBL_SQL);
		db.execSQL(TableOpenHelper.CHATROOM_TBL_SQL);
		db.execSQL(TableOpenHelper.CHATMEMBER_TBL_SQL);
		db.execSQL(TableOpenHelper.MESSAGE_HISTORY_TBL_SQL);
	}

	public static void upgradeTables(SQLiteDatabase db, String[] tableNames, int oldVersion, int newVersion) {
		try {
			db.beginTransaction();
			// Below version 9 no rows are copied: only leftover temp_ tables are dropped before
			// createTables runs.
			if (oldVersion >= 9) {
				/*1、重命名所有表名前加temp*/
				for (String tableName : tableNames) {
					String tempTableName = "temp_" + tableName;
					db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempTableName);
				}
				/*2、重新创建表*/
				createTables(db);
				/*3、将旧数据插入新表*/
				for (String tableName : tableNames) {
					String tempTableName = "temp_" + tableName;
					String columnName = getColumnNames(db, tempTableName);
					// The column list is read from the old table, so every old column must also
					// exist in the new one; e.g. old columns a,b give INSERT INTO t (a,b) SELECT
					// a,b FROM temp_t, and a missing column throws and rolls back the whole
					// upgrade.
					db.execSQL("INSERT INTO " + tableName + " (" + columnName + ") " + " SELECT " + columnName + " FROM " + tempTableName);
				}
				/*4、删除所有temp开头的表*/
		        for (String tableName : tableNames) {
		        	String tempTableName = "temp_" + tableName;
		            db.execSQL("DROP TABLE IF EXISTS " + tempTableName);
		        }
			} else {
				/*4、删除所有temp开头的表*/
		        for (String tableName : tableNames) {
		        	String tempTableName = "temp_" + tableName;
		            db.execSQL("DROP TABLE IF EXISTS " + tempTableName);
		        }
		        createTables(db);
			}
			
			// Reached only when no statement threw; without this call endTransaction discards all
			// renames, copies and drops.
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	/**获取表的columnName字符串**/
	public static String getColumnNames(SQLiteDatabase db, String tableName) {
		Cursor cursor = null;
		StringBuffer columnNamesBuffer = null;
		try {
			columnNamesBuffer = new StringBuffer();
			cursor = db.rawQuery("PRAGMA table_info("+tableName+")", null);
			if (null == cursor) {
				return columnNamesBuffer.deleteCharAt(columnNamesBuffer.length()-1).toString();
			}
			int nameColumnIndex = cursor.getColumnIndex("name");
			if (-1 == nameColumnIndex) {
				return null;
			}
			// 遍历所有列名
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String columnName = cursor.getString(nameColumnIndex) + ",";
				columnNamesBuffer.append(columnName);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				// 遍历结束后，关闭cursor
				cursor.close();
			}
		}
		// Each name was appended with a trailing comma, and the last character is removed here, so
		// a,b, becomes a,b.
		return columnNamesBuffer.deleteCharAt(columnNamesBuffer.length()-1).toString();
	}
	
}

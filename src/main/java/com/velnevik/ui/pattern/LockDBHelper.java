/*
 * Reads and writes pattern rows through a content provider at MATCH_URL, each row holding
 * pattern_id, pattern_password and is_open stored as 1 or 0. Every method catches and prints
 * exceptions, reporting failure as -1, false or "", or in setPattern by falling back to an update,
 * rather than throwing. queryPattern and isOpenPattern walk all matching rows and log every column
 * except pattern_password.
 */
package com.velnevik.ui.pattern;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class LockDBHelper {

	public static String MATCH_URL = "content://com.velnevik.ui.patternlock.match/password";

	/**
	 * Tries an insert first; a null returned uri and a thrown exception are treated alike by
	 * leaving uri null, which switches to an update of the password and flag for this id.
	 */
	public static void setPattern(Context context, String id, String pattern, boolean isOpen) {
		Uri uri = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			uri = Uri.parse(MATCH_URL);
			ContentValues values = new ContentValues();
			values.put("pattern_id", id);
			values.put("pattern_password", pattern);
			values.put("is_open", isOpen ? 1 : 0);
			uri = resolver.insert(uri, values);
		} catch (Exception e) {
			e.printStackTrace();
			uri = null;
		}
		// 插入失败（如记录已存在）时改为更新
		if(uri==null){
			try {
				ContentValues values = new ContentValues();
				values.put("pattern_password", pattern);
				values.put("is_open", isOpen ? 1 : 0);
				context.getContentResolver().update(Uri.parse(MATCH_URL), values, " pattern_id = ? ", new String[] { id });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Changes only is_open for the given id and returns the provider's updated-row count, or -1 if
	 * an exception was caught.
	 */
	public static int updatePattern(Context context, String id, boolean isOpen) {
		int ret = -1;
		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse(MATCH_URL);
			ContentValues values = new ContentValues();
			values.put("is_open", isOpen ? 1 : 0);
			ret = resolver.update(uri, values, " pattern_id = ? ", new String[] { id });

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	public static int deletePattern(Context context, String id) {
		int ret = -1;
		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse(MATCH_URL);
			ret = resolver.delete(uri, "pattern_id = ? ", new String[] { id });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * A null selection deletes every row regardless of id.
	 */
	public static int clearPattern(Context context) {
		int ret = -1;
		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse(MATCH_URL);
			ret = resolver.delete(uri, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	public static boolean isOpenPattern(Context context, String id) {
		boolean ret = false;
		Cursor cur = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse(MATCH_URL);
			cur = resolver.query(uri, null, " pattern_id = ? ", new String[] { id }, null);
			if (cur != null && cur.getCount() > 0) {
				String[] columnNames = cur.getColumnNames();
				// If several rows match, the last row's is_open decides; no matching row, a
				// missing is_open column or an error gives false.
				while (cur.moveToNext()) {
					for (String name : columnNames) {
						// Logs each non-password column value under the "info" tag.
						if (!name.equals("pattern_password")) {
							Log.i("info", name + ":" + cur.getString(cur.getColumnIndex(name)));
						}
						if (name.equals("is_open")) {
							if (cur.getInt(cur.getColumnIndexOrThrow(name)) == 1) {
								ret = true;
							} else {
								ret = false;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor even when reading it threw.
			if (cur != null) {
				cur.close();
			}
		}
		return ret;
	}

	public static String queryPattern(Context context, String id) {
		String ret = "";
		Cursor cur = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse(MATCH_URL);
			cur = resolver.query(uri, null, " pattern_id = ? ", new String[] { id }, null);
			if (cur != null && cur.getCount() > 0) {
				String[] columnNames = cur.getColumnNames();
				while (cur.moveToNext()) {
					for (String name : columnNames) {
						if (!name.equals("pattern_password")) {
							Log.i("info", name + ":" + cur.getString(cur.getColumnIndex(name)));
						}
						// Keeps the pattern_password of the last matching row, so the result is ""
						// when no row matches or the query fails.
						if (name.equals("pattern_password")) {
							ret = cur.getString(cur.getColumnIndexOrThrow(name));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return ret;
	}
}

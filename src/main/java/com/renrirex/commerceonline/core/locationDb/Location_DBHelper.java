package com.renrirex.commerceonline.core.locationDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renrirex.commerceonline.core.ExitApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holder of the app's local database (BAO_COMONLINE_DB): opened once by DBService.checkTmsDB,
 * then used by the table services through getDBHelper(). Where clauses are given with their
 * "where" keyword, as the services build them.
 */
public class Location_DBHelper {

    private static final String TAG = "Location_DBHelper";
    public static final String DEFAULT_DB_NAME = "BAO_COMONLINE_DB";

    /**
     * The handle is public and static, so all users share it; closeDB and deleteDB set it to null
     * for everyone.
     */
    public static SQLiteDatabase lct_Database;
    private static Location_DBHelper instance;

    private Location_DBHelper() {
    }

    public static boolean exist(Context context, String dbName) {
        // Only checks whether the file exists; it neither opens nor creates the database.
        return context.getDatabasePath(dbName).exists();
    }

    public static synchronized void openDatabase(Context context, String dbName) {
        // Asking again for the file already open does nothing. Asking for another name closes the
        // current handle first, so this class keeps only one database open at a time.
        if (lct_Database != null && lct_Database.isOpen()) {
            if (lct_Database.getPath().equals(context.getDatabasePath(dbName).getPath())) {
                return;
            }
            lct_Database.close();
        }
        lct_Database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    public static synchronized void deleteDB(Context context, String dbName) {
        if (lct_Database != null && lct_Database.isOpen()
                && lct_Database.getPath().equals(context.getDatabasePath(dbName).getPath())) {
            lct_Database.close();
            lct_Database = null;
        }
        // The file is deleted even when another database is open; the open handle is closed only
        // if it points at this file.
        context.deleteDatabase(dbName);
    }

    /**
     * The helper; opens the default database with the application context when nothing is open.
     */
    public static synchronized Location_DBHelper getDBHelper() {
        // Reopens only when the application context exists. Before ExitApplication.onCreate the
        // helper is returned with a null handle, and tabIsExist then answers false.
        if ((lct_Database == null || !lct_Database.isOpen()) && ExitApplication.context != null) {
            openDatabase(ExitApplication.context, DEFAULT_DB_NAME);
        }
        if (instance == null) {
            instance = new Location_DBHelper();
        }
        return instance;
    }

    /**
     * true when the table exists and its columns lack one of the given column names.
     */
    public static boolean checkTblChg(String tableName, String[][] fields) {
        // Keeps the first entry of each {column, type} pair, so
        // {{"name","TEXT"},{"age","INTEGER"}} gives {"name","age"}.
        String[] names = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            names[i] = fields[i][0];
        }
        return checkTblChg(tableName, names);
    }

    public static boolean checkTblChg(String tableName, String[] fields) {
        Location_DBHelper helper = getDBHelper();
        // A missing table counts as unchanged here; creating it is left to the caller.
        if (!helper.tabIsExist(tableName)) {
            return false;
        }
        List<String> columns = helper.getColumnNames(tableName);
        for (String field : fields) {
            // Both sides are compared in upper case, so "userName" in the definition matches a
            // "USERNAME" column. Extra columns in the table are not a change; only a missing
            // column is.
            if (!columns.contains(field.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    private List<String> getColumnNames(String tableName) {
        List<String> names = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // A table that does not exist gives no rows, and therefore an empty list.
            cursor = lct_Database.rawQuery("PRAGMA table_info(" + tableName.trim() + ")", null);
            int index = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(index).toUpperCase());
            }
        } catch (Exception e) {
            Log.e(TAG, "getColumnNames", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return names;
    }

    private String getCreateSql(String tableName) {
        String sql = "";
        Cursor cursor = null;
        try {
            cursor = lct_Database.rawQuery(
                    "select sql from sqlite_master where type='table' and name=?",
                    new String[]{tableName.trim()});
            // Returns the stored CREATE statement, or the empty string when the table is not found
            // or the query fails.
            if (cursor.moveToNext()) {
                sql = cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "getCreateSql", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sql == null ? "" : sql;
    }

    public boolean tabIsExist(String tableName) {
        if (tableName == null || lct_Database == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = lct_Database.rawQuery(
                    "select count(*) from sqlite_master where type='table' and name=?",
                    new String[]{tableName.trim()});
            // count(*) always returns one row, so its value decides the answer; a failing query is
            // treated as no table.
            return cursor.moveToNext() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Creates the table (if missing) with an autoincrement _id and the given column → type map.
     */
    public void creadTableAutoincrementKey(String tableName, Map<String, String> fields) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        // Every table gets this _id key. A caller entry named _id in any case is skipped so the
        // column is not declared twice. {name=TEXT} on table t gives "CREATE TABLE IF NOT EXISTS t
        // (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)".
        sql.append(tableName).append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if ("_id".equalsIgnoreCase(field.getKey())) {
                continue;
            }
            sql.append(", ").append(field.getKey()).append(' ').append(field.getValue());
        }
        sql.append(')');
        lct_Database.execSQL(sql.toString());
    }

    public void dropTable(String tableName) {
        lct_Database.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    public boolean inster(String tableName, Map<String, String> values) {
        ContentValues contentValues = new ContentValues();
        for (Map.Entry<String, String> value : values.entrySet()) {
            contentValues.put(value.getKey(), value.getValue());
        }
        // SQLiteDatabase.insert reports failure as -1 instead of throwing, and that becomes false
        // here.
        return lct_Database.insert(tableName, null, contentValues) != -1;
    }

    public boolean delete(String tableName, String where) {
        try {
            // A null where empties the whole table.
            lct_Database.execSQL("DELETE FROM " + tableName + " " + (where == null ? "" : where));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "delete " + tableName, e);
            return false;
        }
    }

    public boolean update(String tableName, Map<String, String> values, String where) {
        // With nothing to set, no statement runs and the call returns false.
        if (values == null || values.isEmpty()) {
            return false;
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(tableName).append(" SET ");
        Object[] args = new Object[values.size()];
        int i = 0;
        for (Map.Entry<String, String> value : values.entrySet()) {
            if (i > 0) {
                sql.append(", ");
            }
            // Values are bound as ? arguments in map order: {a=1, b=2} with "where _id=3" gives
            // "UPDATE t SET a=?, b=? where _id=3" with args [1, 2].
            sql.append(value.getKey()).append("=?");
            args[i++] = value.getValue();
        }
        sql.append(' ').append(where == null ? "" : where);
        try {
            lct_Database.execSQL(sql.toString(), args);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "update " + tableName, e);
            return false;
        }
    }

    /**
     * Rows of the table as column name → text; all columns when columns is null or empty.
     */
    public ArrayList<Map<String, String>> query(String tableName, List<String> columns, String where,
                                                String[] selectionArgs, String orderBy) {
        ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>();
        StringBuilder sql = new StringBuilder("SELECT ");
        if (columns == null || columns.isEmpty()) {
            sql.append('*');
        } else {
            for (int i = 0; i < columns.size(); i++) {
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(columns.get(i));
            }
        }
        sql.append(" FROM ").append(tableName);
        // where and orderBy are appended as given, so orderBy must carry its own ORDER BY keyword,
        // and each ? in where is filled from selectionArgs.
        if (where != null) {
            sql.append(' ').append(where);
        }
        if (orderBy != null) {
            sql.append(' ').append(orderBy);
        }
        Cursor cursor = null;
        try {
            cursor = lct_Database.rawQuery(sql.toString(), selectionArgs);
            String[] names = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<String, String>();
                for (int i = 0; i < names.length; i++) {
                    // Each value is read as text, so numbers arrive in string form and SQL NULL
                    // arrives as a null map value.
                    row.put(names[i], cursor.getString(i));
                }
                result.add(row);
            }
        } catch (Exception e) {
            // A failing query is logged and returns the rows gathered so far instead of throwing.
            Log.e(TAG, "query " + tableName, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public void closeDB() {
        if (lct_Database != null) {
            lct_Database.close();
            // Nulling the handle lets the next getDBHelper call reopen the default database.
            lct_Database = null;
        }
    }
}

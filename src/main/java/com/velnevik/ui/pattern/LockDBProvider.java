/*
 * Exposes one SQLite table, locktbl, opened through LockDBOpenHelper, to other components as a
 * ContentProvider under a fixed authority. A UriMatcher maps the bare password path to code 1 and
 * password/<number> to code 2. Query, update and delete accept either code, while insert accepts
 * only code 1. Database exceptions are printed and turned into a null cursor, a null uri or -1
 * rather than thrown.
 */
package com.velnevik.ui.pattern;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class LockDBProvider extends ContentProvider {

    public static final String LOCK_MATCH_URL_AUTHORITY = "com.velnevik.ui.patternlock.match";
    public static final String LOCK_MATCH_URL_PATH_ONE = "password";
    public static final String LOCK_MATCH_URL_PATH_TWO = "password/#";
    /**
     * Shared by every instance and filled once in the static block below; any other uri matches
     * NO_MATCH (-1).
     */
    private static UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    private LockDBOpenHelper helper;

    static {
        matcher.addURI(LOCK_MATCH_URL_AUTHORITY, LOCK_MATCH_URL_PATH_ONE, 1);
        matcher.addURI(LOCK_MATCH_URL_AUTHORITY, LOCK_MATCH_URL_PATH_TWO, 2);
    }

    @Override
    public boolean onCreate() {
        helper = new LockDBOpenHelper(getContext());
        return helper != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        int code = matcher.match(uri);
        // Codes 1 and 2 run the same query, so the numeric segment of a code 2 uri is not applied;
        // only selection and selectionArgs filter rows.
        if (code == 1 || code == 2) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                if (db != null) {
                    cursor = db.query("locktbl", projection, selection, selectionArgs, null, null, sortOrder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cursor;
        } else {
            throw new IllegalArgumentException("未知uri" + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        SQLiteDatabase db = null;
        try {
            // an unknown uri is only logged here, null is returned
            if (matcher.match(uri) != 1) {
                throw new IllegalArgumentException("未知uri" + uri);
            }
            db = helper.getWritableDatabase();
            long id = db.insert("locktbl", null, values);
            // SQLiteDatabase.insert returns -1 when no row was written, so only a positive row id
            // produces a result uri such as .../password/7.
            if (id > 0) {
                result = ContentUris.withAppendedId(uri, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = matcher.match(uri);
        // An unknown uri throws here, before the try block, so unlike insert the caller receives
        // the exception.
        if (code != 1 && code != 2) {
            throw new IllegalArgumentException("未知uri" + uri);
        }
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            return db.delete("locktbl", selection,
                    selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 is returned only when opening or deleting failed with an exception, which keeps it
        // apart from 0 rows deleted.
        return -1;
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int code = matcher.match(uri);
        if (code != 1 && code != 2) {
            throw new IllegalArgumentException("未知uri" + uri);
        }
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            return db.update("locktbl", values, selection,
                    selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As in delete, -1 means the update threw, not that no rows matched.
        return -1;
    }

}

package com.renrirex.commerceonline.core.locationDb;

import android.content.Context;

/**
 * Gives the one DBHelper (baoxiaodi_db) of the app.
 */
public class DataBaseFactory {

    private static DBHelper dbHelper;

    public static synchronized DBHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context.getApplicationContext());
        }
        return dbHelper;
    }
}

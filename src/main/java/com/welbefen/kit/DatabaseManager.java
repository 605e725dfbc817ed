/*
 * Finds a colleague for a phone number in a per-account SQLite address book that is opened
 * read-only. getInstance keeps one manager for the whole process. open() opens the current
 * account's file on first use and reuses that handle until close() drops it, so the next query
 * opens the file again. queryCallRemindContact reads rows by key or by number suffix. It returns
 * the first row whose digits match the full number, else the first whose digits start with the
 * area code, else the first row. It returns null when there is no current user, no file, no key
 * and no number, or no rows.
 */
package com.welbefen.kit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbefen.kit.internal.common.bean.CallRemindContact;

import java.io.File;

/**
 * The downloaded company address book, SQLite LOCALCONTACT_<account id>.db (put by the
 * contacts-data screen into the app's databases folder): table contacts(phone_key, name, title,
 * dept_name), looked up by the last 7 digits of a phone number.
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private final Context context;
    private SQLiteDatabase db;

    private DatabaseManager(Context context) {
        // The application context is kept when there is one, so the process-wide instance does not
        // hold an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    public static File databaseFile(int accountId) {
        return new File(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/databases",
                "LOCALCONTACT_" + accountId + ".db");
    }

    private SQLiteDatabase open() {
        // The file is opened again when it was never opened or after close(), so a query after
        // close() reads whichever account is current then.
        if (db == null || !db.isOpen()) {
            if (AccountManager.getInstance().getCurrentUser() == null) {
                return null;
            }
            File f = databaseFile(AccountManager.getInstance().getCurrentUser().getAccount_id());
            // Before the address book has been downloaded there is no file, and the caller gets
            // null instead of the exception that opening a missing file would raise.
            if (!f.exists()) {
                return null;
            }
            db = SQLiteDatabase.openDatabase(f.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        return db;
    }

    /** The colleague with the phone number (key = its last 7 digits, area code / full number to match). */
    public CallRemindContact queryCallRemindContact(String key, String areaCode, String number) {
        SQLiteDatabase d = open();
        if (d == null) {
            return null;
        }
        Cursor c;
        // The key wins when both are given; a number alone becomes a suffix pattern, e.g.
        // "5551234" gives "%5551234".
        if (key != null) {
            c = d.rawQuery("SELECT name, title, dept_name, phone FROM contacts WHERE phone_key=?", new String[]{key});
        } else if (number != null) {
            c = d.rawQuery("SELECT name, title, dept_name, phone FROM contacts WHERE phone LIKE ?", new String[]{"%" + number});
        } else {
            return null;
        }
        try {
            CallRemindContact fallback = null;
            while (c.moveToNext()) {
                CallRemindContact crc = new CallRemindContact();
                crc.setName(c.getString(0));
                crc.setTitle(c.getString(1));
                crc.setDept_name(c.getString(2));
                crc.setPhone(c.getString(3));
                // Only digits are compared, e.g. "+86 10-1234-5678" becomes "861012345678", so the
                // area code must be given as digits too.
                String phone = crc.getPhone() == null ? "" : crc.getPhone().replaceAll("\\D", "");
                if (number != null && phone.endsWith(number.replaceAll("\\D", ""))) {
                    return crc;
                }
                if (areaCode != null && phone.startsWith(areaCode)) {
                    return crc;
                }
                // The first row is kept as the fallback when no row matches the number or area
                // code.
                if (fallback == null) {
                    fallback = crc;
                }
            }
            return fallback;
        } finally {
            // Runs on every return inside the loop as well as at the end, so the cursor is never
            // left open.
            c.close();
        }
    }

    public synchronized void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }
}

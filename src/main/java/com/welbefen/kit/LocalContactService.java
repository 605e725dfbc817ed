/*
 * A process-wide singleton that reads every phone number row of the address book into LocalContact
 * beans with a pinyin form of the name, then sorts them by that pinyin.
 */
package com.welbefen.kit;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.welbefen.kit.internal.common.bean.LocalContact;

import java.util.ArrayList;
import java.util.List;

/** Reads the phone's address book (name and number of each entry), sorted by pinyin. */
public class LocalContactService {

    private static LocalContactService instance;

    public static synchronized LocalContactService getInstance() {
        if (instance == null) {
            instance = new LocalContactService();
        }
        return instance;
    }

    public List<LocalContact> loadContacts(Context context) {
        List<LocalContact> result = new ArrayList<LocalContact>();
        Cursor c = null;
        try {
            // The Phone table has one row per number, so a contact with two numbers gives two
            // entries sharing one id; the getString indexes 0 to 2 follow this projection's order.
            c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (c != null && c.moveToNext()) {
                LocalContact lc = new LocalContact();
                lc.setId(c.getString(0));
                lc.setName(c.getString(1));
                lc.setPhone(c.getString(2));
                lc.setPinyin(PinyinConverter.convert(lc.getName()));
                result.add(lc);
            }
        } catch (Exception e) {
            // no permission or no provider: empty list
        } finally {
            // A failure ends the loop with the rows read so far kept, and the cursor is closed in
            // every case.
            if (c != null) {
                c.close();
            }
        }
        java.util.Collections.sort(result, new java.util.Comparator<LocalContact>() {
            @Override
            public int compare(LocalContact a, LocalContact b) {
                // String.valueOf turns a null pinyin into the text "null", so such an entry sorts
                // as if its pinyin were that word.
                return String.valueOf(a.getPinyin()).compareTo(String.valueOf(b.getPinyin()));
            }
        });
        return result;
    }
}

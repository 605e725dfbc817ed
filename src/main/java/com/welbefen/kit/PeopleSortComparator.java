/*
 * Compares contacts by an upper-case pinyin key that is rebuilt on every compare, so a name with
 * no stored pinyin is converted again each time.
 */
package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.contact.ContactPeople;

import java.util.Comparator;

/** Orders contacts by pinyin (their name's pinyin when none is stored); "#" names last. */
public class PeopleSortComparator implements Comparator<ContactPeople> {

    private static String key(ContactPeople p) {
        String py = p.getPinyin();
        if (py == null || py.length() == 0) {
            py = PinyinConverter.convert(p.getPerson_name());
        }
        py = py.toUpperCase();
        // '{' sorts after 'Z', so "#" keys come after the A–Z keys, e.g. "{9AB" > "ZHANG".
        return TextUtils2.getIndexLetter(py).equals("#") ? "{" + py : py;
    }

    @Override
    public int compare(ContactPeople a, ContactPeople b) {
        return key(a).compareTo(key(b));
    }
}

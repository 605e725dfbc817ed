/*
 * Holds one phone-book entry (id, name, phone, pinyin) and gives entries a natural order by
 * pinyin, so a list of them can be sorted directly.
 */
package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;

/**
 * A contact of the phone's address book.
 */
public class LocalContact implements Serializable, Comparable<LocalContact> {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String phone;
    private String pinyin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /** By pinyin (then name). */
    @Override
    public int compareTo(LocalContact o) {
        // Name is used only when that side's pinyin is null, and String.valueOf turns a null name
        // into "null"; comparison is by UTF-16 code, so pinyin "li" against a contact named "Wang"
        // with no pinyin compares 'l' (108) with 'W' (87) and Wang sorts first. A null o throws
        // NullPointerException.
        String a = pinyin != null ? pinyin : String.valueOf(name);
        String b = o.pinyin != null ? o.pinyin : String.valueOf(o.name);
        return a.compareTo(b);
    }
}

/*
 * Holds one colleague's name, job title, department name and phone number as plain mutable fields;
 * no method validates, trims or normalizes them.
 */
package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;

/**
 * A colleague found in the downloaded address book by phone number.
 */
public class CallRemindContact implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String title;
    private String dept_name;
    /**
     * Stored exactly as set, with no formatting applied by this class, so two spellings of the
     * same number stay distinct here.
     */
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}

/*
 * Describes one row of a person's detail page: the label to show, the column it comes from, its
 * value, and two flags for whether the value can be dialled and whether the user may edit it.
 */
package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;

/**
 * One field of a person's detail page (label, column name, value; dialable / editable).
 */
public class UserDetailShow implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String column;
    private String value;
    /**
     * False by default, so a row is not dialable unless set.
     */
    private boolean dial;
    /**
     * False by default, so rows are read-only until setRevisable(true) is called.
     */
    private boolean revisable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isDial() {
        return dial;
    }

    public void setDial(boolean dial) {
        this.dial = dial;
    }

    public boolean isRevisable() {
        return revisable;
    }

    public void setRevisable(boolean revisable) {
        this.revisable = revisable;
    }

}

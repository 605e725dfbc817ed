package com.velnevik.icolleague2.icworkingcircleservice.util;

/**
 * Types of a circle message; getValue() is the server's "type" (also the "from" of a shared page).
 */
public enum MsgType {
    Text("text"),
    Task("task"),
    Vote("vote"),
    Active("activity"),
    Share("share"),
    ShareWeb("shareWeb"),
    OfficeAccount("officeAccount");

    private final String value;

    MsgType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

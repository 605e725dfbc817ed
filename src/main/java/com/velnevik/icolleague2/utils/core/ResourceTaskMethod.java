package com.velnevik.icolleague2.utils.core;

/**
 * Direction of a resource task; getAttr() is the HTTP method the worker uses.
 */
public enum ResourceTaskMethod {
    DOWNLOAD("GET"),
    UPLOAD("POST");

    private final String attr;

    ResourceTaskMethod(String attr) {
        this.attr = attr;
    }

    public String getAttr() {
        return attr;
    }
}

package com.velnevik.icolleague2.cmp.message.service.resource;

/**
 * Direction of an attachment task; getAttr() is the HTTP method the worker uses.
 */
public enum ResourceTaskMethod {
    DOWNLOAD("GET"),
    UPLOAD("POST");

    private String attr;

    private ResourceTaskMethod(String attr) {
        this.attr = attr;
    }

    public String getAttr() {
        return attr;
    }
}

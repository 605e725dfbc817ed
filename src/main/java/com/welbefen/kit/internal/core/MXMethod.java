package com.welbefen.kit.internal.core;

/** HTTP verb of a kit request. */
public enum MXMethod {
    GET, POST, PUT, DELETE;

    public String getMethod() {
        return name();
    }
}

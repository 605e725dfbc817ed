package com.welbefen.kit.internal.circle;

/** What happened to a message shown on another screen: deleted or updated. */
public enum MessageOperator {
    DELETE, UPDATE
}

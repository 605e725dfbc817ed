package com.welbefen.kit.internal.circle;

/**
 * Kind of a work-circle message; chooses its renderer on the detail screen.
 */
public enum MessageType {
    MESSAGE_TYPE_TEXT, MESSAGE_TYPE_ACTIVITY, MESSAGE_TYPE_POLL, MESSAGE_TYPE_TASK, MESSAGE_TYPE_ANNOUCEMENT, MESSAGE_TYPE_THIRDPART;

    /** The type named by the server's message_type value ("poll", "task", ...). */
    public static MessageType fromServerType(String type) {
        if ("poll".equals(type)) {
            return MESSAGE_TYPE_POLL;
        } else if ("task".equals(type)) {
            return MESSAGE_TYPE_TASK;
        } else if ("activity".equals(type)) {
            return MESSAGE_TYPE_ACTIVITY;
        } else if ("announcement".equals(type)) {
            return MESSAGE_TYPE_ANNOUCEMENT;
        } else if ("thirdpart".equals(type)) {
            return MESSAGE_TYPE_THIRDPART;
        }
        return MESSAGE_TYPE_TEXT;
    }
}

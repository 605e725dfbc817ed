package com.velnevik.icolleague2.cmp.message.service.entity;

/**
 * Handling state of an interactive message (the protocol's MessageStatus numbers).
 */
public enum MessageStatus {
    NONE(0),
    ACCEPT(1),
    REFUSE(2),
    IGNORE(3),
    CANCEL(4),
    READ(5),
    UNREAD(6);

    private int value;

    private MessageStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

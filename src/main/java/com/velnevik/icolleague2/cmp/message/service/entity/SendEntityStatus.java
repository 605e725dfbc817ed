/*
 * The numbers are fixed in the constructor; ChatDBUtil writes getValue() into the room's
 * send_status column.
 */
package com.velnevik.icolleague2.cmp.message.service.entity;

/**
 * Send state of an own message.
 */
public enum SendEntityStatus {
    SEND_FAIL(0),
    SEND_SUCCESS(1),
    SENDING(2);

    private int value;

    private SendEntityStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

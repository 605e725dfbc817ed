package com.velnevik.icolleague2.utils.cmp.message;

/**
 * Handling state of a message shown to the user (invitations and applications: accepted,
 * refused, ...; chat messages: read or unread). The numbers are the protocol's.
 */
public enum MessageStatus {
    NONE(0), ACCEPT(1), REFUSE(2), IGNORE(3), CANCEL(4), READ(5), UNREAD(6);

    private int value;

    private MessageStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

package com.velnevik.icolleague2.cmp.message.service.entity;

/**
 * Kind of a stored message (the protocol's MessageType numbers).
 */
public enum MessageEntityType {
    INFO(0),
    NOTIFY(1),
    COMMAND(2),
    INTERACTIVE(3);

    private int value;

    private MessageEntityType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

package com.velnevik.icolleague2.cmp.message.service.entity;

/**
 * Whether a member is still in the chat.
 */
public enum ActiveEntityStatus {
    OUT(0),
    NORMAL(1);

    private int value;

    private ActiveEntityStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

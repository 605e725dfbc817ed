package com.velnevik.icolleague2.utils.core;

/**
 * Kind of an attachment; getValue() is the "type" number the upload service takes (the IM protocol's numbers).
 */
public enum AttachmmentType {
    TEXT(1),
    AUDIO(2),
    IMAGE(3),
    VIDEO(4),
    APPLICATION(5);

    private final int value;

    AttachmmentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

package com.velnevik.icolleague2.cmp.message.service.entity;

/**
 * Chat type of a stored chat room or message (the protocol's ChatType numbers; 10x are local-only list entries).
 */
public enum ChatEntityType {
    PRIVATE(1),
    DEPART(2),
    COLLEAGUE(3),
    DISCUSS(4),
    SYS(5),
    SUBSCRIBE(6),
    Biz(7),
    APP(101),
    TOP(102),
    WC(103);

    private int value;

    private ChatEntityType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

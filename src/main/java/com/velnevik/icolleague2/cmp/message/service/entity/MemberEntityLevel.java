package com.velnevik.icolleague2.cmp.message.service.entity;

/**
 * Level of a chat member (the protocol's member level numbers).
 */
public enum MemberEntityLevel {
    OWNER(1),
    ADMIN(2),
    LEAGUER(3);

    private int value;

    private MemberEntityLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

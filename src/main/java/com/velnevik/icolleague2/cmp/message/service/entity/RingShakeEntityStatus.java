/*
 * Each constant keeps an explicit number from 0 to 3; SHAKE_AND_RING's 3 is RING's 1 plus SHAKE's
 * 2.
 */
package com.velnevik.icolleague2.cmp.message.service.entity;

/**
 * Ring/vibrate setting stored with a message.
 */
public enum RingShakeEntityStatus {
    DEFAULT(0),
    RING(1),
    SHAKE(2),
    SHAKE_AND_RING(3);

    private int value;

    private RingShakeEntityStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

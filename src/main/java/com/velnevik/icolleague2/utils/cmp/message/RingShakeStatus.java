/*
 * Alert modes coded 0 to 3, where SHAKE_AND_RING 3 equals RING 1 plus SHAKE 2.
 */
package com.velnevik.icolleague2.utils.cmp.message;

/**
 * @Title: RingShakeStatus
 * @Description: 响铃震动状态
 */
public enum RingShakeStatus {

    DEFAULT(0), RING(1), SHAKE(2), SHAKE_AND_RING(3);

    private int value = 0;

    private RingShakeStatus(int value) {
        this.value = value;
    }

    public int getVlaue() {
        return value;
    }

}

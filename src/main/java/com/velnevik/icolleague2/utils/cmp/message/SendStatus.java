/*
 * Send states whose declaration order differs from their codes: SEND_FAIL 0, SEND_SUCCESS 1,
 * SENDING 2.
 */
package com.velnevik.icolleague2.utils.cmp.message;

/**
 * @Title: SendStatus
 * @Description: 发送状态
 */
public enum SendStatus {

    SEND_FAIL(0), SENDING(2), SEND_SUCCESS(1);

    private int value = 0;

    private SendStatus(int value) {
        this.value = value;
    }

    public int getVlaue() {
        return value;
    }
}

/*
 * Message categories coded 0 to 3: INFO, NOTIFY, COMMAND and INTERACTIVE, read via getVlaue.
 */
package com.velnevik.icolleague2.utils.cmp.message;

/**
 * @Title: MessageType
 * @Description: 消息类型
 */
public enum MessageType {

    INFO(0), NOTIFY(1), COMMAND(2), INTERACTIVE(3);

    private int value = 0;

    private MessageType(int value) {
        this.value = value;
    }

    public int getVlaue() {
        return value;
    }
}

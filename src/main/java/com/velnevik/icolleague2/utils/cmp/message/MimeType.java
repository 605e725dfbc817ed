/*
 * Content types coded 0 to 5 in order, with EXPANDTEXT set apart at 102.
 */
package com.velnevik.icolleague2.utils.cmp.message;

/**
 * @Title: MimeType
 * @Description: 消息内容类型
 */
public enum MimeType {

    TEXT(0), AUDIO(1), IMAGE(2), VIDEO(3), APPLICATION(4), LOCATION(5), EXPANDTEXT(102);

    private int value = 0;

    private MimeType(int value) {
        this.value = value;
    }

    public int getVlaue() {
        return value;
    }
}

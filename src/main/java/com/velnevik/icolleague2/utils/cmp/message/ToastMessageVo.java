/*
 * MessageVo subtype adding nothing but its own serialVersionUID.
 */
package com.velnevik.icolleague2.utils.cmp.message;

/**
 * @Title: ToastMessageVo
 * 
 */
public class ToastMessageVo extends MessageVo {// NO_UCD

    private static final long serialVersionUID = -480187575949893433L;

}

/*
 * Plain record tying a value to an id, chat and user.
 */
package com.velnevik.icolleague2.utils.cmp.message;

public class SysInfoBean {
    public String id;
    public String chatId;
    public String userId;
    public String value;
}

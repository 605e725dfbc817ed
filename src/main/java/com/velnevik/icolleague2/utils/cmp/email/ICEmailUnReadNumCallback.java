/*
 * Callback receiving the mailbox total and unread counts.
 */
package com.velnevik.icolleague2.utils.cmp.email;

public interface ICEmailUnReadNumCallback {

    /**
     * 邮件箱未读数量回调
     */
    public void getUnReadMessageCount(UnReadNumBean unReadNumBean);
}

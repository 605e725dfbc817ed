package com.velnevik.icolleague2.utils.cmp.email;

/**
 * Both counts stay 0 when never assigned, which looks the same as an empty mailbox.
 */
public class UnReadNumBean {
  public int mMessageCount;//mail count
  public int unReadMessageCount;// unread count
}

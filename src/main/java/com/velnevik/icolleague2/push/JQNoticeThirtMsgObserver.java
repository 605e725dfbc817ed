/*
 * Observer contract receiving plain title and content strings, plus notification clearing.
 */
package com.velnevik.icolleague2.push;

public interface JQNoticeThirtMsgObserver {

    void receive(String title, String content);

    void clearNotification();

}

/*
 * Callback taking a background flag, a title and a message, returning a boolean.
 */
package com.velnevik.icolleague2.push;

public interface JQPushThirtMsgObserver {

    boolean receive(boolean isRunBack,String title,String message);

}

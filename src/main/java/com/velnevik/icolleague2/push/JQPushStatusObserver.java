/*
 * Callback reporting a JQPushStatusCode with an error message, returning a boolean.
 */
package com.velnevik.icolleague2.push;

import com.velnevik.icolleague2.push.bean.JQPushStatusCode;

public interface JQPushStatusObserver {

    boolean onEvent(JQPushStatusCode status,String errMsg);
}

/*
 * Single-method callback that is handed a push token string.
 */
package com.velnevik.icolleague2.push;

public interface JQPushObserver {

    void onPushToken(String token);
}

/*
 * Reports proxy initialization success, or failure with a code and message.
 */
package com.velnevik.icolleague2.browserplugin.callback;

/**
 * EMM Proxy初始化回调
 * 
 */
public interface EMMProxyInitCallback {

	void onSuccess();

	void onFailure(int errorCode, String message);

}

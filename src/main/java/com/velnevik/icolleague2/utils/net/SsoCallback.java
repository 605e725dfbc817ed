/*
 * success gets a result string, the Response and extras; fail gets nothing.
 */
package com.velnevik.icolleague2.utils.net;

import okhttp3.Response;

/**
 * Result of NetWork.sendSSORequest.
 */
public interface SsoCallback {

    void success(String result, Response response, Object... params);

    void fail();
}

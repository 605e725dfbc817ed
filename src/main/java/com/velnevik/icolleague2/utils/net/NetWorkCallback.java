package com.velnevik.icolleague2.utils.net;

import okhttp3.Response;

/**
 * Result of a NetWork request (called on OkHttp's worker thread).
 */
public interface NetWorkCallback {

    void success(String result, Response response, Object... params);

    void fail(int code, String message, Object... params);
}

package com.velnevik.icolleague2.utils.net;

import okhttp3.Response;

/**
 * Result of a download: success gets the saved file path.
 */
public interface BaseCallback {

    void success(String result, Response response, Object... params);

    void fail();
}

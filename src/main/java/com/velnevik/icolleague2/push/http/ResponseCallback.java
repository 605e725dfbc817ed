/*
 * Receives a request's start, an integer error code on failure, or the response string.
 */
package com.velnevik.icolleague2.push.http;

public interface ResponseCallback {

    void onStart();

    /**
     * result:STATE_CODE
     */
    void onError(int STATE_CODE);

    /**
     * result:Response
     */
    void onSuccess(String result);

}

package com.velnevik.icolleague2.utils.net;

/**
 * Common part of the JSON replies of the app's HTTP services: a result code ("1000" = success)
 * and a message.
 */
public class BaseResponse {
    public String code;
    public String message;
}

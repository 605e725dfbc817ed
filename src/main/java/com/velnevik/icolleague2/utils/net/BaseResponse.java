package com.velnevik.icolleague2.utils.net;

/**
 * Common part of the service replies: code ("1000" = success) and message.
 */
public class BaseResponse {
    public String code;
    public String message;
}

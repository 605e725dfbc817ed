package com.velnevik.icolleague2.icworkingcircleservice.response;

/**
 * Reply of the working-circle service: code ("1000" = success) and message.
 */
public class BaseResponse {
    public String code;
    public String message;
}

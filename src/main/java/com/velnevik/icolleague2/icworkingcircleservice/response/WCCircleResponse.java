package com.velnevik.icolleague2.icworkingcircleservice.response;

/**
 * Reply to creating a circle: the new circle's id.
 */
public class WCCircleResponse extends BaseResponse {
    public int id;
}

package com.velnevik.icolleague2.icworkingcircleservice.response;

/**
 * Reply to creating a topic: the new topic's id.
 */
public class WCAddTopicResponse extends BaseResponse {
    public int id;
}

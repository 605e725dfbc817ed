package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;

/**
 * A like of a message.
 */
public class WCMsgPriaseBean implements Serializable {
    public int commentId;
    public int createBy;
    public String creator;
}

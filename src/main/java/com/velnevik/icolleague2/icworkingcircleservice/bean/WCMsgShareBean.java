/*
 * Carries the shared message's id, type, title, text, author id and creation time as one
 * serializable value.
 */
package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;

/**
 * A message shared from another circle message.
 */
public class WCMsgShareBean implements Serializable {
    public long shareMsgId;
    public String shareMsgType;
    public String shareTitle;
    public String shareTitleStr;
    public String content;
    public String createAt;
    public int createBy;
}

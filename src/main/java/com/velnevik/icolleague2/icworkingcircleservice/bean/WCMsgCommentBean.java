package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment of a message (a reply names the comment's author in commentUserId/Name).
 */
public class WCMsgCommentBean implements Serializable {
    public int commentId;
    public String msgId;
    public String relateId;
    public String type;
    public String content;
    public String contentFormat;
    public int createBy;
    public String creator;
    public int commentUserId;
    public String commentUserName;
    public List<AttachBean> attachList;
    public List<UserBean> auserList;
}

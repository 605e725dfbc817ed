package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The content of a circle message; which parts are set depends on the message type (MsgType).
 */
public class WCMsgContentBean implements Serializable {
    public WCMsgTextBean text;
    public WCMsgTaskBean task;
    public WCMsgVoteBean vote;
    public WCMsgActiveBean activity;
    public WCMsgShareBean share;
    public WCWebShareBean shareWeb;
    public ArrayList<AttachBean> attachList;
    public ArrayList<UserBean> auserList;
    public ArrayList<WCMsgCommentBean> commentList;
    public ArrayList<WCMsgPriaseBean> likeList;
    public ArrayList<TopicBean> topicList;
    public boolean isLike;
    public int isLikeId;
}

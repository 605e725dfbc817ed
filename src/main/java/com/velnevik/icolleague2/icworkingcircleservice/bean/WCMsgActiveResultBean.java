package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answers to an activity: who joins, who doesn't, who isn't sure.
 */
public class WCMsgActiveResultBean implements Serializable {
    public List<UserBean> join;
    public List<UserBean> notjoin;
    public List<UserBean> notsurejoin;
}

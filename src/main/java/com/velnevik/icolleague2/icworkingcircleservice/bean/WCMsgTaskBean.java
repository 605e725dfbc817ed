package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A task message: its items, split into finished and open ones, and the latest deadline.
 */
public class WCMsgTaskBean implements Serializable {
    public ArrayList<WCMsgTaskResultBean> taskResultList;
    public ArrayList<WCMsgTaskResultBean> taskFinishResultList;
    public ArrayList<WCMsgTaskResultBean> taskUnFinishResultList;
    public int totalCount;
    public int finishCount;
    public String endTime;
    public String endTimeStr;
}

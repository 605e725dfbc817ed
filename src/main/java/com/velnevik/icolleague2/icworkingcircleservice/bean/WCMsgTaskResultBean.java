package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;

/**
 * An item of a task: who leads it, its deadline and who finished it when (status 1 = finished).
 */
public class WCMsgTaskResultBean implements Serializable {
    public int itemId;
    public String itemName;
    public int leaderId;
    public String finishAt;
    public String finishAtStr;
    public String finishor;
    public String realFinishAt;
    public String realFinishAtStr;
    public String realFinishor;
    public int status;
    public String num;
    public int isModify;
}

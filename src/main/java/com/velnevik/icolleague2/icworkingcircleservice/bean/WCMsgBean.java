package com.velnevik.icolleague2.icworkingcircleservice.bean;

/**
 * Plain message holder with no equals override, so two instances compare by identity.
 */
public class WCMsgBean {

    public long msgId;
    public String creatTime;
    public String creatTimeStr;
    public String title;
    public String type;
    public int createBy;
    public String creator;
    public boolean approvalFlag;
    public WCMsgContentBean content;
    public int todoStatus;

    public int wcId;
    public String wcName;
}

package com.renrirex.commerceonline.yhyb.entity;

/**
 * A business message for the customer. Each field is a text column of the local message table,
 * so every field is a String with a getter and setter of its name.
 */
public class CustomerMsgInfo {

    private String msgTitle;
    private String msgContent;
    private String msgTime;
    private String msgUrl;

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }
}

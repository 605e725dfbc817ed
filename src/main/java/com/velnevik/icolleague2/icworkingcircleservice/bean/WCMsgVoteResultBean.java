package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;

/**
 * An item of a vote with its count; selected is 1 when the user chose it.
 */
public class WCMsgVoteResultBean implements Serializable {
    public int itemId;
    public String itemName;
    public int count;
    public int selected;
}

package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;

/**
 * A choice of the vote's "how many items" setting.
 */
public class WCVoteNumberSelectBean implements Serializable {
    public int mNumberId;
    public String mNumberName;
}

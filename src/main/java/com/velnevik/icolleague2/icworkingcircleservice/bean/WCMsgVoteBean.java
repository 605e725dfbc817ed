package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A vote: its rules (single/multiple choice, limits, time span) and the items with their counts.
 */
public class WCMsgVoteBean implements Serializable {
    public String title;
    public int voteType;
    public int minSelect;
    public int maxSelect;
    public String startAt;
    public String startAtStr;
    public String endAt;
    public String endAtStr;
    public int isModify;
    public int totalCount;
    public boolean hasVoted;
    public List<WCMsgVoteResultBean> voteContentList;
    public List<WCMsgVoteResultBean> voteResultList;
}

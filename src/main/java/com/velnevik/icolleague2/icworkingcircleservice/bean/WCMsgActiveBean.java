/*
 * Holds one activity's text, place, start, end and close times, the user's own answer and the
 * counts per answer, as one serializable value.
 */
package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;

/**
 * An activity (event): what, where, when, and who joins.
 */
public class WCMsgActiveBean implements Serializable {
    public String activityContent;
    public String activityPlace;
    /**
     * Holds the names for each answer; nothing here computes the three counts below from these
     * lists.
     */
    public WCMsgActiveResultBean activityResult;
    public String startDate;
    public String startDateStr;
    public String endDate;
    public String endDateStr;
    public String closeDate;
    public String closeDateStr;
    public int isJoin;
    public int joinCount;
    public int notjoinCount;
    public int notsureCount;
}

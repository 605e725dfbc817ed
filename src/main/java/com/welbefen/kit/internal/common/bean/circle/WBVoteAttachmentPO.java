/*
 * Describes a poll attached to a circle message: its id, title, end date and API URL as given, a
 * voter count, and a list of WBVoteOptionPO options. It has only plain accessors.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A poll attached to a circle message.
 */
public class WBVoteAttachmentPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    /**
     * The end date is a string; nothing here parses it or checks whether the poll has closed.
     */
    private String end_date;
    private String api_url;
    /**
     * A stored count, not derived from options, so it can differ from the sum of the options'
     * users_count.
     */
    private int users_voted;
    /**
     * Null until setOptions is called.
     */
    private ArrayList<WBVoteOptionPO> options;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getApi_url() {
        return api_url;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

    public int getUsers_voted() {
        return users_voted;
    }

    public void setUsers_voted(int users_voted) {
        this.users_voted = users_voted;
    }

    public ArrayList<WBVoteOptionPO> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<WBVoteOptionPO> options) {
        this.options = options;
    }

}

/*
 * Holds an event attached to a circle message: its id, title, description, location, start and
 * end, a confirm end time and an API address, all strings except the id. No accessor parses or
 * compares the times.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;
import java.io.Serializable;

/**
 * An activity (event) attached to a circle message.
 */
public class ActivityAttachmentPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String description;
    private String location;
    /**
     * Times are kept as strings exactly as received, so nothing here checks that start comes
     * before end.
     */
    private String start;
    private String end;
    /**
     * Separate from end and also stored as plain text.
     */
    private String confirm_end_time;
    /**
     * Returned as stored, with no server-host prefix, unlike the avatar getters in the bean
     * package.
     */
    private String api_url;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getConfirm_end_time() {
        return confirm_end_time;
    }

    public void setConfirm_end_time(String confirm_end_time) {
        this.confirm_end_time = confirm_end_time;
    }

    public String getApi_url() {
        return api_url;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

}

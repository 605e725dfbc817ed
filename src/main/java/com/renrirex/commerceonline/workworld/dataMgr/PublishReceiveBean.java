/*
 * Serializable holder for the published information: its id, group id, title and publish time. All
 * four are strings set and read through plain accessors, with no parsing or validation. The
 * publish time stays as text in whatever format it was given.
 */
package com.renrirex.commerceonline.workworld.dataMgr;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the publish service: the published information.
 */
public class PublishReceiveBean implements Serializable {
    private String informationId;
    private String groupId;
    private String title;
    private String publishTime;

    public String getInformationId() {
        return informationId;
    }

    public void setInformationId(String informationId) {
        this.informationId = informationId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}

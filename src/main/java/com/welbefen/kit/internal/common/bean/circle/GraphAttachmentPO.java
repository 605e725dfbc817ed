/*
 * Holds a shared web card attached to a circle message: title, description, web address, app
 * address, thumbnail address, and the source id and type, all strings returned exactly as set.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;
import java.io.Serializable;

/**
 * A shared web card (graph) attached to a circle message.
 */
public class GraphAttachmentPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private String title;
    private String description;
    /**
     * Kept apart from app_url; nothing here chooses between the two addresses.
     */
    private String url;
    private String app_url;
    /**
     * No host prefix is applied, unlike the avatar getters in the bean package.
     */
    private String thumbnail_url;
    /**
     * A String, not an int, and not parsed here.
     */
    private String source_id;
    /**
     * Free text, not checked against any set of values.
     */
    private String source_type;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

}

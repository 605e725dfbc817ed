/*
 * Describes a link to share, with title, description, URL, app URL, thumbnail, source id and
 * source type, as a serializable bean. MXAPI puts it into an intent as a Serializable extra under
 * SHARE_LINK.
 */
package com.welbefen.kit.api.bean;

import java.io.Serializable;

/**
 * A link shared into a chat or the work circle.
 */
public class ShareLink implements Serializable {

    /**
     * The id is fixed, so adding fields does not change it. A field that an older serialized copy
     * lacks reads back as null.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String desc;
    private String url;
    private String appUrl;
    private String thumbnail;
    private String source_id;
    private String source_type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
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

/*
 * Holds the web card a group conversation was created from, and can write itself out as a JSON
 * string with fastjson. Apart from toJsonString, the members are plain accessors.
 */
package com.welbefen.kit.internal.common.bean.im;

import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;

/**
 * A web card (graph) a group conversation was created from.
 */
public class ConversationGraph implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String type;
    private String title;
    private String description;
    private String image;
    private String url;
    private String app_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    /**
     * Writes the seven fields under keys named like the fields. id is always present, as 0 when
     * unset, while fastjson by default leaves out keys whose value is null, so unset strings
     * produce no key at all.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("type", type);
        json.put("title", title);
        json.put("description", description);
        json.put("image", image);
        json.put("url", url);
        json.put("app_url", app_url);
        return json.toJSONString();
    }
}

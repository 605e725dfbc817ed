/*
 * Holds an app-center app's numeric id, name, avatar URL and string appID as a serializable bean
 * with plain getters and setters. AppInfoCallback.onResult receives lists of it.
 */
package com.welbefen.kit.api.bean;

import java.io.Serializable;

/**
 * An app of the app center as the public kit API hands it out.
 */
public class MXAppInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String avatarUrl;
    /**
     * A String kept apart from the int id; nothing in this class links the two.
     */
    private String appID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

}

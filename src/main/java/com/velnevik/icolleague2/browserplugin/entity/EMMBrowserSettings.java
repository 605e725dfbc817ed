package com.velnevik.icolleague2.browserplugin.entity;

import java.io.Serializable;

/**
 * What the EMM browser opens: the page, its title and the app it belongs to.
 */
public class EMMBrowserSettings implements Serializable {

    private String url;
    private String title;
    private String appCode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }
}

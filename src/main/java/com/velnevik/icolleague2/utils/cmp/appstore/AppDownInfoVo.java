/*
 * Holds one app package download: the app code it belongs to, the source URL and the local save
 * path. It is a plain serializable bean and does no checks on its values.
 */
package com.velnevik.icolleague2.utils.cmp.appstore;

import java.io.Serializable;

/**
 * A download of an app package.
 */
public class AppDownInfoVo implements Serializable {
    private String appCode;
    private String url;
    private String savePath;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}

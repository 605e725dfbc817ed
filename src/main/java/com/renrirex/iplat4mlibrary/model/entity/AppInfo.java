/*
 * Plain data holder for one app on the platform: a code, a display name and an Android package
 * name, all null until set, with no checks in the setters.
 */
package com.renrirex.iplat4mlibrary.model.entity;

/**
 * An app known to the platform.
 */
public class AppInfo {

    private String appCode;
    private String appName;
    private String packageName;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}

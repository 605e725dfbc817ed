/*
 * Pairs an AppInfo with an int status; AppStatusPresenterImpl sets the status to 1, and
 * AppStatusView reads 1 as serving and 0 as download needed.
 */
package com.renrirex.iplat4mlibrary.model.entity;

/**
 * Status of an app on the platform.
 */
public class AppStatus {

    private AppInfo appInfo;
    private int status;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

package com.renrirex.iplat4mlibrary.presenter.impl;

import com.renrirex.iplat4mlibrary.model.entity.AppInfo;
import com.renrirex.iplat4mlibrary.model.entity.AppStatus;
import com.renrirex.iplat4mlibrary.view.AppStatusView;

/**
 * Gives the status of an app the user has the right for: it is serving.
 */
public class AppStatusPresenterImpl {

    private final AppStatusView view;

    public AppStatusPresenterImpl(AppStatusView view) {
        this.view = view;
    }

    public void getAppStatus(AppInfo appInfo) {
        AppStatus status = new AppStatus();
        status.setAppInfo(appInfo);
        status.setStatus(1);
        view.openOrDownloadAPP(1, status);
    }
}

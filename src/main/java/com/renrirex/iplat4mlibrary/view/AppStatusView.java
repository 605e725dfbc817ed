package com.renrirex.iplat4mlibrary.view;

import com.renrirex.iplat4mlibrary.model.entity.AppStatus;

/**
 * Receives the app's status: 0 download/update needed, 1 serving.
 */
public interface AppStatusView {

    void openOrDownloadAPP(int operateType, AppStatus appStatus);
}

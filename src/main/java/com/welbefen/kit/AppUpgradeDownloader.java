/*
 * Downloads the APK named in an AppUpgradeInfo into the kit's configured APK root and, once the
 * download completes, asks CommonUtils to install it from that path. The listener may be null.
 * When it is set, it hears onStart before the download begins, then percentages as progress
 * arrives, then onDownloadComplete and onStartInstall in that order, or onUpdateFail.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.internal.common.bean.AppUpgradeInfo;
import com.welbefen.kit.ui.appcenter.AppCenterManager;

import java.io.File;

/** Downloads the new APK of a native app-center app and hands it to the installer. */
public class AppUpgradeDownloader {

    private final Context context;
    private final AppUpgradeInfo info;
    private final int installedVersionCode;

    public AppUpgradeDownloader(Context context, AppUpgradeInfo info, int installedVersionCode) {
        this.context = context;
        this.info = info;
        this.installedVersionCode = installedVersionCode;
    }

    public void start(final AppCenterManager.OnAPPUpgradeListener listener) {
        final String dir = MXKit.getInstance().getKitConfiguration().getDownloadApkRoot();
        // The file name joins the app id and the new version code, e.g. app id "abc" and code 12
        // give "abc_12.apk"; onComplete rebuilds the same dir and name to find the file, so the
        // two must stay in step.
        final String name = info.getApp_id() + "_" + info.getVersion_code() + ".apk";
        if (listener != null) {
            listener.onStart();
        }
        DownloadManager.getInstance(context).download(info.getDownload_url(), name, dir, new DownloadListener() {
            @Override
            public void onProgress(long done, long total) {
                // The percent is computed in long before the cast, so done * 100 cannot overflow
                // int; 512 of 2048 bytes gives 25. When the total is 0 or less, no update is sent,
                // which avoids dividing by zero.
                if (listener != null && total > 0) {
                    listener.onProgressUpdate((int) (done * 100 / total));
                }
            }

            @Override
            public void onComplete(DownloadTask task) {
                if (listener != null) {
                    listener.onDownloadComplete();
                    listener.onStartInstall();
                }
                // Installation starts whether or not a listener was given.
                CommonUtils.installApk(context, new File(dir, name).getAbsolutePath());
            }

            @Override
            public void onFailure(DownloadTask task, Throwable t) {
                if (listener != null) {
                    listener.onUpdateFail();
                }
            }
        });
    }
}

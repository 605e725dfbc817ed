/*
 * Fetches an app-center app's zip through DownloadManager and unpacks it into the folder that
 * holds the zip, reporting each stage to an optional OnAPPUpgradeListener. start begins the
 * download, and the DownloadListener turns byte counts into percent, then runs unzip and reports
 * the result. The listener sees onStart and progress updates, then onDownloadComplete and
 * onStartInstall, then either onInstallComplete or onUpdateFail. A failed download goes straight
 * to onUpdateFail.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.internal.common.bean.AppUpgradeInfo;
import com.welbefen.kit.ui.appcenter.AppCenterManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the zip of a plug-in app of the app center to the given path and unpacks it beside
 * the zip, into the app's folder (where its plugin.properties, www/ and android/ are read).
 */
public class WebAppUpgradeDownloader {

    private final Context context;
    private final AppUpgradeInfo info;
    private final File zip;

    public WebAppUpgradeDownloader(Context context, AppUpgradeInfo info, String zipPath) {
        this.context = context;
        this.info = info;
        this.zip = new File(zipPath);
    }

    public void start(final AppCenterManager.OnAPPUpgradeListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        DownloadManager.getInstance(context).download(info.getDownload_url(), zip.getName(), zip.getParent(),
                new DownloadListener() {
                    @Override
                    public void onProgress(long done, long total) {
                        // Skipping a total of 0 avoids dividing by zero. For example, 512 of 2048
                        // bytes gives 512*100/2048 = 25, computed in long before the int cast.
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
                        // The zip is unpacked beside itself and is left in place afterward.
                        if (unzip(zip, zip.getParentFile())) {
                            if (listener != null) {
                                listener.onInstallComplete();
                            }
                        } else if (listener != null) {
                            listener.onUpdateFail();
                        }
                    }

                    @Override
                    public void onFailure(DownloadTask task, Throwable t) {
                        if (listener != null) {
                            listener.onUpdateFail();
                        }
                    }
                });
    }

    /**
     * Extracts the entries of zipFile under dir, creating dir first. It returns false if any
     * exception occurs and keeps any files already extracted.
     */
    static boolean unzip(File zipFile, File dir) {
        try {
            dir.mkdirs();
            ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zipFile));
            try {
                ZipEntry e;
                byte[] buf = new byte[8192];
                // An entry whose canonical path does not start with dir's canonical path plus a
                // separator, such as "../x", is skipped, so nothing is written outside dir. The
                // trailing separator keeps a sibling folder like "dir2" from matching.
                String root = dir.getCanonicalPath() + File.separator;
                while ((e = in.getNextEntry()) != null) {
                    File out = new File(dir, e.getName());
                    if (!out.getCanonicalPath().startsWith(root)) {
                        continue;
                    }
                    if (e.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // Parent folders are made for file entries too, since a zip may list a file
                    // without an entry for its folder.
                    out.getParentFile().mkdirs();
                    OutputStream os = new FileOutputStream(out);
                    boolean done = false;
                    try {
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            os.write(buf, 0, n);
                        }
                        done = true;
                    } finally {
                        os.close();
                        // A file whose copy was cut short is deleted. The exception still reaches
                        // the outer catch, so unzip returns false.
                        if (!done) {
                            out.delete();
                        }
                    }
                }
            } finally {
                in.close();
            }
            // Skipped entries still count as success.
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}

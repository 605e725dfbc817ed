/*
 * Holds one download's source, target, state code and byte counts, plus the listeners to tell
 * about its progress. The state and counts are volatile so another thread sees what the download
 * thread writes. The listener list is guarded by the instance lock, and getListeners hands out a
 * copy to iterate.
 */
package com.velnevik.icolleague.downloadmanager;

import java.util.ArrayList;
import java.util.List;

/**
 * One file download: where from (url), where to (saveDirPath + fileName), how far it got and its
 * state. States: -2 not started, -1/0 waiting, 1 preparing, 2 downloading, 3 paused, 4 failed,
 * 5 completed, 6 cancelled.
 */
public class DownloadTask {

    public static final int STATUS_INIT = -2;
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_PREPARE = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_CANCEL = 6;

    private String id;
    private String url;
    private String saveDirPath;
    private String fileName;
    /**
     * volatile: a write by the download thread is seen at once by a thread reading it, without
     * taking a lock.
     */
    private volatile int downloadStatus = STATUS_INIT;
    private volatile long completedSize;
    private volatile long toolSize;
    /**
     * Guarded by this object's lock in the three synchronized methods.
     */
    private final List<DownloadTaskListener> listeners = new ArrayList<DownloadTaskListener>();

    /**
     * Only the url is set here; id, folder and file name stay null until set.
     */
    public DownloadTask(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    /**
     * The total size of the file (0 while unknown).
     */
    public long getToolSize() {
        return toolSize;
    }

    public void setToolSize(long toolSize) {
        this.toolSize = toolSize;
    }

    public synchronized void addDownloadListener(DownloadTaskListener listener) {
        // A null or already registered listener is ignored, so the list holds no duplicates.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the listener; null removes all of them.
     */
    public synchronized void removeDownloadListener(DownloadTaskListener listener) {
        if (listener == null) {
            listeners.clear();
        } else {
            listeners.remove(listener);
        }
    }

    public synchronized List<DownloadTaskListener> getListeners() {
        // A copy: callbacks run over it can add or remove listeners, even themselves, without a
        // ConcurrentModificationException, and they see the listeners as they were at the call.
        return new ArrayList<DownloadTaskListener>(listeners);
    }
}

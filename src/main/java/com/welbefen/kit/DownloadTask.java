/*
 * Holds one download's URL, target folder and name, listener, state and byte counts.
 * DownloadManager's worker writes the state and counts while the main thread reads them, which is
 * why those fields are volatile.
 */
package com.welbefen.kit;

import java.io.File;

/** One file download: where from, where to, its listener and progress. */
public class DownloadTask {

    public enum State {
        QUEUED, RUNNING, DONE, FAILED, CANCELLED
    }

    private final String url;
    private final String fileName;
    private final String dir;
    private final DownloadListener listener;
    /**
     * A task starts as QUEUED; setState is package-private, so only code in this package changes
     * it.
     */
    private volatile State state = State.QUEUED;
    private volatile long downloaded;
    private volatile long total;

    public DownloadTask(String url, String fileName, String dir, DownloadListener listener) {
        this.url = url;
        this.fileName = fileName;
        this.dir = dir;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDir() {
        return dir;
    }

    public File getFile() {
        return new File(dir, fileName);
    }

    public DownloadListener getListener() {
        return listener;
    }

    public State getState() {
        return state;
    }

    void setState(State state) {
        this.state = state;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getTotal() {
        return total;
    }

    void setProgress(long downloaded, long total) {
        this.downloaded = downloaded;
        this.total = total;
    }

    public int getProgress() {
        // E.g. 3000 of 12000 bytes gives 25. An unknown or zero total gives 0, and the product is
        // taken in long before dividing.
        return total <= 0 ? 0 : (int) (downloaded * 100 / total);
    }
}

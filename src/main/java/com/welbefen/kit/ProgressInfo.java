package com.welbefen.kit;

/** Progress of a file transfer: bytes done of the total. */
public class ProgressInfo {

    private long current;
    private long total;

    public ProgressInfo(long current, long total) {
        this.current = current;
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public long getTotal() {
        return total;
    }

    /** Percent 0..100. */
    public int getProgress() {
        return total <= 0 ? 0 : (int) (current * 100 / total);
    }
}

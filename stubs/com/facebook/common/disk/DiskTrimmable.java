package com.facebook.common.disk;

/** Stand-in (part im): something that can give disk space back. */
public interface DiskTrimmable {
    void trimToMinimum();

    void trimToNothing();
}

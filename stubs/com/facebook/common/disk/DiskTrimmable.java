// Stand-in for the Fresco image-pipeline API that the app calls, kept to what it uses (its native decoder can't load here).
package com.facebook.common.disk;

/** Stand-in: something that can give disk space back. */
public interface DiskTrimmable {
    void trimToMinimum();

    void trimToNothing();
}

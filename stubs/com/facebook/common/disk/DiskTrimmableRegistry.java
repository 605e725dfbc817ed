// Stand-in for the Fresco image-pipeline API that the app calls, kept to what it uses (its native decoder can't load here).
package com.facebook.common.disk;

/** Stand-in: where disk trimmables register. */
public interface DiskTrimmableRegistry {
    void registerDiskTrimmable(DiskTrimmable trimmable);

    void unregisterDiskTrimmable(DiskTrimmable trimmable);
}

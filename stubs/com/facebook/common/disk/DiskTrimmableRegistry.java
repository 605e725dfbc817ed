package com.facebook.common.disk;

/** Stand-in (part im): where disk trimmables register. */
public interface DiskTrimmableRegistry {
    void registerDiskTrimmable(DiskTrimmable trimmable);

    void unregisterDiskTrimmable(DiskTrimmable trimmable);
}

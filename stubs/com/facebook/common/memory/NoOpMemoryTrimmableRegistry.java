// Stand-in for the Fresco image-pipeline API that the app calls, kept to what it uses (its native decoder can't load here).
package com.facebook.common.memory;

/** Stand-in: a registry that keeps nobody and so never trims. */
public class NoOpMemoryTrimmableRegistry implements MemoryTrimmableRegistry {
    private static NoOpMemoryTrimmableRegistry sInstance;

    public static synchronized NoOpMemoryTrimmableRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new NoOpMemoryTrimmableRegistry();
        }
        return sInstance;
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
    }
}

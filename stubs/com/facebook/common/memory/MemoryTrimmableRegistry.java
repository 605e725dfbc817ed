package com.facebook.common.memory;

/** Stand-in (part im): where trimmables register to hear of memory pressure. */
public interface MemoryTrimmableRegistry {
    void registerMemoryTrimmable(MemoryTrimmable trimmable);

    void unregisterMemoryTrimmable(MemoryTrimmable trimmable);
}

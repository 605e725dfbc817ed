package com.facebook.common.memory;

/** Stand-in (part im): something that can give memory back. */
public interface MemoryTrimmable {
    void trim(MemoryTrimType trimType);
}

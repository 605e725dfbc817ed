// Stand-in for the Fresco image-pipeline API that the app calls, kept to what it uses (its native decoder can't load here).
package com.facebook.common.memory;

/** Stand-in: something that can give memory back. */
public interface MemoryTrimmable {
    void trim(MemoryTrimType trimType);
}

// Stand-in for the Fresco image-pipeline API that the app calls, kept to what it uses (its native decoder can't load here).
package com.facebook.cache.common;

/** Stand-in: the key of a cache entry. */
public interface CacheKey {
    String toString();
}

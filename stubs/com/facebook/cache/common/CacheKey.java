package com.facebook.cache.common;

/** Stand-in (part im): the key of a cache entry. */
public interface CacheKey {
    String toString();
}

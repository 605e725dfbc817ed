// Stand-in for the Fresco image-pipeline API that the app calls, kept to what it uses (its native decoder can't load here).
package com.facebook.imagepipeline.cache;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.request.ImageRequest;

/** Stand-in: turns an image request into cache keys. */
public interface CacheKeyFactory {
    CacheKey getBitmapCacheKey(ImageRequest request);

    CacheKey getEncodedCacheKey(ImageRequest request);
}

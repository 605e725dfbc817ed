// Stand-in for the Fresco image-pipeline API that the app calls, kept to what it uses (its native decoder can't load here).
package com.facebook.imagepipeline.cache;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.ImageRequest;

/** Stand-in: the key of an encoded image is its source URI as text. */
public class DefaultCacheKeyFactory implements CacheKeyFactory {
    private static DefaultCacheKeyFactory sInstance;

    protected DefaultCacheKeyFactory() {
    }

    public static synchronized DefaultCacheKeyFactory getInstance() {
        if (sInstance == null) {
            sInstance = new DefaultCacheKeyFactory();
        }
        return sInstance;
    }

    @Override
    public CacheKey getBitmapCacheKey(ImageRequest request) {
        return new SimpleCacheKey("bitmap:" + String.valueOf(request.getSourceUri()));
    }

    @Override
    public CacheKey getEncodedCacheKey(ImageRequest request) {
        return new SimpleCacheKey(String.valueOf(request.getSourceUri()));
    }
}

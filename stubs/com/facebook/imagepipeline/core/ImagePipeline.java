// Stand-in for the Fresco image-pipeline API that the app calls, kept to what it uses (its native decoder can't load here).
package com.facebook.imagepipeline.core;

import android.net.Uri;

import com.facebook.cache.disk.DiskStorageCache;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;

/** Stand-in: the pipeline; it holds no decoded images, so only the disk caches count. */
public class ImagePipeline {
    private final ImagePipelineFactory mFactory;

    ImagePipeline(ImagePipelineFactory factory) {
        mFactory = factory;
    }

    public void clearMemoryCaches() {
        // nothing is held in memory by the stand-in
    }

    public void clearDiskCaches() {
        mFactory.getMainDiskStorageCache().clearAll();
        mFactory.getSmallImageDiskStorageCache().clearAll();
    }

    public void clearCaches() {
        clearMemoryCaches();
        clearDiskCaches();
    }

    public boolean isInDiskCacheSync(Uri uri) {
        DiskStorageCache main = mFactory.getMainDiskStorageCache();
        return main.hasKey(DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri)));
    }
}

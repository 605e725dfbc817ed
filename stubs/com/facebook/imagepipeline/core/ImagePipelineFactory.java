// Stand-in for the Fresco image-pipeline API that the app calls, kept to what it uses (its native decoder can't load here).
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.cache.disk.DiskStorageCache;

/** Stand-in: owns the pipeline and its disk caches once initialised. */
public class ImagePipelineFactory {
    private static ImagePipelineFactory sInstance;

    private final ImagePipelineConfig mConfig;
    private DiskStorageCache mMainDiskStorageCache;
    private DiskStorageCache mSmallImageDiskStorageCache;
    private ImagePipeline mImagePipeline;

    public ImagePipelineFactory(ImagePipelineConfig config) {
        if (config == null) {
            throw new NullPointerException("config");
        }
        mConfig = config;
    }

    /** Like the library: fails (NullPointerException) before initialize. */
    public static synchronized ImagePipelineFactory getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("ImagePipelineFactory was not initialized!");
        }
        return sInstance;
    }

    public static synchronized void initialize(Context context) {
        initialize(ImagePipelineConfig.newBuilder(context).build());
    }

    public static synchronized void initialize(ImagePipelineConfig config) {
        // Each call replaces the instance outright, so the pipeline and disk caches built so far
        // are dropped; a repeat call gets no warning in this stub.
        sInstance = new ImagePipelineFactory(config);
    }

    public static synchronized void shutDown() {
        sInstance = null;
    }

    public ImagePipelineConfig getConfig() {
        return mConfig;
    }

    public synchronized DiskStorageCache getMainDiskStorageCache() {
        if (mMainDiskStorageCache == null) {
            mMainDiskStorageCache = new DiskStorageCache(mConfig.getMainDiskCacheConfig());
        }
        return mMainDiskStorageCache;
    }

    public synchronized DiskStorageCache getSmallImageDiskStorageCache() {
        if (mSmallImageDiskStorageCache == null) {
            mSmallImageDiskStorageCache = new DiskStorageCache(mConfig.getSmallImageDiskCacheConfig());
        }
        return mSmallImageDiskStorageCache;
    }

    public synchronized ImagePipeline getImagePipeline() {
        if (mImagePipeline == null) {
            mImagePipeline = new ImagePipeline(this);
        }
        return mImagePipeline;
    }
}

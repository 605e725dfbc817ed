// Stand-in for the Fresco image-pipeline API that the app calls, kept to what it uses (its native decoder can't load here).
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

import java.io.File;

/** Stand-in: the settings of the image pipeline (caches, bitmap format). */
public class ImagePipelineConfig {
    private final Context mContext;
    private final Bitmap.Config mBitmapConfig;
    private final Supplier<MemoryCacheParams> mBitmapMemoryCacheParamsSupplier;
    private final DiskCacheConfig mMainDiskCacheConfig;
    private final DiskCacheConfig mSmallImageDiskCacheConfig;
    private final MemoryTrimmableRegistry mMemoryTrimmableRegistry;
    private final boolean mResizeAndRotateEnabledForNetwork;

    private ImagePipelineConfig(Builder builder) {
        mContext = builder.mContext;
        mBitmapConfig = builder.mBitmapConfig != null ? builder.mBitmapConfig : Bitmap.Config.ARGB_8888;
        // No default is filled in when the builder was given no supplier, so this field and
        // getBitmapMemoryCacheParamsSupplier can be null here, whereas Fresco falls back to its
        // own default bitmap memory cache params supplier.
        mBitmapMemoryCacheParamsSupplier = builder.mBitmapMemoryCacheParamsSupplier;
        mMainDiskCacheConfig = builder.mMainDiskCacheConfig != null
                ? builder.mMainDiskCacheConfig : defaultDiskCacheConfig(builder.mContext);
        mSmallImageDiskCacheConfig = builder.mSmallImageDiskCacheConfig != null
                ? builder.mSmallImageDiskCacheConfig : mMainDiskCacheConfig;
        mMemoryTrimmableRegistry = builder.mMemoryTrimmableRegistry != null
                ? builder.mMemoryTrimmableRegistry : NoOpMemoryTrimmableRegistry.getInstance();
        mResizeAndRotateEnabledForNetwork = builder.mResizeAndRotateEnabledForNetwork;
    }

    private static DiskCacheConfig defaultDiskCacheConfig(Context context) {
        File dir = context != null ? context.getApplicationContext().getCacheDir() : null;
        return DiskCacheConfig.newBuilder().setBaseDirectoryPath(dir).build();
    }

    public Context getContext() {
        return mContext;
    }

    public Bitmap.Config getBitmapConfig() {
        return mBitmapConfig;
    }

    public Supplier<MemoryCacheParams> getBitmapMemoryCacheParamsSupplier() {
        return mBitmapMemoryCacheParamsSupplier;
    }

    public DiskCacheConfig getMainDiskCacheConfig() {
        return mMainDiskCacheConfig;
    }

    public DiskCacheConfig getSmallImageDiskCacheConfig() {
        return mSmallImageDiskCacheConfig;
    }

    public MemoryTrimmableRegistry getMemoryTrimmableRegistry() {
        return mMemoryTrimmableRegistry;
    }

    public boolean isResizeAndRotateEnabledForNetwork() {
        return mResizeAndRotateEnabledForNetwork;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private Bitmap.Config mBitmapConfig;
        private Supplier<MemoryCacheParams> mBitmapMemoryCacheParamsSupplier;
        private DiskCacheConfig mMainDiskCacheConfig;
        private DiskCacheConfig mSmallImageDiskCacheConfig;
        private MemoryTrimmableRegistry mMemoryTrimmableRegistry;
        private boolean mResizeAndRotateEnabledForNetwork;

        private Builder(Context context) {
            if (context == null) {
                throw new NullPointerException("context");
            }
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setBitmapsConfig(Bitmap.Config config) {
            mBitmapConfig = config;
            return this;
        }

        public Builder setBitmapMemoryCacheParamsSupplier(Supplier<MemoryCacheParams> supplier) {
            mBitmapMemoryCacheParamsSupplier = supplier;
            return this;
        }

        public Builder setMainDiskCacheConfig(DiskCacheConfig config) {
            mMainDiskCacheConfig = config;
            return this;
        }

        public Builder setSmallImageDiskCacheConfig(DiskCacheConfig config) {
            mSmallImageDiskCacheConfig = config;
            return this;
        }

        public Builder setMemoryTrimmableRegistry(MemoryTrimmableRegistry registry) {
            mMemoryTrimmableRegistry = registry;
            return this;
        }

        public Builder setResizeAndRotateEnabledForNetwork(boolean enabled) {
            mResizeAndRotateEnabledForNetwork = enabled;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}

// Stand-in for the Fresco image-pipeline API that the app calls, kept to what it uses (its native decoder can't load here).
package com.facebook.cache.disk;

import com.facebook.common.disk.DiskTrimmableRegistry;
import com.facebook.common.disk.NoOpDiskTrimmableRegistry;

import java.io.File;

/** Stand-in: where a disk cache lives and how big it may grow. */
public class DiskCacheConfig {
    private final File mBaseDirectoryPath;
    private final String mBaseDirectoryName;
    private final long mDefaultSizeLimit;
    private final long mLowDiskSpaceSizeLimit;
    private final long mMinimumSizeLimit;
    private final DiskTrimmableRegistry mDiskTrimmableRegistry;

    private DiskCacheConfig(Builder builder) {
        mBaseDirectoryPath = builder.mBaseDirectoryPath;
        mBaseDirectoryName = builder.mBaseDirectoryName;
        mDefaultSizeLimit = builder.mMaxCacheSize;
        mLowDiskSpaceSizeLimit = builder.mMaxCacheSizeOnLowDiskSpace;
        mMinimumSizeLimit = builder.mMaxCacheSizeOnVeryLowDiskSpace;
        mDiskTrimmableRegistry = builder.mDiskTrimmableRegistry != null
                ? builder.mDiskTrimmableRegistry : NoOpDiskTrimmableRegistry.getInstance();
    }

    public File getBaseDirectoryPath() {
        return mBaseDirectoryPath;
    }

    public String getBaseDirectoryName() {
        return mBaseDirectoryName;
    }

    public long getDefaultSizeLimit() {
        return mDefaultSizeLimit;
    }

    public long getLowDiskSpaceSizeLimit() {
        return mLowDiskSpaceSizeLimit;
    }

    public long getMinimumSizeLimit() {
        return mMinimumSizeLimit;
    }

    public DiskTrimmableRegistry getDiskTrimmableRegistry() {
        return mDiskTrimmableRegistry;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private File mBaseDirectoryPath;
        private String mBaseDirectoryName = "image_cache";
        private long mMaxCacheSize = 40L * 1024 * 1024;
        private long mMaxCacheSizeOnLowDiskSpace = 10L * 1024 * 1024;
        private long mMaxCacheSizeOnVeryLowDiskSpace = 2L * 1024 * 1024;
        private DiskTrimmableRegistry mDiskTrimmableRegistry;

        private Builder() {
        }

        public Builder setBaseDirectoryPath(File path) {
            mBaseDirectoryPath = path;
            return this;
        }

        public Builder setBaseDirectoryName(String name) {
            mBaseDirectoryName = name;
            return this;
        }

        public Builder setMaxCacheSize(long size) {
            mMaxCacheSize = size;
            return this;
        }

        public Builder setMaxCacheSizeOnLowDiskSpace(long size) {
            mMaxCacheSizeOnLowDiskSpace = size;
            return this;
        }

        public Builder setMaxCacheSizeOnVeryLowDiskSpace(long size) {
            mMaxCacheSizeOnVeryLowDiskSpace = size;
            return this;
        }

        public Builder setDiskTrimmableRegistry(DiskTrimmableRegistry registry) {
            mDiskTrimmableRegistry = registry;
            return this;
        }

        public DiskCacheConfig build() {
            return new DiskCacheConfig(this);
        }
    }
}

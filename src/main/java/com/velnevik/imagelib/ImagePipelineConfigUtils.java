/*
 * Builds a Fresco ImagePipelineConfig with a heap-scaled bitmap memory cache, two disk caches on
 * external storage and RGB_565 decoding. The one static method builds the memory cache parameters
 * and wraps them in a supplier. It then builds the small-image and main DiskCacheConfig under the
 * same package-named directory and feeds all of these into the pipeline builder. Before returning
 * the built config, it registers a MemoryTrimmable that clears the pipeline's memory caches for
 * three trim types.
 */
package com.velnevik.imagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.disk.NoOpDiskTrimmableRegistry;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.io.File;

/**
 * 设置图片的内存缓存参数以及磁盘缓存的存储路径和大小。
 */
public class ImagePipelineConfigUtils {

    /**
     * The small-image and main disk caches use separate names under the same base path.
     */
    private static final String IMAGE_PIPELINE_CACHE_DIR = "cache";
    private static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "smallcache";

    /**
     * Read once when the class loads, so every config built later shares this limit; on a 256 MB
     * heap this is 268,435,456 bytes.
     */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * A tenth of the heap, e.g. 256 MB gives about 25.6 MB for decoded bitmaps and the same amount
     * again for entries waiting to be evicted.
     */
    private static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 10;
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, used as the normal limit for both disk caches.
     */
    private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;                   //主要的

    private static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 10 * 1024 * 1024;     //剩余空间非常小临界值的时候
    private static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 20 * 1024 * 1024;         //剩余空间小临界值的时候

    private static final int MAX_DISK_CACHE_VERYLOW_SIZE = 10 * 1024 * 1024;           //剩余空间非常小临界值的时候
    private static final int MAX_DISK_CACHE_LOW_SIZE = 20 * 1024 * 1024;               //剩余空间小临界值的时候


    public static ImagePipelineConfig getDefaultImagePipelineConfig(Context context) {

        // Count limits are set to Integer.MAX_VALUE, so only the byte limits bound the cache and
        // any single bitmap size is accepted.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                MAX_MEMORY_CACHE_SIZE,   //内存缓存中总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE,       //内存缓存中图片的最大数量。
                MAX_MEMORY_CACHE_SIZE,   //内存缓存中准备清除但尚未被删除的总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE,       //内存缓存中准备清除的总图片的最大数量。
                Integer.MAX_VALUE);      //内存缓存中单个图片的最大大小。

        //图片配置Supplier
        Supplier<MemoryCacheParams> bitmapCacheParamsSupplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                // Returns the same instance on every call, so the limits stay fixed for as long as
                // the pipeline uses this supplier.
                return bitmapCacheParams;
            }
        };

        // 小图片磁盘缓存
        DiskCacheConfig.Builder builder = DiskCacheConfig.newBuilder();
        // Resolves to the external storage root plus the package name, e.g. <storage>/<package>/,
        // so the caches live outside the app's private directory.
        String basePath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + context.getPackageName() + "/";
        // Both disk caches use the same limits, 50 MB normally and 20 MB or 10 MB when free space
        // is low or very low; they differ only in directory name.
        DiskCacheConfig smallImageDiskCacheConfig = builder
                .setBaseDirectoryPath(new File(basePath))                       //设置缓存路径
                .setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR)           //父目录
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)                           //最大的缓存大小
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)         //当剩余磁盘空间小时，最大缓存大小
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)//当剩余存储空间非常小时，最大缓存大小
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();


        // 主磁盘缓存
        DiskCacheConfig.Builder builderTmp = DiskCacheConfig.newBuilder();
        // Same path as basePath, so "cache" and "smallcache" end up as sibling directories.
        String basePathTmp = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + context.getPackageName() + "/";
        DiskCacheConfig mixedImageDiskCacheConfig = builderTmp
                .setBaseDirectoryPath(new File(basePathTmp))                       //设置缓存路径
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)           //父目录
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)                           //最大的缓存大小
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)         //当剩余磁盘空间小时，最大缓存大小
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)//当剩余存储空间非常小时，最大缓存大小
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();


        // The pipeline takes the bitmap cache limits through the supplier rather than a fixed
        // value.
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig
                .newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(bitmapCacheParamsSupplier)
                .setSmallImageDiskCacheConfig(smallImageDiskCacheConfig)          //小图片磁盘缓存的配置。
                .setMemoryTrimmableRegistry(NoOpMemoryTrimmableRegistry.getInstance())
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setMainDiskCacheConfig(mixedImageDiskCacheConfig)            //主磁盘缓存的配置
                .setResizeAndRotateEnabledForNetwork(true);


        // 内存紧张时清空内存缓存
        NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType trimType) {
                // The match is done on the suggested ratio rather than on the enum value, so any
                // trim type that shares one of these three ratios also clears the caches.
                final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio ||
                        MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio ||
                        MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio) {
                    // Clears both bitmap and encoded memory caches through the global factory, so
                    // the factory must already be initialized when trim is called.
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                }
            }
        });


        return configBuilder.build();
    }
}

// Stand-in for the kit's relocated copy of Universal Image Loader (com.mx.nostra13): hands on to the
// served com.nostra13 Universal Image Loader 1.9.5. Nothing in the app initialises this copy, so it
// initialises the served loader itself (default configuration for the running application) on first use.
package com.mx.nostra13.universalimageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mx.nostra13.universalimageloader.core.assist.FailReason;
import com.mx.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The image loader: the served loader's singleton, initialised on first use. */
public class ImageLoader {

    private static volatile ImageLoader instance;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private com.nostra13.universalimageloader.core.ImageLoader loader() {
        com.nostra13.universalimageloader.core.ImageLoader l = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // If no application context is found, init is skipped and the served loader stays
        // uninitialised, so its calls then throw IllegalStateException as in the library, which
        // otherwise always needs init first.
        if (!l.isInited()) {
            synchronized (ImageLoader.class) {
                if (!l.isInited()) {
                    Context app = currentApplication();
                    if (app != null) {
                        l.init(ImageLoaderConfiguration.createDefault(app));
                    }
                }
            }
        }
        return l;
    }

    private static com.nostra13.universalimageloader.core.DisplayImageOptions opts(DisplayImageOptions o) {
        return o == null ? null : o.options;
    }

    public void displayImage(String uri, ImageView imageView) {
        loader().displayImage(uri, imageView);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        loader().displayImage(uri, imageView, opts(options));
    }

    public void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        loader().displayImage(uri, imageView, FailReason.wrap(listener));
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        loader().displayImage(uri, imageView, opts(options), FailReason.wrap(listener));
    }

    public void cancelDisplayTask(ImageView imageView) {
        loader().cancelDisplayTask(imageView);
    }

    public void loadImage(String uri, ImageLoadingListener listener) {
        loader().loadImage(uri, FailReason.wrap(listener));
    }

    public Bitmap loadImageSync(String uri) {
        return loader().loadImageSync(uri);
    }

    public Bitmap loadImageSync(String uri, DisplayImageOptions options) {
        return loader().loadImageSync(uri, opts(options));
    }

    public DiskCache getDiskCache() {
        return loader().getDiskCache();
    }

    public MemoryCache getMemoryCache() {
        return loader().getMemoryCache();
    }

    public void clearMemoryCache() {
        loader().clearMemoryCache();
    }
}

/*
 * Lazily created singleton that makes sure the global image loader is initialised once, then
 * displays URLs into ImageViews with memory and disk caching.
 */
package com.renrirex.commerceonline.address.customer.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads customer pictures by URL into an ImageView with the image loader.
 */
public class ImageUtil {

	private static ImageUtil instance;
	private final DisplayImageOptions options;

	private ImageUtil(Context context) {
		// The loader is global, so init is skipped when it is already set up. Using the
		// application context keeps an activity from being held.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static synchronized ImageUtil getInstance(Context context) {
		if (instance == null) {
			// Only the context of the first caller is ever used.
			instance = new ImageUtil(context);
		}
		return instance;
	}

	public void loadImage(String url, ImageView imageView, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, imageView, options, listener);
	}
}

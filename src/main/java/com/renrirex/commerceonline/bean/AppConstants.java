/*
 * Shared static image-loader settings for avatars: display options, and a listener that fades an
 * image in the first time its URI is shown.
 */
package com.renrirex.commerceonline.bean;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.renrirex.baoxiaodi.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Image-loader settings of the user avatar: cached options and a fade-in on first display.
 */
public class AppConstants {

    /**
     * The launcher icon fills the loading, empty and failed states. RGB_565 uses half the memory
     * of ARGB_8888 but drops transparency.
     */
    public static final DisplayImageOptions USER_AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_launcher)
            .showImageForEmptyUri(R.drawable.ic_launcher)
            .showImageOnFail(R.drawable.ic_launcher)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static final ImageLoadingListener animateFirstListener = new SimpleImageLoadingListener() {
        // Shared by every view that uses this listener. It grows with each distinct URI and is
        // synchronized so concurrent callbacks cannot corrupt it.
        private final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null && view instanceof ImageView) {
                // Only the first successful display of a URI fades in, over 500 ms. Later
                // displays, such as recycled list rows, show at once.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate((ImageView) view, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    };
}

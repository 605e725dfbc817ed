/*
 * Holds two shared image display options and one load listener for the image loader, plus several
 * alias fields naming the same objects. Both options show the default avatar while loading and on
 * failure and cache in memory and on disk; only the avatar options also show it for an empty URI.
 * The listener acts only on completion, making a hidden or gone view visible.
 */
package com.welbefen.kit;

import android.graphics.Bitmap;
import android.view.View;

import com.mx.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mx.nostra13.universalimageloader.core.assist.FailReason;
import com.mx.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The kit's image display options (pictures, avatars) and its load listener, under the names the
 * screens use for them.
 */
public final class ImageDefaults {

    private ImageDefaults() {
    }

    public static final DisplayImageOptions DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.mx_default_icon_avatar)
            .showImageOnFail(R.drawable.mx_default_icon_avatar)
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static final DisplayImageOptions AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.mx_default_icon_avatar)
            .showImageOnFail(R.drawable.mx_default_icon_avatar)
            .showImageForEmptyUri(R.drawable.mx_default_icon_avatar)
            .cacheInMemory(true).cacheOnDisk(true).build();

    /** Shows the view once its image is there (hidden views are made visible). */
    public static final ImageLoadingListener LOADING_LISTENER = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A screen can keep an image view hidden until its picture arrives; a failed or
            // cancelled load leaves it hidden.
            if (view != null && view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    /**
     * Each alias refers to the very object assigned to it, so screens using either name share one
     * options or listener instance.
     */
    public static final DisplayImageOptions displayOptions = DISPLAY_OPTIONS;
    public static final DisplayImageOptions LOADING_IMAGE = DISPLAY_OPTIONS;
    public static final DisplayImageOptions avatarOptions = AVATAR_OPTIONS;
    public static final DisplayImageOptions avatarDisplayOptions = AVATAR_OPTIONS;
    public static final ImageLoadingListener loadingListener = LOADING_LISTENER;
    public static final ImageLoadingListener LOAD_LISTENER = LOADING_LISTENER;
    public static final ImageLoadingListener avatarLoadingListener = LOADING_LISTENER;
    /**
     * FAILURE_IMAGE is the same listener as well, not display options.
     */
    public static final ImageLoadingListener FAILURE_IMAGE = LOADING_LISTENER;
}

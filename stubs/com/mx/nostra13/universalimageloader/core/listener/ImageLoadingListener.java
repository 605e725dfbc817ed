// Stand-in for the kit's relocated copy of Universal Image Loader (com.mx.nostra13): hands on to the
// served com.nostra13 Universal Image Loader 1.9.5.
package com.mx.nostra13.universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.mx.nostra13.universalimageloader.core.assist.FailReason;

/** Callbacks of one image load. */
public interface ImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}

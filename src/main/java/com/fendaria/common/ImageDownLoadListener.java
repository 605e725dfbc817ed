package com.fendaria.common;

import android.graphics.Bitmap;

/**
 * Told when an image task has ended; bitmap is null when the picture could not be had.
 */
public interface ImageDownLoadListener {

	void OnImageDownFinish(Bitmap bitmap, String url);
}

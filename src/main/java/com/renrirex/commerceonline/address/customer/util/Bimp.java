/*
 * Static bitmap helpers: image-loader options that show a picture round, a size-limited decode of
 * a local file, and a copy of a bitmap cut to a rounded rectangle. The decode reads the file
 * twice, first for its size and then for its pixels.
 */
package com.renrirex.commerceonline.address.customer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Bitmap helpers of the profile and customer pictures.
 */
public class Bimp {

	/** Image-loader options for a round picture with the given placeholder. */
	public static DisplayImageOptions getCircleOptions(int placeholderRes) {
		// A 1000-pixel corner radius rounds the picture fully. One placeholder covers loading, an
		// empty URI and failure.
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholderRes)
				.showImageForEmptyUri(placeholderRes).showImageOnFail(placeholderRes).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(1000)).build();
	}

	/** Decodes a picture file, or returns null. */
	public static Bitmap getLoacalBitmap(String path) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(path, options);
			int sample = 1;
			// Doubles the sample until the longer side is at most 1280. A 3000x2000 file goes 1 to
			// 2 (1500) to 4 (750), giving about 750x500. An unreadable file leaves the sizes
			// non-positive, so sample stays 1.
			while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return decode(path, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
		// Opens a fresh stream on each call, because the size pass consumes the first one. The
		// finally block closes it even when decoding throws.
		InputStream in = new BufferedInputStream(new FileInputStream(path));
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/** Draws bitmap scaled into a width x height picture with corners of the given radius. */
	public static Bitmap createFramedPhoto(int width, int height, Bitmap bitmap, float radius) {
		// Null or a non-positive size returns the input unchanged instead of letting createBitmap
		// fail.
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF rect = new RectF(0, 0, width, height);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// The rounded mask must be drawn first, because SRC_IN then keeps the photo only where the
		// mask is opaque. The photo is stretched to fill the rect and does not keep its aspect
		// ratio.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
		return output;
	}
}

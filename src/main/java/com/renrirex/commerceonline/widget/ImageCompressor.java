/*
 * Each public call runs compress on the file. A bounds-only decode reads the size, a power-of-two
 * sample size decodes a smaller bitmap, and a scaled copy brings the longest side down to the
 * limit. JPEG quality then drops from 90 in steps of 10 until the bytes fit or quality reaches 10.
 * The shared instance holds no state.
 */
package com.renrirex.commerceonline.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Scales a picture file down and compresses it to JPEG bytes for upload: getimages for photos
 * (at most 480 px a side, at most 100 KB), getimageForCardRecognize for a business-card picture
 * sent to the card-recognition service (at most 1024 px a side, at most 300 KB).
 */
public class ImageCompressor {

	private static ImageCompressor instance;

	public static synchronized ImageCompressor getInstance() {
		if (instance == null) {
			instance = new ImageCompressor();
		}
		return instance;
	}

	public byte[] getimages(String path) {
		return compress(path, 480, 100 * 1024);
	}

	public byte[] getimageForCardRecognize(String path) {
		return compress(path, 1024, 300 * 1024);
	}

	private static Bitmap decode(String path, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(path));
			// With inJustDecodeBounds set, decodeStream returns null and only fills outWidth and
			// outHeight.
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private byte[] compress(String path, int maxSide, int maxBytes) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, options);
		int sample = 1;
		int side = Math.max(options.outWidth, options.outHeight);
		// Doubles the sample until the sampled side is at most twice maxSide: a 4000 px side with
		// maxSide 480 tries 1, 2, 4, 8 and stops at 8 (500 px), and the scaling below then takes
		// it to 480.
		while (side / sample > maxSide * 2) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = decode(path, options);
		// An unreadable or undecodable file gives an empty array, not null.
		if (bitmap == null) {
			return new byte[0];
		}
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longest > maxSide) {
			float scale = maxSide / (float) longest;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality stops at 10, so a large picture can still come back bigger than maxBytes.
		while (out.size() > maxBytes && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		bitmap.recycle();
		return out.toByteArray();
	}
}

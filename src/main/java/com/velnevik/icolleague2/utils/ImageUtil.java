package com.velnevik.icolleague2.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtil {

    /**
     * Writes the bitmap as a JPEG to path and returns the path (null when writing fails).
     */
    public static String saveBitmap2JPGE(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return path;
        } catch (Exception e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Decodes an image file no larger than needed for the screen.
     */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int scale = 1;
        while (options.outWidth / scale > 2048 || options.outHeight / scale > 2048) {
            scale *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scales the bitmap down, keeping its ratio, so that it fits width x height.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w <= width && h <= height) {
            return bitmap;
        }
        float ratio = Math.min((float) width / w, (float) height / h);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * ratio)), Math.max(1, (int) (h * ratio)), true);
    }
}

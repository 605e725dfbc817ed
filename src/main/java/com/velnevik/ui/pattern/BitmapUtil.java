package com.velnevik.ui.pattern;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Scaling of the pattern lock's pictures.
 */
public class BitmapUtil {

    /**
     * The bitmap scaled by scale (1 = same size).
     */
    public static Bitmap zoom(Bitmap bitmap, float scale) {
        if (bitmap == null || scale <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

/*
 * Turns an image file into a Base64 JPEG string, decoding the image at reduced size.
 */
package com.velnevik.icolleague2.browserplugin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    public static String compressImageByPixel(String filePath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // This first pass reads only the width and height.
        BitmapFactory.decodeFile(filePath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 1000f;
        float ww = 1000f;
        int be = 1;

        // When the longer side exceeds 1000, be becomes its whole thousands, and inSampleSize is
        // be+1. So 3000x2000 gives 3+1 = 4, and 800x600 gives 2, which halves even small images.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w <= h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        newOpts.inSampleSize = be + 1;
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, newOpts);
        // Null when the file cannot be decoded.
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        bitmap.recycle();
        // NO_WRAP keeps the string on one line, with no inserted line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

}

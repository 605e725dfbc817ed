/*
 * Encodes text as a square QR code with zxing and draws the bit matrix into an ARGB bitmap, one
 * pixel per matrix cell.
 */
package com.renrirex.commerceonline.com;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code pictures (zxing).
 */
public class BitmapManager {

    /**
     * Requested width and height of the code, in pixels.
     */
    private static final int SIZE = 400;

    /** A black-on-white QR code of the text. */
    public static Bitmap createQRCodeBitmap(String content) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        // Null content is encoded as "".
        BitMatrix matrix = new QRCodeWriter().encode(content == null ? "" : content,
                BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The pixel array is row-major, so cell (x, y) goes to index y * w + x; set cells
                // are black and empty cells white.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // ARGB_8888 keeps four bytes per pixel; setPixels copies the whole array with a stride of
        // one row width.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}

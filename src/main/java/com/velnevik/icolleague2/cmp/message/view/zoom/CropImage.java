package com.velnevik.icolleague2.cmp.message.view.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;

import com.velnevik.icolleague2.utils.FilePathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * Crops a head image to a square: the largest centred square of the picture (shown on the
 * CropImageView), which can be turned in quarter turns, scaled to the wanted width and saved as
 * a JPEG. While saving, the handler is told SHOW_PROGRESS (2000) and REMOVE_PROGRESS (2001).
 */
public class CropImage {

    private static final int SHOW_PROGRESS = 2000;
    private static final int REMOVE_PROGRESS = 2001;

    private final Context context;
    private final CropImageView imageView;
    private final Handler handler;
    private Bitmap bitmap;

    public CropImage(Context context, CropImageView imageView, Handler handler) {
        this.context = context;
        this.imageView = imageView;
        this.handler = handler;
    }

    /**
     * Shows the picture with its crop square.
     */
    public void crop(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmapResetBase(bitmap, true);
        imageView.setCropRect(centreSquare(bitmap));
    }

    /**
     * Turns the picture by the angle (degrees, clockwise).
     */
    public void startRotate(float degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        crop(rotated);
    }

    /**
     * The crop square, scaled to width x width pixels (not enlarged).
     */
    public Bitmap cropAndSave(int width) {
        if (bitmap == null) {
            return null;
        }
        Rect square = centreSquare(bitmap);
        Bitmap cropped = Bitmap.createBitmap(bitmap, square.left, square.top, square.width(), square.height());
        if (width > 0 && cropped.getWidth() > width) {
            cropped = Bitmap.createScaledBitmap(cropped, width, width, true);
        }
        return cropped;
    }

    /**
     * Saves the picture as a JPEG in the image temp folder; the path, or null if it failed.
     */
    public String saveToLocal(Bitmap cropped) {
        if (cropped == null) {
            return null;
        }
        if (handler != null) {
            handler.sendEmptyMessage(SHOW_PROGRESS);
        }
        FileOutputStream out = null;
        try {
            File dir = new File(FilePathUtil.getInstance().getImageTempPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, UUID.randomUUID().toString() + ".jpg");
            out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (handler != null) {
                handler.sendEmptyMessage(REMOVE_PROGRESS);
            }
        }
    }

    private static Rect centreSquare(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }
}

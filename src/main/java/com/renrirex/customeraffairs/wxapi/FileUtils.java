package com.renrirex.customeraffairs.wxapi;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files of the complaint screens: pictures to upload and the files the image editor writes.
 * They live in the app folder on external storage.
 */
public class FileUtils {

    private static final String FOLDER = "renrirex";
    /** Uploads are compressed to below this size. */
    private static final int MAX_UPLOAD_BYTES = 500 * 1024;

    private static File dir(String name) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), FOLDER), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File write(byte[] data, File file) {
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(data);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves the picture as a JPEG file to upload; null when there is no picture or it cannot be written. */
    public static File saveBitmapFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return write(bos.toByteArray(), new File(dir("upload"), "img_" + System.currentTimeMillis() + ".jpg"));
    }

    /** Saves the picture as a JPEG file, lowering the quality until it is below the upload size. */
    public static File compressImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int quality = 100;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        while (bos.size() > MAX_UPLOAD_BYTES && quality > 10) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        return write(bos.toByteArray(), new File(dir("upload"), "cmp_" + System.currentTimeMillis() + ".jpg"));
    }

    /** A new file for the image editor to write an edited picture to. */
    public static File genEditFile() {
        return new File(dir("edit"), "edit_" + System.currentTimeMillis() + ".jpg");
    }
}

/*
 * Runs one capture-and-decode pass. onCreate names a target file and launches the system camera.
 * onActivityResult takes the image, decodes a code from it with zxing, and routes the text to the
 * web screen or to a dialog. Every path ends in finish, directly or when the dialog is dismissed.
 */
package com.welbefen.kit.internal.qr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.welbefen.kit.StorageUtils;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.plugin.web.MXWebActivity;

import java.io.File;

/**
 * QR scan: takes a picture with the camera app and reads the code in it (zxing). A web address
 * opens in the kit's web screen; other text is shown.
 */
public class CaptureActivity extends BaseActivity {

    private static final int REQUEST_PICTURE = 1;
    private File picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new timestamped name on each onCreate. The capture intent carries no output address,
        // so onActivityResult usually falls back to the bitmap in the result.
        picture = new File(StorageUtils.getCameraDir(), "qr_" + System.currentTimeMillis() + ".jpg");
        // On recreation the capture was already launched, so it is not started twice; the pending
        // result still arrives.
        if (savedInstanceState != null) {
            return;
        }
        // the camera app hands the picture back in the result (a file:// output address is refused
        // from Android 7 on)
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            startActivityForResult(intent, REQUEST_PICTURE);
        } catch (android.content.ActivityNotFoundException e) {
            show("没有可用的相机");
        }
    }

    /** The text of the QR code in the picture, or null. */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // One int per pixel; a 1000x800 image needs 800,000 ints, about 3.2 MB.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // HybridBinarizer turns luminance into black and white, and MultiFormatReader tries
            // every format it supports, not only QR.
            Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
            return r.getText();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or a result for any other request, simply closes the screen.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK) {
            finish();
            return;
        }
        // Prefers the file if it exists, else the small "data" bitmap the camera puts in the
        // extras, else null.
        Bitmap bitmap = picture.exists() ? BitmapFactory.decodeFile(picture.getAbsolutePath())
                : (data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null);
        String text = decode(bitmap);
        // Deleting a file that was never written just returns false.
        picture.delete();
        if (text == null) {
            show("未识别到二维码");
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            Intent web = new Intent(this, MXWebActivity.class);
            web.putExtra("MXKIT_WEB_LAUNCH_URL", text);
            startActivity(web);
            finish();
        } else {
            show(text);
        }
    }

    private void show(String text) {
        // Dismissing by OK, back or an outside touch all finish the activity.
        new AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                }).show();
    }
}

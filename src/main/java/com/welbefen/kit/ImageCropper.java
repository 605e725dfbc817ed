/*
 * Builds the system crop intent for a source picture and starts it for a result under
 * REQUEST_CROP. A missing crop app gives a toast instead of a crash.
 */
package com.welbefen.kit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Square crop of a picture through the system's crop screen; the result comes back with request
 * code 6709 and the cropped picture at the output URI.
 */
public class ImageCropper {

    public static final int REQUEST_CROP = 6709;

    private final Uri source;
    private final Uri output;

    private ImageCropper(Uri source, Uri output) {
        this.source = source;
        this.output = output;
    }

    public static ImageCropper create(Uri source, Uri output) {
        return new ImageCropper(source, output);
    }

    /**
     * Returns the same instance, so create(...).build().start(...) chains with nothing built.
     */
    public ImageCropper build() {
        return this;
    }

    public Intent getIntent() {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // Asks for a 1:1 crop scaled to 300 by 300 pixels, written to the output URI rather than
        // returned in the result's data, which keeps the bitmap out of the intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("output", output);
        intent.putExtra("return-data", false);
        return intent;
    }

    public void start(Activity activity) {
        try {
            activity.startActivityForResult(getIntent(), REQUEST_CROP);
        } catch (android.content.ActivityNotFoundException e) {
            CommonUtils.showToast(activity, "暂不支持裁剪图片", android.widget.Toast.LENGTH_SHORT);
        }
    }
}

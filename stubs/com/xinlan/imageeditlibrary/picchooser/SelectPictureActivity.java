/*
 * Stand-in for the open-source image editor's picture chooser (com.xinlan.imageeditlibrary.picchooser):
 * opens the system image picker, copies the chosen image into the app's cache and answers RESULT_OK
 * with its path under "imgPath".
 */
package com.xinlan.imageeditlibrary.picchooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SelectPictureActivity extends Activity {
    public static final String IMAGE_PATH = "imgPath";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data == null ? null : data.getData();
        if (resultCode != RESULT_OK || uri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The library returns the picked file's own path. This returns a copy in the app's cache
        // directory instead, always named with a .jpg ending whatever the image's real format.
        File out = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream is = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, out.getAbsolutePath()));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

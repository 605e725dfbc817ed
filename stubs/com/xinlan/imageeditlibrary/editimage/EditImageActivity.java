/*
 * Stand-in for the open-source image editor's EditImageActivity (com.xinlan.imageeditlibrary.editimage).
 * The editing tools are not part of this stand-in: it copies the input image to the output path and
 * answers RESULT_OK with "file_path" (input), "extra_output" (output) and "image_is_edit" = false.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Finishes inside onCreate, so no screen is shown. If either path extra is missing, nothing is
 * copied but the answer is still RESULT_OK; an IOException during the copy gives RESULT_CANCELED
 * instead. The copy creates missing parent folders and overwrites the output file.
 */
public class EditImageActivity extends Activity {
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    public static final String IMAGE_IS_EDIT = "image_is_edit";

    public static void start(Activity context, String editImagePath, String outputPath, int requestCode) {
        Intent it = new Intent(context, EditImageActivity.class);
        it.putExtra(FILE_PATH, editImagePath);
        it.putExtra(EXTRA_OUTPUT, outputPath);
        context.startActivityForResult(it, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String in = getIntent().getStringExtra(FILE_PATH);
        String out = getIntent().getStringExtra(EXTRA_OUTPUT);
        Intent result = new Intent();
        result.putExtra(FILE_PATH, in);
        result.putExtra(EXTRA_OUTPUT, out);
        result.putExtra(IMAGE_IS_EDIT, false);
        try {
            if (in != null && out != null) {
                copy(new File(in), new File(out));
            }
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }

    private static void copy(File from, File to) throws IOException {
        File dir = to.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream is = new FileInputStream(from); OutputStream os = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        }
    }
}

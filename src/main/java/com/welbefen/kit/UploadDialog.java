/*
 * Builds its own vertical panel with two buttons. Each button starts an activity for result from
 * the given activity, then dismisses the dialog. The caller handles request 2 or 3 in
 * onActivityResult; for the camera it reads targetFile.
 */
package com.welbefen.kit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;

/**
 * Where to take a file to upload from: the camera (request 2, the picture lands in targetFile) or
 * the gallery (request 3).
 */
public class UploadDialog extends Dialog {

    /**
     * Null until the camera button is pressed; each press replaces it with a new time-stamped
     * file.
     */
    public File targetFile;

    public UploadDialog(final Activity activity, int theme) {
        super(activity, theme);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        Button camera = new Button(activity);
        camera.setText("拍照");
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The millisecond timestamp keeps one capture from overwriting an earlier one.
                targetFile = new File(StorageUtils.getCameraDir(), "upload_" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes through the KitFileProvider URI, and the write-grant flag
                // lets it do so.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, KitFileProvider.uriFor(getContext(), targetFile));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(intent, 2);
                dismiss();
            }
        });
        panel.addView(camera);
        Button gallery = new Button(activity);
        gallery.setText("从相册选择");
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back as a content URI in the result Intent's data;
                // nothing is written to targetFile.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, 3);
                dismiss();
            }
        });
        panel.addView(gallery);
        setContentView(panel);
    }
}

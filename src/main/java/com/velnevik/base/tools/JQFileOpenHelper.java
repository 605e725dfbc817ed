/*
 * Opens a local file given as a path or File. A missing file gives a toast, an archive the
 * compress helper accepts goes to JQOpenCompressHelper, and anything else goes to an ACTION_VIEW
 * intent typed by FileUtil.getMIMEType.
 */
package com.velnevik.base.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.velnevik.icolleague2.utils.FileUtil;

import java.io.File;

/**
 * Opens a downloaded file: zip / rar archives in the archive viewer, anything else with the app that handles its MIME type.
 */
public class JQFileOpenHelper {

    public static void open(Context context, String path) {
        open(context, new File(path));
    }

    public static void open(Context context, File file) {
        if (file == null || !file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        if (JQOpenCompressHelper.isSupportedCompressFile(file)) {
            JQOpenCompressHelper.open(context, file, null, null);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), FileUtil.getMIMEType(file));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}

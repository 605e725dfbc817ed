/*
 * Opens a local file in another app through a view intent. It uses the MIME type passed in, or
 * else looks one up from the extension of the name (or of the path when the name is null). The
 * file is handed over as a content URI with read permission, and a short toast is shown when no
 * app can take the intent.
 */
package com.welbefen.kit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/** Opens a downloaded file with the app the system has for its type. */
public class FileOpener {

    private final Context context;

    public FileOpener(Context context) {
        this.context = context;
    }

    public void open(String path, String name, String mimeType, Context ctx) {
        // The context passed for this call wins over the one given at construction.
        Context c = ctx != null ? ctx : context;
        String type = mimeType;
        if (type == null || type.length() == 0) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(name != null ? name : path);
            type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(KitFileProvider.uriFor(c, new File(path)), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("direct", true);
        try {
            // Without the read-permission flag above, the receiving app could not read the content
            // URI.
            c.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(c, "暂不支持打开该文件", Toast.LENGTH_SHORT).show();
        }
    }

    public void openFile(String path, String name, String mimeType, Context ctx) {
        open(path, name, mimeType, ctx);
    }
}

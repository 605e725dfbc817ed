package com.welbefen.kit;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands the kit's files to other apps (the camera writes a capture, a viewer opens a download) as
 * content:// addresses (authority: the package name + ".kitfiles", paths in res/xml/kit_file_paths.xml):
 * Android 7 and later refuse file:// addresses in intents.
 */
public class KitFileProvider extends FileProvider {

    public static Uri uriFor(Context context, File file) {
        return getUriForFile(context, context.getPackageName() + ".kitfiles", file);
    }
}

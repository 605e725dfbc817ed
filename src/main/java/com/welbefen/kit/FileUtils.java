package com.welbefen.kit;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.DecimalFormat;

/** File helpers: readable sizes, deleting (folders too), a file name for a MIME type. */
public final class FileUtils {

    private FileUtils() {
    }

    /** "512B", "1.5K", "2.3M", "1.1G". */
    public static String formatSize(long bytes) {
        DecimalFormat df = new DecimalFormat("#.#");
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024L * 1024) {
            return df.format(bytes / 1024.0) + "K";
        } else if (bytes < 1024L * 1024 * 1024) {
            return df.format(bytes / (1024.0 * 1024)) + "M";
        }
        return df.format(bytes / (1024.0 * 1024 * 1024)) + "G";
    }

    public static String format(long bytes) {
        return formatSize(bytes);
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File c : children) {
                    deleteFile(c);
                }
            }
        }
        return file.delete();
    }

    /** A new file name with the extension of the MIME type ("file_<time>.<ext>"). */
    public static String getFileNameByMimeType(String mimeType) {
        String ext = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return "file_" + System.currentTimeMillis() + (ext == null ? "" : "." + ext);
    }
}

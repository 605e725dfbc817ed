package com.welbefen.kit;

import java.io.File;

/**
 * The kit's folders under the configured SD-card folder (camera, thumbnails, voice, video, cache);
 * each is created when asked for.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    private static String dir(String name) {
        MXKitConfiguration c = MXKit.getInstance().getKitConfiguration();
        String root = c != null ? c.getSdCardFolder() : System.getProperty("java.io.tmpdir");
        File f = new File(root, name);
        f.mkdirs();
        return f.getAbsolutePath();
    }

    public static String getCameraDir() {
        return dir("camera");
    }

    public static String getThumbnailDir() {
        return dir("thumbnail");
    }

    public static String getVoiceDir() {
        return dir("voice");
    }

    public static String getVideoDir() {
        return dir("video");
    }

    public static String getCacheDir() {
        return dir("cache");
    }
}

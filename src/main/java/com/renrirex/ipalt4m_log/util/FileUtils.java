/*
 * Manages files under the ipalt4m_log folder of the app's private files directory. makeFilePath
 * creates the folder and file on demand, addContentToFile appends UTF-8 text, readFile reads a
 * whole file back and deleteFile removes it. Write failures are printed and swallowed, while
 * readFile passes IOException on to the caller.
 */
package com.renrirex.ipalt4m_log.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of the log SDK (the crash log) in the app's files directory.
 */
public class FileUtils {

    public static String getRootDirectory(Context context) {
        return new File(context.getFilesDir(), "ipalt4m_log").getPath();
    }

    public static void makeRootDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** The file path/name, created (with its folder) when missing. */
    public static File makeFilePath(String path, String name) {
        // Creating the folder first keeps createNewFile from failing on a missing parent; a
        // failure is only printed, so the returned File may still not exist.
        makeRootDirectory(path);
        File file = new File(path, name);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void addContentToFile(File file, String content) {
        if (file == null || content == null) {
            return;
        }
        try {
            // true opens in append mode, so each call adds to the end instead of replacing earlier
            // entries.
            FileOutputStream out = new FileOutputStream(file, true);
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readFile(String path, String charset) throws IOException {
        File file = new File(path);
        // A missing file reads as an empty string rather than an error.
        if (!file.exists()) {
            return "";
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toString(charset);
        } finally {
            in.close();
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false both when the file was absent and when deletion failed.
        return file.exists() && file.delete();
    }
}

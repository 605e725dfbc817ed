package com.renrirex.commerceonline.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a log file into a zip beside it (same name, .zip instead of its extension).
 */
public class ZipUtils {

    /** Writes src into dst as one zip entry. */
    public void compress(String src, String dst) throws IOException {
        File in = new File(src);
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(dst));
        InputStream is = new FileInputStream(in);
        try {
            zos.putNextEntry(new ZipEntry(in.getName()));
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                zos.write(buf, 0, n);
            }
            zos.closeEntry();
        } finally {
            is.close();
            zos.close();
        }
    }

    /** Zips the file to the same path with a .zip extension and returns that file. */
    public File compress(File src) throws IOException {
        String path = src.getPath();
        int dot = path.lastIndexOf('.');
        String dst = (dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".zip";
        compress(path, dst);
        return new File(dst);
    }
}

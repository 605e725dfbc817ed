/*
 * Gzip-compresses and decompresses whole byte arrays in memory. Both methods return null for null
 * input or when the stream throws an IOException, so callers must check for null before using the
 * result.
 */
package com.renrirex.iplat4mlibrary.core.uitls;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip of the iPlat4M transport; null on failure.
 */
public class CompressUtility {

    public static byte[] deflateDataGZip(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            // Closing the gzip stream flushes the compressed data and writes the trailer; reading
            // bos before this would give incomplete output.
            gzip.close();
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] inflateDataGZip(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies the data in 4096-byte chunks until read reports the end of the stream with
            // -1.
            while ((n = gzip.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            gzip.close();
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}

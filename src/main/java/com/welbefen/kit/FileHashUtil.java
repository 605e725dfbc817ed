/*
 * Reads the file in 8 KB chunks through an MD5 digest and returns the 16-byte result as 32
 * lower-case hex characters.
 */
package com.welbefen.kit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/** MD5 of a file as lower-case hex. */
public final class FileHashUtil {

    private FileHashUtil() {
    }

    public static String getFileMd5(File file) throws IOException {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (java.security.NoSuchAlgorithmException e) {
            // Wrapped, so callers handle IOException as the only checked failure.
            throw new IOException(e);
        }
        {
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    md.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Masking keeps negative bytes from sign-extending, e.g. byte -1 becomes 255,
                // printed as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }
    }
}

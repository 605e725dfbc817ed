/*
 * Computes MD5 digests. MD5 and encryptMD5 hand a string to the base library's JQEncrypt.toMD5,
 * while the two getFileMD5 overloads stream a file through MessageDigest and write the 16-byte
 * digest as 32 lower-case hex digits. The path overload only checks for null and forwards to the
 * File overload. That overload returns null for a missing path, a directory, or any read or digest
 * failure.
 */
package com.velnevik.icolleague2.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util {

    public static String MD5(String s) {
        return com.velnevik.base.util.JQEncrypt.toMD5(s);
    }

    public static String encryptMD5(String s) {
        return MD5(s);
    }

    /**
     * MD5 of the file at the path (null when there is none).
     */
    public static String getFileMD5(String filePath) {
        return filePath == null ? null : getFileMD5(new File(filePath));
    }

    public static String getFileMD5(File file) {
        // isFile is false for directories and for paths that do not exist, so both return null
        // before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns a negative byte such as -1 into 255, so it prints as "ff" and not
                // as a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }
}

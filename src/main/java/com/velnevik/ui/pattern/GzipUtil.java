/*
 * Gzip-compresses and decompresses data held fully in memory, either as byte arrays or as strings.
 * The string pair carries compressed bytes inside a string by mapping each byte to one ISO-8859-1
 * character, so uncompress(String) only accepts the output of compress(String). Every method
 * returns null or empty input unchanged instead of treating it as gzip data.
 */
package com.velnevik.ui.pattern;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 压缩解压缩工具类
 */
public class GzipUtil {
    static String code = "UTF-8";

    /**
     * 压缩
     */
    public static byte[] compress(byte[] data) throws IOException {
        byte[] output = data;
        if (data != null && data.length != 0) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            // close() finishes the gzip stream and writes its trailer, so it must run before
            // toByteArray or the returned bytes are truncated.
            gzip.close();
            output = bos.toByteArray();
        }
        return output;
    }

    /**
     * 输入数据源为字符串，输出为 ISO-8859-1 编码的压缩字符串
     */
    public static String compress(String str) throws IOException {
        String output = str;
        if (str != null && str.length() != 0) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            // getBytes() uses the platform default charset, and uncompress(String) decodes with
            // that same default through bos.toString(), so both ends must run with matching
            // defaults.
            gzip.write(str.getBytes());
            gzip.close();
            // ISO-8859-1 maps each byte value 0 to 255 to exactly one character, which lets
            // uncompress(String) get the identical bytes back with getBytes("ISO-8859-1").
            output = bos.toString("ISO-8859-1");
        }
        return output;
    }

    /**
     * 解压缩
     */
    public static byte[] uncompress(byte[] data) throws IOException {
        byte[] output = data;

        if (data != null && data.length != 0) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            GZIPInputStream gzip = new GZIPInputStream(bis);
            try {
                byte[] buf = new byte[256];
                int num = -1;
                // Reads in 256-byte chunks until read returns -1; bytes that are not gzip data
                // make the GZIPInputStream constructor or read throw an IOException.
                while ((num = gzip.read(buf)) >= 0) {
                    bos.write(buf, 0, num);
                }
            } finally {
                gzip.close();
            }
            output = bos.toByteArray();
        }
        return output;
    }

    /**
     * 输入数据源为字符串，输出也为字符串
     */
    public static String uncompress(String str) throws IOException {
        String output = str;
        if (str != null && str.length() != 0) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ByteArrayInputStream bis = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
            GZIPInputStream gzip = new GZIPInputStream(bis);
            try {
                byte[] buf = new byte[256];
                int num = -1;
                while ((num = gzip.read(buf)) >= 0) {
                    bos.write(buf, 0, num);
                }
            } finally {
                gzip.close();
            }
            output = bos.toString();
        }
        return output;
    }

    /**
     * Round-trips a mixed ASCII and Chinese string through the string pair and prints the result
     * for a visual check.
     */
    public static void main(String args[]) throws IOException {
        String str = "i come from china " + "压缩之后的字符串大小";
        String sret = compress(str);
        str = uncompress(sret);
        System.out.println(str);
    }
}

package com.velnevik.icolleague2.utils;

import java.security.MessageDigest;

/**
 * MD5 of a string as 32 lower-case hex digits (used to tell whether a cached reply changed).
 */
public class StringMd5Util {

    public static String md5(String value) {
        if (value == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

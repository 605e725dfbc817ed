package com.velnevik.icolleague2.imservice.util;

import java.security.MessageDigest;

/**
 * MD5 of a string as 32 lower-case hex digits (the preference keys of the push cache, the
 * push server's password field).
 */
public class JQMD5Util {

    public static String MD5(String value) {
        if (value == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(value.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

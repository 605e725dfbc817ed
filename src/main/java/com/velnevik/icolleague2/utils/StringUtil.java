/*
 * String helpers: an MD5 digest through MD5Util, and a blank test in which null or whitespace-only
 * text such as "  " counts as blank.
 */
package com.velnevik.icolleague2.utils;

public class StringUtil {

    public static String getMD5Str(String str) {
        return MD5Util.MD5(str);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}

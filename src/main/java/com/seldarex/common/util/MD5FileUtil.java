package com.seldarex.common.util;

/**
 * MD5 digests used as feature codes (e.g. of an app's signature).
 */
public class MD5FileUtil {

	/**
	 * MD5 of the UTF-8 bytes of text as 32 lower-case hex characters.
	 */
	public static String getMD5String(String text) {
		return StringUtil.getMD5Str(text);
	}
}

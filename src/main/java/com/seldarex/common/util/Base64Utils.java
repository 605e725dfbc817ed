package com.seldarex.common.util;

import android.util.Base64;

/**
 * Base64 text of the SDK's encrypted values (one line, no wrapping).
 */
public class Base64Utils {

	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * @throws IllegalArgumentException when text is no Base64
	 */
	public static byte[] decode(String text) {
		if (text == null) {
			return null;
		}
		return Base64.decode(text, Base64.DEFAULT);
	}
}

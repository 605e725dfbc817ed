/*
 * Converts strings to and from Base64 through UTF-8 using Android's NO_WRAP flag, so encoded text
 * has no line breaks; a null input returns an empty string.
 */
package com.renrirex.commerceonline.widget;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {
	/**
	 * 加密
	 * @param str
	 * @return
	 */
	public static String getBase64(String str) {
		String result = "";
		if (str != null) {
			try {
				// For example, "abc" becomes the UTF-8 bytes 61 62 63, which encode to "YWJj".
				result =new String( Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP),"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * 解密
	 * @param str
	 * @return
	 */
	public static String getFromBase64(String str)  {
		String result = "";
		if (str != null) {
			try {
				// Malformed Base64 makes Base64.decode throw IllegalArgumentException, which this
				// catch does not handle.
				result = new String(Base64.decode(str, Base64.NO_WRAP),
						"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}

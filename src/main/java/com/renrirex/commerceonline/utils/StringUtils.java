package com.renrirex.commerceonline.utils;

import java.util.regex.Pattern;

/**
 * Checks on text the user typed.
 */
public class StringUtils {

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	/** Whether the text is one mail address. */
	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}

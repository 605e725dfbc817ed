package com.seldarex.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * String and byte helpers of the SDK: unique ids, MD5 digests (as lower-case hex text) and byte
 * copies for the encrypted file head.
 */
public class StringUtil {

	/**
	 * A new unique id: 32 lower-case hex characters.
	 */
	public static String createUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * MD5 of the UTF-8 bytes of str as 32 lower-case hex characters; null for null.
	 */
	public static String getMD5Str(String str) {
		if (str == null) {
			return null;
		}
		try {
			return toHex(md5(str.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * MD5 of data as the 32 bytes of its lower-case hex text (the digest field of the encrypted
	 * file head is 32 bytes long).
	 */
	public static byte[] getMD5Bytes(byte[] data) {
		try {
			return toHex(md5(data)).getBytes("US-ASCII");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The bytes src[from] .. src[to - 1].
	 */
	public static byte[] copyOfRange(byte[] src, int from, int to) {
		byte[] dest = new byte[to - from];
		System.arraycopy(src, from, dest, 0, dest.length);
		return dest;
	}

	/**
	 * Copies src into dest from offset on, as far as dest reaches; a null src copies nothing.
	 */
	public static void formartBytes(byte[] src, byte[] dest, int offset) {
		if (src == null) {
			return;
		}
		int len = Math.min(src.length, dest.length - offset);
		if (len > 0) {
			System.arraycopy(src, 0, dest, offset, len);
		}
	}

	private static byte[] md5(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}

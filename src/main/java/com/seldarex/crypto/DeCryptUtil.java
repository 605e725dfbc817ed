/*
 * Decrypts strings, byte arrays and files with AES keys built by AESUtils.createAesKey. The file
 * and session-string paths use the key derived from AESUtils.getNpStrKey, so AESUtils must already
 * hold its keySource or a cached key. decryptBytes takes its key string from the caller, and
 * decryptBase64Str uses one fixed to COMMONKEY. Failures caught here are logged and returned as
 * null, "" or false.
 */
package com.seldarex.crypto;

import com.seldarex.common.log.LogUtils;
import com.seldarex.common.util.Base64Utils;
import com.seldarex.common.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.StringUtils;

/**
 *
 *         解密工具类
 *
 */
public class DeCryptUtil {

	protected static String decryptStr(String srcStr) {
		// Blank input returns "", while any decoding or decryption failure returns null; a null
		// from decryptBytesForFinal makes new String throw, and that exception lands in the catch.
		if (StringUtils.isBlank(srcStr)) {
			return "";
		}

		try {
			return new String(decryptBytesForFinal(Base64Utils.decode(srcStr)),
					"UTF-8");
		} catch (Exception e) {
			LogUtils.writeLogStr("DeCryptUtil", "decryptStr e:" + e.getMessage());
		}
		return null;
	}

	protected static boolean decryptFile(String srcFilePath,
			String targetFilePath, boolean logF) {
		// A source that is not encrypted returns false, but a missing source or a directory falls
		// to the else branch and returns true.
		if (!EnCryptUtil.isEncryptedFile(srcFilePath)) {
			return false;
		}
		try {
			File srcFile = new File(srcFilePath);
			File destFile = new File(targetFilePath);
			if (srcFile.exists() && srcFile.isFile()) {
				FileInputStream fis = null;
				FileOutputStream fos = null;
				CipherOutputStream cos = null;

				// A target path without a parent directory makes getParentFile return null; the
				// resulting NullPointerException is caught and false is returned.
				if (!destFile.getParentFile().exists()) {
					destFile.getParentFile().mkdirs();
				}

				if (!destFile.exists()) {
					destFile.createNewFile();
				}

				try {
				fis = new FileInputStream(srcFile);
				// 信息写入的文件
				fos = new FileOutputStream(destFile, logF);

				// 构建秘钥
				byte[] raw = AESUtils.createAesKey(AESUtils.getNpStrKey()).getEncoded();
				// 构造成AES密码器
				SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
				// 创建密码器
				Cipher cipher = Cipher.getInstance("AES");
				// 初始化
				cipher.init(Cipher.DECRYPT_MODE, skeySpec);

				// 创建解密密码流
				cos = new CipherOutputStream(fos, cipher);
				byte[] bytes = new byte[1024];
				// 跳过176字节的文件头
				byte[] decodeHead = new byte[176];
				// One read into a 176-byte buffer drops the leading header, so only the bytes
				// after it reach the cipher.
				fis.read(decodeHead);
				int len = 0;

				// Each chunk passes through the cipher stream; closing cos below completes the
				// decryption and closes fos.
				while ((len = fis.read(bytes)) != -1) {
					cos.write(bytes, 0, len);
					cos.flush();
				}

				cos.close();
				fos.close();
				fis.close();
				} finally {
					// The finally block closes the streams again, so they are released even when
					// an exception stops the copy.
					closeQuietly(cos);
					closeQuietly(fos);
					closeQuietly(fis);
				}
			} else {
				return true;
			}

		} catch (Exception e) {
			LogUtils.writeLogStr("DeCryptUtil", "decryptFile e:" + e.getMessage());
			return false;
		}
		return true;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			LogUtils.writeLogStr("DeCryptUtil", "close e:" + e.getMessage());
		}
	}

	/**
	 * Decrypts a whole buffer in one doFinal with the key from AESUtils.getNpStrKey; any failure,
	 * including a null key string, returns null.
	 */
	protected static byte[] decryptBytesForFinal(byte[] srcBytes) {
		try {
			// 构建秘钥
			byte[] raw = AESUtils.createAesKey(AESUtils.getNpStrKey()).getEncoded();
			// 构造成AES密码器
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			// 创建密码器
			Cipher cipher = Cipher.getInstance("AES");
			// 初始化
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);

			return cipher.doFinal(srcBytes);
		} catch (Exception e) {
			LogUtils.writeLogStr("DeCryptUtil", "decryptBytesForFinal e:" + e.getMessage());
		}
		return null;
	}

	/**
	 * Same as decryptBytesForFinal but with a key string supplied by the caller; AESUtils passes
	 * the MD5 of a password plus COMMONKEY.
	 */
	protected static byte[] decryptBytes(byte[] srcByte, String key) {
		try {
			// 构建秘钥
			byte[] raw = AESUtils.createAesKey(key).getEncoded();
			// 构造成AES密码器
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			// 创建密码器
			Cipher cipher = Cipher.getInstance("AES");
			// 初始化
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);

			return cipher.doFinal(srcByte);
		} catch (Exception e) {
			LogUtils.writeLogStr("DeCryptUtil", "decryptBytes e:" + e.getMessage());
		}
		return null;
	}

	/**
	 * The key depends only on COMMONKEY and on no password, so this method works without
	 * initCryptContext; a failed decryption returns "" and other exceptions return null.
	 */
	protected static String decryptBase64Str(String srcStr) {
		if (StringUtils.isBlank(srcStr)) {
			return "";
		}

		try {
			byte[] decryptBytes = DeCryptUtil.decryptBytes(
					Base64Utils.decode(srcStr), StringUtil
							.getMD5Str(AESUtils.COMMONKEY));
			if (decryptBytes == null) {
				return "";
			}
			return new String(decryptBytes, "UTF-8");
		} catch (Exception e) {
			LogUtils.writeLogStr("DeCryptUtil", "decryptBase64Str e:" + e.getMessage());
		}
		return null;
	}

	/**
	 * The whole body after the header is buffered in memory and decrypted with one doFinal, so
	 * memory use grows with file size; files that are not encrypted and read errors both return
	 * null.
	 */
	protected static byte[] decryptFileForBytes(String filepath) {
		FileInputStream in = null;
		try {
			if (!EnCryptUtil.isEncryptedFile(filepath)) {
				return null;
			}
			in = new FileInputStream(filepath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			// 跳过176字节的文件头
			byte[] decodeHead = new byte[176];

			in.read(decodeHead);

			int len = 0;

			while (-1 != (len = in.read(bytes))) {
				out.write(bytes, 0, len);
			}

			bytes = decryptBytesForFinal(out.toByteArray());

			in.close();
			return bytes;
		} catch (IOException e) {
			LogUtils.writeLogStr("DeCryptUtil", "decryptFile e:" + e.getMessage());
		}
		return null;
	}

	/**
	 * Passes a null from decryptFileForBytes straight through; otherwise the bytes are decoded as
	 * UTF-8.
	 */
	protected static String decryptFileToString(String srcFilePath) {
		try {
			byte[] bytes = decryptFileForBytes(srcFilePath);
			if (bytes == null) {
				return null;
			}
			return new String(bytes, "UTF-8");
		} catch (IOException e) {
			LogUtils.writeLogStr("DeCryptUtil", "decryptFile e:" + e.getMessage());
		}
		return null;
	}
}

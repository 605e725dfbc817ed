package com.renrirex.commerceonline.address;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Decrypts a downloaded data-package file (DES, with the package key the server hands out) into
 * another file.
 */
public class DesUtils {

	private Cipher decryptCipher(String password) throws Exception {
		DESKeySpec keySpec = new DESKeySpec(password.getBytes("UTF-8"));
		SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher;
	}

	/** Writes the decryption of src to dst. */
	public void copy(File src, File dst, String password) throws Exception {
		Cipher cipher = decryptCipher(password);
		InputStream in = new CipherInputStream(new FileInputStream(src), cipher);
		OutputStream out;
		try {
			out = new FileOutputStream(dst);
		} catch (Exception e) {
			in.close();
			throw e;
		}
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}

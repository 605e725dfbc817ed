/*
 * RC4 encryption keyed by the first 16 bytes of the SHA-256 digest of the caller's key bytes, with
 * Base64 text as the encrypted form that decrypt decodes again. The constructor registers "RC4" in
 * ALGContext.
 */
package com.velnevik.icolleague2.imservice.util.alg.impl;

import com.velnevik.icolleague2.imservice.util.alg.ALGBase;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class RC4Impl extends ALGBase {
	public RC4Impl() {
		super("RC4");
	}
	private SecretKey keyGenerator(byte[] keyBytes) throws Exception {
		// The key is derived from keyBytes alone, so the same bytes always give the same key (a
		// seeded SecureRandom is not deterministic).
		byte[] enCodeFormat = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(keyBytes), 16);
		return new SecretKeySpec(enCodeFormat, getALGname());
	}
	/**
	 * RC4加密
	 */
	@Override
	public byte[] encrypt(byte[] data,byte[] keyBytes)
			throws Exception {
		SecretKey key = keyGenerator(keyBytes);
		// RC4 is a stream cipher, so the ciphertext is as long as the data: "123" gives 3 bytes,
		// which Base64 turns into 4 characters. A fresh cipher per call restarts the keystream, so
		// equal data and key always give equal output.
		Cipher cipher = Cipher.getInstance(getALGname());
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] result = cipher.doFinal(data);
		
		// Prints the raw signed ciphertext bytes to standard output.
		for (int i = 0; i < result.length; i++) {
			System.out.print(result[i] + " ");
		}
		System.out.println();
		return Base64.encodeBase64(result);
	}

	/**
	 * RC4解密
	 */
	@Override
	public byte[] decrypt(byte[] data,byte[] keyBytes)
			throws Exception {
		java.security.Key k = keyGenerator(keyBytes);
		Cipher cipher = Cipher.getInstance(getALGname());
		cipher.init(Cipher.DECRYPT_MODE, k);
		return cipher.doFinal(Base64.decodeBase64((data)));
	}
	
	public static void main(String[] args) {
		RC4Impl rc4Impl = new RC4Impl();
		String password = "123";
		System.out.println("加密前："+password);
		try {
			byte[] afterResult = rc4Impl.encrypt(password.getBytes(),password.getBytes());
			System.out.println("加密后："+new String(afterResult));
			byte[] jiemi = rc4Impl.decrypt(afterResult, password.getBytes());
			System.out.println("解密后："+new String(jiemi));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding. Both public methods
 * go through run, which returns null for any null argument or for any exception.
 */
package com.renrirex.iplat4mlibrary.core.uitls;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with the session's 16-character key and vector; null on failure.
 */
public class EncryptUtility {

    private static byte[] run(int mode, byte[] data, String key, String vector) {
        if (data == null || key == null || vector == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and vector are the UTF-8 bytes of the strings. AES needs a 16, 24 or 32-byte key
            // and a 16-byte vector, so any other length fails in init and gives null.
            cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(vector.getBytes("UTF-8")));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encrypt(byte[] data, String key, String vector) {
        return run(Cipher.ENCRYPT_MODE, data, key, vector);
    }

    public static byte[] decrypt(byte[] data, String key, String vector) {
        return run(Cipher.DECRYPT_MODE, data, key, vector);
    }
}

/*
 * Encrypts and decrypts with DES under a key given as a string, either as raw bytes or as text
 * that wraps the cipher bytes in Base64. The string methods call the byte methods. encrypt(String)
 * encrypts and then Base64-encodes, while decrypt(String) Base64-decodes, decrypts and reads the
 * bytes as UTF-8. Both directions build the key the same way, so text only decrypts under the same
 * key string. main runs one round trip and prints both results.
 */
package com.velnevik.icolleague2.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtil {
    // 测试函数
    public static void main(String args[]) {
        String data = "admin";
        // DESKeySpec uses only the first 8 bytes of key.getBytes(), so keys that share those bytes
        // act alike, and a key shorter than 8 bytes fails.
        String key = "YOUR_DES_KEY";

        byte[] encryp = null;
        try {
            encryp = DESUtil.encrypt(data.getBytes("utf-8"), key);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        BASE64Encoder base64Encoder = new BASE64Encoder();
        BASE64Decoder base64Decoder = new BASE64Decoder();

        String str = base64Encoder.encode(encryp);
        System.out.println("加密后：" + str);

        try {
            byte[] decryp = DESUtil.decrypt(base64Decoder.decodeBuffer(str), key);
            System.out.println("解密后：" + new String(decryp,"utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //字符串加密
    public static String encrypt(String data, String key) {
        // Turns the text into bytes with the platform default charset.
        byte[] encryp = encrypt(data.getBytes(), key);
        BASE64Encoder bASE64Encoder = new BASE64Encoder();
        return bASE64Encoder.encode(encryp);
    }
    //字符串解密
    public static String decrypt(String data, String key){
        // Stays null if decoding or decryption fails; the exception is only printed.
        String outStr = null;
        byte[] decryp = null;
        try {
            BASE64Decoder bASE64Decoder = new BASE64Decoder();
            decryp = decrypt(bASE64Decoder.decodeBuffer(data), key);
            outStr = new String(decryp,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outStr;
    }

    // 加密，data为待加密内容，key为加密key
    public static byte[] encrypt(byte[] data, String key) {
        // 生成一个可信任的随机数源
        SecureRandom sr = new SecureRandom();

        // 从原始密钥数据创建DESKeySpec对象
        DESKeySpec dks = null;
        try {
            dks = new DESKeySpec(key.getBytes());

            // 创建一个密钥工厂,然后用它把DESKeySpec转换成SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);

            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES");

            // 用密钥初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

            // Any Throwable from key setup or doFinal is printed, and null is returned instead of
            // bytes.
            return cipher.doFinal(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }


    // 解密，data为待解密内容，key为解密key
    public static byte[] decrypt(byte[] data, String key) throws Exception {
        // 生成一个可信任的随机数源
        SecureRandom sr = new SecureRandom();

        // 从原始密钥数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key.getBytes());

        // 创建一个密钥工厂,然后用它把DESKeySpec转换成SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);

        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES");

        // 用密钥初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

        // Throws instead of returning null, so a wrong key or malformed input reaches the caller;
        // decrypt(String) turns that into null.
        return cipher.doFinal(data);
    }
}

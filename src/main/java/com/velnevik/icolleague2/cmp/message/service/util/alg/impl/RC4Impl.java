package com.velnevik.icolleague2.cmp.message.service.util.alg.impl;

import com.velnevik.icolleague2.cmp.message.service.util.alg.ALGBase;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * 对称加密 RC4
 */
public class RC4Impl extends ALGBase {

    public RC4Impl() {
        super("RC4");
    }


    /**
     * 生成密钥 秘钥生成器 -> 策略对象 -> 密钥规格 -> 构建密钥
     *
     * @param seed
     * @return
     * @throws Exception
     */
    private SecretKey keyGenerator(byte[] seed) throws Exception {
        // The key is derived from the seed alone, so the same seed always gives the same key (a
        // seeded SecureRandom, SHA1PRNG included, is not deterministic on Android).
        byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
        return new SecretKeySpec(keyBytes, this.getALGname());

    }


    /**
     * 对称加密
     */
    @Override
    public byte[] encrypt(byte[] value, byte[] key) throws Exception {

        SecretKey secretKey = keyGenerator(key);

        //构建密码器
        Cipher cipher = Cipher.getInstance(this.getALGname());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        //加密
        byte[] result = cipher.doFinal(value);
        for (int i = 0; i < result.length; i++) {
            System.out.print(result[i] + " ");
        }
        System.out.println();
        return Base64.encodeBase64(result);


    }


    /**
     * 对称解密
     */
    @Override
    public byte[] decrypt(byte[] value, byte[] key) throws Exception {
        SecretKey secretKey = keyGenerator(key);

        //构建密码器
        Cipher cipher = Cipher.getInstance(this.getALGname());
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        //解密
        byte[] result = cipher.doFinal(Base64.decodeBase64(value));
        return result;
    }


    public static void main(String[] args) {
        RC4Impl rc4 = new RC4Impl();
        System.out.println("加密前：" + "123");
        try {
            byte[] data = rc4.encrypt("123".getBytes(), "123".getBytes());
            System.out.println("加密后：" + new String(data));
            data = rc4.decrypt(data, "123".getBytes());
            System.out.println("解密后：" + new String(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

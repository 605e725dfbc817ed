/*
 * Returns the 16-byte MD5 digest of value and ignores key. decrypt returns null because a digest
 * cannot be reversed. The null name passed up means the instance is never registered.
 */
package com.velnevik.icolleague2.cmp.message.service.util.alg.impl;

import com.velnevik.icolleague2.cmp.message.service.util.alg.ALGBase;

import java.security.MessageDigest;

/**
 * 摘要加密 MD5
 **/
public class MD5Impl extends ALGBase {

    public MD5Impl() {
        super(null);
    }


    /**
     * 摘要加密
     */
    @Override
    public byte[] encrypt(byte[] value, byte[] key) throws Exception {
        //生成散列算法
        MessageDigest md = MessageDigest.getInstance("MD5");
        //加密
        md.update(value);
        return md.digest();

    }

    /**
     * 解密 ：摘要加密的无法解密
     */
    @Override
    public byte[] decrypt(byte[] value, byte[] key) throws Exception {
        return null;
    }


}

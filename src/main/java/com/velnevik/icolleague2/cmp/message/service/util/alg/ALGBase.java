/*
 * Base for named encrypt and decrypt algorithms that register themselves, when constructed, in the
 * name-to-instance map held by ALGContext so they can later be looked up by name. A null or empty
 * name skips registration and leaves the name null.
 */
package com.velnevik.icolleague2.cmp.message.service.util.alg;

import java.util.Map;

/**
 * 加密基类
 *
 */
public abstract class ALGBase {

    /**
     * 加密算法
     */
    private String ALGname;

    /**
     * 注册加密方法到加密容器中
     *
     * @param ALGname 加密方法
     */
    public ALGBase(String ALGname) {

        if (ALGname == null || "".equals(ALGname)) {
            return;
        }
        this.ALGname = ALGname;

        register();
    }

    private void register() {
        Map<String, ALGBase> map = ALGContext.getInstance().getALGMap();
        synchronized (map) {
            // The first instance for a name stays registered; a later instance of the same class
            // is ignored, and one of a different class throws RuntimeException.
            if (map.get(ALGname) == null) {
                map.put(ALGname, this);
            } else if (map.get(ALGname).getClass() != getClass()) {
                throw new RuntimeException("The ALG(" + ALGname + ") init failed,because ALGname conflicted.");
            }
        }
    }

    public String getALGname() {
        return ALGname;
    }

    public void setALGname(String algname) {
        this.ALGname = algname;
    }

    /**
     * 加密
     */
    public abstract byte[] encrypt(byte[] value, byte[] key) throws Exception;

    /**
     * 解密
     */
    public abstract byte[] decrypt(byte[] value, byte[] key) throws Exception;


}

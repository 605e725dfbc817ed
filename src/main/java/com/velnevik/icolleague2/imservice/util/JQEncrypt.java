package com.velnevik.icolleague2.imservice.util;

/**
 * The app's string cipher, used here to keep the IM token in the preferences. A stored value
 * that cannot be deciphered reads as no value (null).
 */
public class JQEncrypt extends com.velnevik.base.util.JQEncrypt {

    public static String decrypt(String res) {
        try {
            return com.velnevik.base.util.JQEncrypt.decrypt(res);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

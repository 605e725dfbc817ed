/*
 * Reversibly encodes bytes and strings by gzip-compressing them, Base64-encoding the result and
 * then scrambling the Base64 text; decrypt undoes these steps in reverse order. The scramble swaps
 * each adjacent byte pair and substitutes bytes through a fixed ten-entry table mirrored end to
 * end. Each of these steps undoes itself, so the same exchangeBytes serves both directions. The
 * string overloads wrap the byte versions with UTF-8, and toMD5 separately produces a lowercase
 * hex MD5 digest.
 */
package com.velnevik.ui.pattern;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.iharder.Base64;

public class JQEncrypt {
    private static byte[] exchangeBytes(byte[] bb) throws Exception {
        byte[] output = shuffle(bb);
        for (int i = 0; i < output.length; ++i) {
            output[i] = exchangeByte(output[i]);
        }
        return output;
    }

    /**
     * Works on a clone so the caller's array is untouched; for length 5, [a,b,c,d,e] becomes
     * [b,a,d,c,e] with the odd last byte left in place, and applying it again restores the order.
     */
    private static byte[] shuffle(byte[] bb) throws Exception {
        bb = bb.clone();
        int n = bb.length / 2;
        for (int i = 0; i < n; ++i) {
            byte bbb = bb[i * 2 + 1];
            bb[i * 2 + 1] = bb[i * 2];
            bb[i * 2] = bbb;
        }
        return bb;
    }

    /**
     * A byte equal to tt[i] becomes tt[9 - i], so tt[0] and tt[9] trade places, and so on. The ten
     * entries are distinct, so at most one matches and the mapping is its own inverse; any other
     * byte passes through unchanged.
     */
    private static byte exchangeByte(byte b) {
        byte[] tt = {(byte) 0x41, (byte) 0x4d, (byte) 0x57, (byte) 0x63, (byte) 0x33, (byte) 0x6e, (byte) 0x44,
                (byte) 0x35, (byte) 0x67, (byte) 0x53};
        byte output = b;
        for (int i = 0; i < tt.length; ++i) {
            if (b == tt[i]) {
                output = tt[tt.length - i - 1];
            }
        }
        return output;
    }

    public static byte[] encrypt(byte[] input) throws Exception {
        byte[] output = input;
        output = GzipUtil.compress(output);
        output = Base64.encodeBytesToBytes(output);
        output = exchangeBytes(output);
        return output;
    }

    public static byte[] decrypt(byte[] input) throws Exception {
        byte[] output = input;
        // Unscrambling must come first, because it reverses the last step of encrypt; only then
        // are Base64 decoding and decompression valid.
        output = exchangeBytes(output);
        output = Base64.decode(output);
        output = GzipUtil.uncompress(output);
        return output;
    }

    public static String encrypt(String content) throws Exception {
        String value = "";
        try {
            byte[] output = encrypt(content.getBytes("UTF-8"));
            // If compression throws an IOException the empty string is returned; other exceptions
            // propagate to the caller.
            value = new String(output, "UTF-8");
        } catch (IOException e) {
        }
        return value;
    }

    public static String decrypt(String content) throws Exception {
        byte[] output = decrypt(content.getBytes("UTF-8"));
        return new String(output, "UTF-8");
    }

    /**
     * Encrypts a sample text, prints the scrambled form and decrypts it back for a visual
     * round-trip check.
     */
    static public void main(String[] arg) throws Exception {
        String src = "据新华社电昨日，重庆市第三中级人民法院对重庆彭水县大学生村官李晓峰因转发微博、发帖被劳教而提起行政诉讼一案作出宣判，认为李晓峰的起诉超过法定起诉期限，因此裁定驳回其起诉。宣判前一日，重庆市劳教委以处理不当为由撤销了对李晓峰的劳动教养决定，李晓峰已解除限制人身自由的强制措施。";
        System.out.println("src=" + src);
        String content = "据新华社电昨日，重庆市第三中级人民法院对重庆彭水县大学生村官李晓峰因转发微博、发帖被劳教而提起行政诉讼一案作出宣判，认为李晓峰的起诉超过法定起诉期限，因此裁定驳回其起诉。宣判前一日，重庆市劳教委以处理不当为由撤销了对李晓峰的劳动教养决定，李晓峰已解除限制人身自由的强制措施。";
        byte[] enc = encrypt(content.getBytes("UTF-8"));
        System.out.println("enc=" + new String(enc, "UTF-8"));
        byte[] dec = decrypt(enc);
        System.out.println("dec=" + new String(dec, "UTF-8"));
    }

    //MD5 摘要
    public static String toMD5(String plainText) {
        // Hashes the default-charset bytes of plainText and writes each digest byte as two
        // lowercase hex digits, giving 32 characters; returns null only if MD5 is unavailable.
        String result = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(plainText.getBytes());
            byte b[] = md5.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            if (b != null) {
                for (int offset = 0; offset < b.length; offset++) {
                    i = b[offset];
                    // Java bytes are signed, so -1 becomes 255 here and prints as "ff".
                    if (i < 0) i += 256;
                    String integerStr = Integer.toHexString(i);     //返回十六进制字符串
                    // Pads single-digit values: byte 10 gives "a", which is written as "0a".
                    if (integerStr.length() < 2) {
                        buf.append(0);
                    }
                    buf.append(integerStr);
                }
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}

package com.renrirex.iplat4mlibrary.core.uitls;

/**
 * Base64 of the iPlat4M transport (standard alphabet, no line breaks).
 */
public class Base64 {

    public static byte[] encode(byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        return java.util.Base64.getEncoder().encode(data);
    }

    public static byte[] decode(byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}

/*
 * Formats bytes as two-digit hexadecimal text followed by a space, for debugging.
 */
package com.velnevik.icolleague2.imservice.util;

public class ByteUtil {
    public static final String TAG ="ByteUtil";
    public static void DebugWatchBytes(byte[] bytes)
    {
        StringBuffer sb=new StringBuffer();
        sb.append("byte array=\n");
        for(int i=0;i<bytes.length;i++)
        {
            byte b=bytes[i];
            sb.append(String.format("%02x ",b));
            // Breaks the line after every 32 bytes, and adds a dashed separator after the 16th
            // byte of each 32.
            if((i+1)%32==0) sb.append("\n");
            else if((i+1)%16==0) sb.append("\n-----------------------\n");
        }

    }

    public String WatchByte(byte b)
    {
        return String.format("%02x ",b);
    }
}

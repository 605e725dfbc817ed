/*
 * Writes byte arrays to the Android log as hex for debugging.
 */
package com.velnevik.icolleague2.cmp.message.service.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ByteUtil {
	public static final String TAG = "ByteUtil";
	public static void DebugWatchBytes(byte[] msgByte)
	{
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy/MM/dd hh:mm:ss:SSS");
		Log.e(TAG , TAG + simpleDateFormat.format(new Date())+ "包的length="+msgByte.length) ;



		StringBuffer sb = new StringBuffer();
		sb.append("byte array=\n");

		int i = 0;
		while (i < msgByte.length) {
			// %02x prints each byte as two unsigned hex digits, e.g. -1 as ff. A newline follows
			// every 32nd byte and a dashed separator every other 16th, so 40 bytes print as 16,
			// separator, 16, newline, 8.
			sb.append(String.format("%02x ", msgByte[i]));

			i++;
			if (i % 32 == 0) {
				sb.append("\n");
			}else if(i % 16 == 0){
				sb.append("\n-----------------------\n");
			}
		}
		Log.e("info", TAG + "byte数组:"+sb.toString());
	}
	
	public String WatchByte(byte b)
	{
		return String.format("%02x ", b); 
	}

}

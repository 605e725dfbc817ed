/*
 * Appends timestamped lines to one log file on external storage and also sends each line to
 * logcat, but only while needwriteLog is true; the file is created lazily, once, and deleted when
 * it outgrows logsize.
 */
package com.seldarex.common.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {

	public static boolean needwriteLog = false;
	/**
	 * 10485760 bytes; the size is checked before each write, so the file can exceed it by one
	 * entry before it is deleted.
	 */
	public static long logsize = 1024 * 1024 * 10;// 最大存储日志大小 10M
	public static File file;

	/**
	 * Resolves the path once and caches the File; if creating it fails, the error is printed and
	 * the File is still returned, and writeLogStr catches any IOException from opening it.
	 */
	public static File getLogFile() {

		if (file == null) {
			synchronized (LogUtils.class) {
				if (file == null) {
					String rootDir = Environment
							.getExternalStorageDirectory()
							.getAbsolutePath() + "/";
					String filepath = rootDir + "leagview/log/"
							+ "seldarex_sdk.log";
					file = new File(filepath);
					if (!file.exists()) {
						try {
							File dir = file.getParentFile();
							dir.mkdirs();
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}
			}
		}
		return file;
	}

	public static long getLogsize() {
		return logsize;
	}

	 public static boolean isNeedwriteLog() {
		return needwriteLog;
	}

	public static void setLogsize(long logsize) {
		LogUtils.logsize = logsize;
	}

	public static void setNeedwriteLog(boolean needwriteLog) {
		LogUtils.needwriteLog = needwriteLog;
	}

	public static void writeLogStr(String filename, String strinfo) {
		if (needwriteLog) {
			try {

				File afile = getLogFile();
				// The cached File keeps the same path after deletion, and the append stream below
				// creates the file again.
				if (afile.length() > logsize) {
					afile.delete();
				}

				Date nowtime = new Date();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String writestr = "["
						+ simpleDateFormat.format(nowtime)
						+ "]"
						+ "  "
						+ filename
						+ " : "
						+ strinfo
						+ "\n";
				Log.i("LogUtils", writestr);
				FileOutputStream fos;
				fos = new FileOutputStream(afile, true);
				try {
					fos.write(writestr.getBytes("UTF-8"));
					fos.flush();
				} finally {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

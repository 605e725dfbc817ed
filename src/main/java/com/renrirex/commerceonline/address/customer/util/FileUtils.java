package com.renrirex.commerceonline.address.customer.util;

import android.os.Environment;

import java.io.File;

/**
 * The folder on external storage where photos for customer and profile pictures are taken.
 * Names are relative to SDPATH.
 */
public class FileUtils {

	public static String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/zsmj/photo/";

	public static boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}

	public static File createSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		dir.mkdirs();
		return dir;
	}
}

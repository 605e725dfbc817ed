package com.renrirex.commerceonline.address.customer.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * The folder on external storage where photos for customer and profile pictures are taken.
 * Names are relative to SDPATH.
 */
public class FileUtils {

	public static String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/zsmj/photo/";

	public static boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}

	/** Creates the folder (and its parents); throws when it cannot be created. */
	public static File createSDDir(String dirName) throws IOException {
		File dir = new File(SDPATH + dirName);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		return dir;
	}
}

package com.renrirex.commerceonline.address;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Storage directories of the address-book data packages (colleagues, organisation) and the file
 * helpers their download code uses. Directory paths end in "/".
 */
public class FileManage {

	private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/zsmj/";

	public static String getContactsFileDir() {
		return ensureDir(ROOT + "contacts/data/");
	}

	public static String getOrganizationFileDir() {
		return ensureDir(ROOT + "organization/");
	}

	/** Folder of the downloaded (price / report) PDF files, ending with "/". */
	public static String getPdfFileDir() {
		return ensureDir(ROOT + "pdf/");
	}

	private static String ensureDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/** Creates the file at path, with its missing parent directories. */
	public static void createDipPath(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.isFile() && file.delete();
	}

	/** Deletes a directory with everything in it. */
	public static void deleteDir(File dir) {
		if (dir == null || !dir.exists()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteDir(f);
				} else {
					f.delete();
				}
			}
		}
		dir.delete();
	}
}

package com.fendaria.zmfile;

import android.os.Environment;

import java.io.File;

/**
 * A file path built node by node under a storage root: storage type 0 is the external storage
 * (SD card), any other type the device's data directory. With mkdirs the directories of the path
 * are created as nodes are pushed.
 */
public class ZMFilePath {

	public static final byte STORAGE_EXTERNAL = 0;

	private File dir;
	private String fileName;
	private final boolean mkdirs;

	public ZMFilePath(byte storageType, boolean mkdirs) {
		this.mkdirs = mkdirs;
		dir = storageType == STORAGE_EXTERNAL ? Environment.getExternalStorageDirectory()
				: Environment.getDataDirectory();
	}

	public void pushPathNode(String node) {
		dir = new File(dir, node);
		if (mkdirs && !dir.exists()) {
			dir.mkdirs();
		}
	}

	public void addFileName(String name) {
		fileName = name;
	}

	@Override
	public String toString() {
		return fileName == null ? dir.getPath() : new File(dir, fileName).getPath();
	}
}

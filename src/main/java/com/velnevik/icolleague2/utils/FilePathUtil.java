/*
 * Builds absolute directory paths on external storage for each kind of app file, and creates each
 * directory when it is asked for before returning its path. The path strings are computed once,
 * when the class loads. Each ends in a slash so callers can append a file name, and all but the
 * camera path sit under the app's root folder. Instance getters are reached through the lazily
 * created singleton, whose first creation also makes the root folder. getRootPath is static and
 * needs no instance.
 */
package com.velnevik.icolleague2.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 文件路径工具类 app的存储文件，分以下几种，文件类型包括：
 * 微聊文件，音频文件，视频文件，APK文件，文档文件，临时文件（用于临时存储从网络下载或截图的文件），应用。
 */
public class FilePathUtil {
	/**
	 * 微聊文件目录
	 */
	public final static String FOLDER_WC = "wcfiles";
	/**
	 * 音频目录
	 */
	public final static String FOLDER_AUDIO = "autios";
	/**
	 * apk安装包目录
	 */
	public final static String FOLDER_APK = "apk";
	/**
	 * 视频目录
	 */
	public final static String FOLDER_VIDEO = "videos";
	/**
	 * 文档文件目录
	 */
	public final static String FOLDER_FILE = "files";
	/**
	 * 图片文件目录 (所有图片文件包括从网络下载，截图等，一律放大这个包下)
	 */
	public final static String FOLDER_IMAGE = "images";
	/**
	 * app应用文夹名
	 */
	public final static String FOLDER_ICOLLEAGUE = "icolleague2";
	/**
	 * 临时文件文件夹
	 */
	public final static String FOLDER_TEMP_FILE = "temps";
	/**
	 * 临时文件上传文件夹
	 */
	public final static String FOLDER_TEMP_FILE_UPLOAD = "tempuploads";
	/**
	 * 应用文件目录
	 */
	public final static String FOLDER_APPLICATION = "applications";
	/**
	 * Every DIRPATH value reads the external storage directory only once, at class initialization,
	 * so a later change of that location is not picked up. The trailing slash lets callers
	 * concatenate a file name directly.
	 */
	public static final String DIRPATH_WC = Environment.getExternalStorageDirectory().getPath()
			+ "/" + FOLDER_ICOLLEAGUE + "/" + FOLDER_WC + "/";
	public static final String DIRPATH_AUDIO = Environment.getExternalStorageDirectory().getPath()
			+ "/" + FOLDER_ICOLLEAGUE + "/" + FOLDER_AUDIO + "/";
	public static final String DIRPATH_APK = Environment.getExternalStorageDirectory().getPath()
			+ "/" + FOLDER_ICOLLEAGUE + "/" + FOLDER_APK + "/";
	public static final String DIRPATH_VIDEO = Environment.getExternalStorageDirectory().getPath()
			+ "/" + FOLDER_ICOLLEAGUE + "/" + FOLDER_VIDEO + "/";
	public static final String DIRPATH_FILE = Environment.getExternalStorageDirectory().getPath()
			+ "/" + FOLDER_ICOLLEAGUE + "/" + FOLDER_FILE + "/";
	public static final String DIRPATH_TEMP_FILE = Environment.getExternalStorageDirectory()
			.getPath()
			+ "/" + FOLDER_ICOLLEAGUE + "/" + FOLDER_TEMP_FILE + "/";
	public static final String DIRPATH_IMAGE = Environment.getExternalStorageDirectory().getPath()
			+ "/" + FOLDER_ICOLLEAGUE + "/" + FOLDER_IMAGE + "/";
	/**
	 * Resolves to the same temps directory as DIRPATH_TEMP_FILE, so getImageTempPath and
	 * getTempFilePath hand out one shared folder.
	 */
	public static final String DIRPATH_TEMP_IMAGE = Environment.getExternalStorageDirectory()
			.getPath()
			+ "/" + FOLDER_ICOLLEAGUE + "/" + FOLDER_TEMP_FILE + "/";
	public static final String DIRPATH_TEMP_FILE_UPLOAD = Environment.getExternalStorageDirectory()
			.getPath()
			+ "/" + FOLDER_ICOLLEAGUE + "/" + FOLDER_TEMP_FILE_UPLOAD + "/";

	public static final String DIRPATH_APPLICATION = Environment.getExternalStorageDirectory()
			.getPath()
			+ "/" + FOLDER_ICOLLEAGUE + "/" + FOLDER_APPLICATION + "/";

	/**
	 * Lies outside the app root, in the shared DCIM/Camera folder of external storage.
	 */
	public final static String DIRPATH_CAMERA = Environment.getExternalStorageDirectory()
			.getPath() + "/DCIM/Camera/";

	private FilePathUtil() {
	}

	private static FilePathUtil instance;

	/**
	 * Synchronized so two threads cannot both see a null instance and each create an object.
	 */
	public static synchronized FilePathUtil getInstance() {
		if (instance == null) {
			instance = new FilePathUtil();
			// mkdir creates only the final level, and its parent here is the external storage
			// directory itself.
			File f = new File(Environment.getExternalStorageDirectory(), FOLDER_ICOLLEAGUE);
			if (!f.exists()) {
				f.mkdir();
			}
		}

		return instance;
	}

	/**
	 * 获取根路径
	 * 
	 * @return /sdcard/icolleague2/
	 */
	public static String getRootPath() {
		// Unlike getInstance, this uses mkdirs, so missing parents are created too. The path is
		// returned whether or not creation succeeded.
		String rootPath = Environment.getExternalStorageDirectory().getPath() + "/"
				+ FOLDER_ICOLLEAGUE + "/";
		File f = new File(rootPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		return rootPath;
	}

	/**
	 * 微聊文件路径获取
	 * 
	 * @return /sdcard/icolleague2/wcfiles/
	 */
	public String getWCFilePath() {
		// The same pattern holds for every getter below: create the directory and its parents if
		// absent, disregard the boolean from mkdirs, and return the constant path.
		File f = new File(DIRPATH_WC);
		if (!f.exists()) {
			f.mkdirs();
		}

		return DIRPATH_WC;
	}

	/**
	 * 音频文件路径获取
	 * 
	 * @return /sdcard/icolleague2/autios/
	 */
	public String getAudioPath() {
		File f = new File(DIRPATH_AUDIO);
		if (!f.exists()) {
			f.mkdirs();
		}

		return DIRPATH_AUDIO;
	}

	/**
	 * Apk文件路径获取
	 * 
	 * @return /sdcard/icolleague2/apk/
	 */
	public String getApkPath() {

		File f = new File(DIRPATH_APK);
		if (!f.exists()) {
			f.mkdirs();
		}

		return DIRPATH_APK;
	}

	/**
	 * 视频文件路径获取
	 * 
	 * @return /sdcard/icolleague2/videos/
	 */
	public String getVideoPath() {

		File f = new File(DIRPATH_VIDEO);
		if (!f.exists()) {
			f.mkdirs();
		}

		return DIRPATH_VIDEO;
	}

	/**
	 * 文档文件路径获取
	 * 
	 * @return /sdcard/icolleague2/files/
	 */
	public String getFilePath() {
		File f = new File(DIRPATH_FILE);
		if (!f.exists()) {
			f.mkdirs();
		}

		return DIRPATH_FILE;
	}

	/**
	 * 临时文件路径获取
	 * 
	 * @return /sdcard/icolleague2/temps/
	 */
	public String getTempFilePath() {
		File f = new File(DIRPATH_TEMP_FILE);
		if (!f.exists()) {
			f.mkdirs();
		}

		return DIRPATH_TEMP_FILE;
	}

	/**
	 * 图片文件路径获取
	 * 
	 * @return /sdcard/icolleague2/images/
	 */
	public String getImagePath() {
		File f = new File(DIRPATH_IMAGE);
		if (!f.exists()) {
			f.mkdirs();
		}

		return DIRPATH_IMAGE;
	}

	/**
	 * 获得截图，拍照存放地址
	 * 
	 * @return /sdcard/icolleague2/temps/
	 */
	public String getImageTempPath() {
		File f = new File(DIRPATH_TEMP_IMAGE);
		if (!f.exists()) {
			f.mkdirs();
		}

		return DIRPATH_TEMP_IMAGE;
	}

	/**
	 * 获得上传时，临时路径
	 * 
	 * @return /sdcard/icolleague2/tempuploads/
	 */
	public String getUploadTempPath() {
		File f = new File(DIRPATH_TEMP_FILE_UPLOAD);
		if (!f.exists()) {
			f.mkdirs();
		}
		return DIRPATH_TEMP_FILE_UPLOAD;
	}

	/**
	 * 获得应用路径
	 * 
	 * @return /sdcard/icolleague2/applications/
	 */
	public String getApplicationPath() {
		File f = new File(DIRPATH_APPLICATION);
		if (!f.exists()) {
			f.mkdirs();
		}
		return DIRPATH_APPLICATION;
	}

	/**
	 * 获得拍照功能，拍照的路径
	 * 
	 * @return /sdcard/DCIM/Camera/
	 */
	public String getCameraPath() {
		File f = new File(DIRPATH_CAMERA);
		if (!f.exists()) {
			f.mkdirs();
		}
		return DIRPATH_CAMERA;
	}

	/**
	 * 根据file path，获取目录中的文件名
	 * 
	 * @param path 文件路径
	 * @return 最后一个"/"之后的部分；路径为空时返回null
	 */
	public String getFileName(String path) {
		if (!TextUtils.isEmpty(path)) {
			// lastIndexOf yields -1 when there is no slash, so substring starts at 0 and the whole
			// string comes back. For example, "c.txt" gives "c.txt", "/a/b/c.txt" gives "c.txt",
			// and a path ending in "/" gives an empty string.
			return path.substring(path.lastIndexOf("/") + 1);
		}
		// Reached for both null and empty input, since TextUtils.isEmpty is true for either.
		return null;
	}
}

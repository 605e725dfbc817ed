/*
 * Lays out per-user folders under the app's files directory as leagview/<user>/crypt and
 * leagview/<user>/policy, plus a shared common folder. Current-user paths need both
 * ClientShareXMLUtils.strusername and the Context held by AESUtils; without them
 * getRealUserFilePath returns an empty string. Deletion walks folders depth first through
 * deleteFile. It covers one of three scopes: each saved user's crypt folder, the current user's
 * crypt folder, or the whole leagview tree. Permission changes run chmod through Runtime.exec over
 * the leagview tree and the clientshare preferences file.
 */
package com.seldarex.common;

import android.content.Context;

import com.seldarex.common.log.LogUtils;
import com.seldarex.crypto.AESUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * 客户端文件访问控制；
 * 
 */
public class LeagFileControl {
	public final static String BASEPATH = "leagview";// 客户端文件根目录默认路径；leagview 下 common为默认用户；
	/**
	 * Index 0 is the encrypted-file folder and index 1 the policy folder; any other fileType value
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public final static String[] files = { "crypt", "policy" };

	/**
	 * 获取对应leagview目录；
	 */
	private static String getLeagviewBasePath() {
		Context context = AESUtils.getContext();
		// Without a context the base is an empty string, so paths built from it in
		// createFilePackage become relative.
		if (context == null) {
			return "";
		} else {
			return context.getFilesDir() + "/" + BASEPATH + "/";
		}
	}

	/**
	 * 获取当前用户对应类型文件夹 的完整路径,传入的路径为相对路径
	 * 
	 * @param relativeFilePath
	 *            相对路径用“/”或者“\”隔开
	 * @param inputFileType
	 *            0：加密文件夹；1：策略文件夹
	 * @return 如果没有传入相应参数或没有当前用户，则返回空字符串；
	 */
	protected static String getRealUserFilePath(
			String relativeFilePath, int inputFileType) {

		if (StringUtils.isBlank(relativeFilePath))
			return "";

		// Backslashes become slashes and one leading slash is dropped. For example, "\docs\a.txt"
		// becomes "docs/a.txt", which for user alice and type 0 gives
		// <filesDir>/leagview/alice/crypt/docs/a.txt; a lone "/" is kept.
		relativeFilePath = relativeFilePath.replace("\\", "/");
		if (relativeFilePath.startsWith("/") && relativeFilePath.length() > 1)
			relativeFilePath = relativeFilePath.substring(1,
					relativeFilePath.length());
		String tempepath = "";
		Context context = AESUtils.getContext();
		String username = ClientShareXMLUtils.strusername;
		// With no context or no current user the result stays empty.
		if (context != null && !StringUtils.isBlank(username))
			tempepath = context.getFilesDir() + "/" + BASEPATH + "/" + username
					+ "/" + LeagFileControl.files[inputFileType] + "/"
					+ relativeFilePath;
		return tempepath;
	}

	/**
	 * 开启对应文件权限；
	 */
	protected static boolean gantFilePermission(String packagename) {
		if (StringUtils.isBlank(packagename))
			return false;
		// 开启访问文件夹权限；
		try {

			// Recursion covers the leagview folder and every subfolder; its return value is not
			// used here.
			LeagFileControl.grantPermissionRecursively(LeagFileControl
					.getLeagviewBasePath());

			Runtime runtime = Runtime.getRuntime();

			String tempcmd = "chmod 777 " + LeagFileControl.getSharedPrefsPath();
			runtime.exec(tempcmd);

			// The second target is the preferences file that ClientShareXMLUtils opens by
			// SHAREFILENAME.
			tempcmd = "chmod 777 " + LeagFileControl.getSharedPrefsPath()
					+ "clientshare.xml";

			runtime.exec(tempcmd);

			return true;

		} catch (IOException e) {

			// A failed exec is logged and reported as false.
			LogUtils.writeLogStr("LeagFileControl", "gantFilePermission :"
					+ e.getMessage());
			return false;
		}

	}

	protected static boolean deleteAllCryptFile(String packagename,
			Context context) {
		// The base path is built from the given package name, not from the Context's files
		// directory.
		String basepath = "/data/data/" + packagename + "/files/"
				+ LeagFileControl.BASEPATH + "/";
		// Only users still in the saved list are visited; each one's crypt folder is deleted,
		// while policy and common folders stay.
		Set<String> userkeys = ClientShareXMLUtils.getLoginUsers(context)
				.keySet();
		Iterator<String> userkeyier = userkeys.iterator();

		String username;
		while (userkeyier.hasNext()) {
			username = userkeyier.next();
			String usercryptpath = basepath + username + "/"
					+ LeagFileControl.files[0] + "/";
			LeagFileControl.deleteFile(new File(usercryptpath));
		}
		return true;
	}

	/**
	 * 获取ShaderPrefsPath路径
	 */
	private static String getSharedPrefsPath() {

		Context context = AESUtils.getContext();
		String sharedPrefsPath = "";
		if (context == null) {
			return "";
		} else {
			sharedPrefsPath = "/data/data/" + context.getPackageName()
					+ "/shared_prefs/";
		}

		return sharedPrefsPath;
	}

	/**
	 * 生成文件夹等结构，如果不存在则新建
	 * 
	 * @param inputusername
	 *            用户名称
	 * @throws IOException
	 */
	protected static void createFilePackage(String inputusername)
			throws IOException {

		// 生成公用文件；
		String tempcomcrpath = LeagFileControl.getLeagviewBasePath()
				+ "common/" + LeagFileControl.files[0];
		String tempcompopath = LeagFileControl.getLeagviewBasePath()
				+ "common/" + LeagFileControl.files[1];

		String tempbatcrpath = LeagFileControl.getLeagviewBasePath()
				+ inputusername + "/" + LeagFileControl.files[0];
		String tempbatpopath = LeagFileControl.getLeagviewBasePath()
				+ inputusername + "/" + LeagFileControl.files[1];

		// createFile leaves existing folders alone, so repeat calls for the same user change
		// nothing.
		LeagFileControl.createFile(tempcomcrpath);
		LeagFileControl.createFile(tempcompopath);
		LeagFileControl.createFile(tempbatcrpath);
		LeagFileControl.createFile(tempbatpopath);

	}

	/**
	 * 顺序从某目录遍历，开启访问权限；
	 * 
	 * @param path
	 */
	private static boolean grantPermissionRecursively(String path) {
		// 开启访问文件夹权限；
		try {
			Runtime runtime = Runtime.getRuntime();
			String tempcmd = "chmod 777 " + path;
			Process process = runtime.exec(tempcmd);
			try {
				// waitFor blocks until chmod ends; an interruption restores the thread's interrupt
				// flag, and the process is destroyed either way.
				process.waitFor();
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
			} finally {
				process.destroy();
			}

			boolean statu = false;

			File infile = new File(path);
			File[] children = infile.listFiles();
			// listFiles gives null for a plain file or an unreadable path, which ends the
			// recursion there.
			if (children == null) {
				return statu;
			}

			for (File inpath : children) {

				// Only subdirectories are descended into; plain files inside get no chmod of their
				// own.
				if (inpath.isDirectory()) {
					// 当前如果是文件夹，继续遍历拆本文件夹；
					statu = grantPermissionRecursively(inpath.getAbsolutePath());
				} else {
					continue;
				}
			}

			return statu;

		} catch (IOException e) {

			LogUtils.writeLogStr("AccessControl",
					"gantLeagFilePermission e:" + e.getMessage());

		}

		return false;

	}

	/**
	 * 创建对应的文件夹；
	 * 
	 * @param path
	 * @throws IOException
	 */
	public static void createFile(String path) throws IOException {

		File file = new File(path);
		// A missing path is created as a folder, with any missing parents, by mkdirs; an existing
		// path is left as is.
		if (!file.exists()) {

			if (file.isFile()) {
				file.createNewFile();
				return;
			}
			file.mkdirs();
		}

	}

	public static boolean deleteCurrentUserFile(String inputpackage,
			boolean inputDeleteAll) {
		String basepath = "/data/data/" + inputpackage + "/files/"
				+ LeagFileControl.BASEPATH + "/";

		// With inputDeleteAll true, the whole leagview tree goes, common included; otherwise only
		// the current user's crypt folder goes, and the method returns false when no user is
		// loaded.
		if (!inputDeleteAll) {

			String username = ClientShareXMLUtils.strusername;
			if (StringUtils.isBlank(username)) {
				return false;
			} else {
				basepath = basepath + username + "/" + LeagFileControl.files[0]
						+ "/";

			}

		}

		LeagFileControl.deleteFile(new File(basepath));
		return true;
	}

	public static void deleteFile(File file) {
		// A file is deleted directly; a path that is neither file nor folder, such as a missing
		// one, is ignored.
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			// An empty folder, or one whose listing fails, is deleted at once.
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			// Children go first because File.delete cannot remove a non-empty folder.
			for (int i = 0; i < childFiles.length; i++) {
				deleteFile(childFiles[i]);
			}
			file.delete();
		}
	}

	/**
	 * Public shortcuts fixing the folder type: crypt here, policy in the next method.
	 */
	public static String getUserCryptRealPath(
			String relativeFilePath) {
		return getRealUserFilePath(relativeFilePath, 0);
	}

	public static String getUserPolicyRealPath(
			String relativeFilePath) {
		return getRealUserFilePath(relativeFilePath, 1);
	}
}

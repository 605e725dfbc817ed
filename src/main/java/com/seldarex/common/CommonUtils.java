package com.seldarex.common;

import android.content.Context;

import java.io.IOException;

/**
 * 一些公共常用的方法
 * 
 */
public class CommonUtils {

	/**
	 * 生成文件夹等结构，如果不存在则新建
	 * 
	 * @param inputusername
	 *            用户名称
	 * @throws IOException
	 */
	public static void createFilePackage(String inputusername)
			throws IOException {
		LeagFileControl.createFilePackage(inputusername);
	}

	/**
	 * 删除客户端所有加密文件；
	 * 
	 * @param inputpackage
	 * @return 总是返回true
	 * 
	 */
	public static boolean deleteAllCryptFile(String inputpackage,
			Context inputContext) {
		return LeagFileControl.deleteAllCryptFile(inputpackage, inputContext);
	}

	/**
	 * 删除当前登陆用户的加密文件；
	 * 
	 * @param inputDeleteAll
	 *            为false ,如果当前用户为空或是没有登录，则返回false
	 * @param inputpackage
	 *            传入当前留包名，一般情况下传入getPackageName，即可
	 * 
	 */
	public static boolean deleteCurrentUserFile(String inputpackage,
			boolean inputDeleteAll) {

		return LeagFileControl.deleteCurrentUserFile(inputpackage,
				inputDeleteAll);
	}

	/**
	 * 开启对应文件权限；
	 */
	public static boolean gantFilePermission(String packagename) {
		return LeagFileControl.gantFilePermission(packagename);
	}

	/**
	 * 获取当前用户加密文件夹 的完整路径,传入的路径为相对路径
	 * 
	 * @param relativeFilePath
	 *            相对路径用“/”或者“\”隔开
	 * @return 如果没有传入相应参数或没有当前用户，则返回空字符串；
	 */
	public static String getRealUserCryptFilePath(String relativeFilePath) {
		return LeagFileControl.getRealUserFilePath(relativeFilePath, 0);
	}

	/**
	 * 获取当前用户对应类型文件夹的完整路径
	 * 
	 * @param filePath
	 *            相对路径
	 * @param fileType
	 *            0：加密文件夹；1：策略文件夹
	 */
	public static String getRealUserFilePath(String filePath, int fileType) {
		return LeagFileControl.getRealUserFilePath(filePath, fileType);
	}

}

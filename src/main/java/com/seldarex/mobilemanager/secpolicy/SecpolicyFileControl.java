/*
 * Stores each policy as a properties file under files/leagview/, either in a common folder or in a
 * per-user folder, then by policy type, named by id with a .plc extension. saveSecpolicytoFile and
 * deleteSecpolicytoFile resolve that path through getSecpolicyFile, which rejects paths outside
 * the root. getapplySecpolicy picks the newest file to enforce, and deleteUsersPolicyFile removes
 * files by name across a tree.
 */
package com.seldarex.mobilemanager.secpolicy;

import android.content.Context;

import com.seldarex.common.ClientShareXMLUtils;
import com.seldarex.common.log.LogUtils;
import com.seldarex.common.util.Base64Utils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.configuration.PropertiesConfiguration;

/**
 *	安全策略存储器
 */
public class SecpolicyFileControl {
	/**
	 * 保存安全策略到文件
	 * */
	public static void saveSecpolicytoFile(Map<String, String> policyInfo,
			Context context) {

		LogUtils.writeLogStr("SecurityCheckPolicy", "saveSecpolicytoFile...");

		// 保存安全策略信息
		String applyType = policyInfo.get("applyType");

		String applyValue = policyInfo.get("applyValue");
		String secpolicyType = policyInfo.get("secpolicyType");
		String uidsecpolicyid = policyInfo.get("uidsecpolicyid");
		String secpolicyinfo = policyInfo.get("secpolicyinfo");

		File file = getSecpolicyFile(applyType, applyValue, secpolicyType,
				uidsecpolicyid, context);
		if (file == null) {
			return;
		}

		// 保存策略信息到配置文件
		PropertiesConfiguration properties;
		try {
			properties = new PropertiesConfiguration(file.getAbsoluteFile());
			// The policy text is stored as Base64 of its UTF-8 bytes; a missing secpolicyinfo
			// throws inside the try, and that error is only logged.
			String tv = Base64Utils.encode(secpolicyinfo.getBytes("UTF-8"));
			properties.setProperty("secpolicyinfo", tv);
			properties.setProperty("secpolicyupdatetime",
					System.currentTimeMillis());
			properties.save();

		} catch (Exception e) {
			LogUtils.writeLogStr("SecpolicyFileControl",
					"saveSecpolicytoFile :" + e.getMessage());
		}

	}

	/**
	 * 根据安全策略参数查找对应的策略文件
	 * */
	public static File getSecpolicyFile(String applyType, String applyValue,
			String secpolicyType, String uidsecpolicyid, Context context) {

		String rootpath=context.getFilesDir().toString()+"/leagview/";
		String path = "";
		if ("1".equals(applyType)) {
			// 所有人生效
			path = rootpath+"common/policy/";
		} else {
			// 指定用户生效
			path = rootpath+ applyValue + "/policy/";
		}
		// Example: applyType "1", type "wifi" and id "42" give
		// <filesDir>/leagview/common/policy/wifi/42.plc; any other applyType puts the applyValue
		// folder in place of common, as in u1/policy/wifi/42.plc.
		path += secpolicyType + "/" + uidsecpolicyid + ".plc";

		File file = new File(path);

		// Canonical paths resolve ".." and links, so an applyValue or id such as "../x" that
		// leaves leagview/ gives null; the trailing separator keeps a sibling folder such as
		// leagview2 from matching.
		if (!isInsideFolder(new File(rootpath), file)) {
			LogUtils.writeLogStr("SecpolicyFileControl",
					"getSecpolicyFile path outside policy folder");
			return null;
		}

		// Parent folders and an empty file are created so callers get back a path that exists; a
		// failed createNewFile is only printed.
		if (!file.getParentFile().exists()) {
			// 准备父文件夹
			file.getParentFile().mkdirs();
		}

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return file;
	}

	private static boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside the folder.
			return false;
		}
	}

	/**
	 * 获取生效的文件
	 * */
	public static File getapplySecpolicy(Context context, String secpolicyType) {
		
		String rootpath= new StringBuilder(context.getFilesDir().toString()+"/leagview/").toString();
		
		String commonpath = rootpath+"common/policy/"+secpolicyType+"/";
		// The user folder is taken from the static ClientShareXMLUtils.strusername at the time of
		// the call.
		String userpath =rootpath+ ClientShareXMLUtils.strusername+"/policy/"+ secpolicyType+"/";
		
		// 用户策略优先，其次为设备策略，取最后修改的文件
		File createfile = null;
		File commonfiles[] = (new File(commonpath)).listFiles();
		File userfiles[] = (new File(userpath)).listFiles();
		// User files win only when the user folder has at least one entry; otherwise the common
		// folder is checked.
		if(userfiles!=null && userfiles.length>0){
			LogUtils.writeLogStr("SecpolicyFileControl", "getapplySecpolicy apply user file");

			long temptime = 0;
			for(File tmp: userfiles){
				// The strict comparison keeps the first of equally new files; a file whose
				// lastModified is 0 is never picked.
				if(temptime<tmp.lastModified()){
					temptime = tmp.lastModified();
					createfile = tmp;
				}
			}
		}else if(commonfiles!=null && commonfiles.length>0){
			LogUtils.writeLogStr("SecpolicyFileControl", "getapplySecpolicy apply device file");

			long temptime = 0;
			for(File tmp: commonfiles){
				if(temptime<tmp.lastModified()){
					temptime = tmp.lastModified();
					createfile = tmp;
				}
			}
		}
		
		// Null when neither folder has entries, or when every entry reports lastModified 0.
		return createfile;
	}

	public static void deleteSecpolicytoFile(Map<String, String> policyInfo,
			Context context) {

		LogUtils.writeLogStr("SecurityCheckPolicy", "deleteSecpolicytoFile...");

		// 读取安全策略参数
		String applyType = policyInfo.get("applyType");

		String applyValue = policyInfo.get("applyValue");
		String secpolicyType = policyInfo.get("secpolicyType");
		String uidsecpolicyid = policyInfo.get("uidsecpolicyid");

		File file = getSecpolicyFile(applyType, applyValue, secpolicyType,
				uidsecpolicyid, context);
		if (file == null) {
			return;
		}

		// The delete result is ignored; because getSecpolicyFile runs first, a missing file is
		// created before it is removed.
		file.delete();

	}

	/**
	 * Walks the tree recursively and deletes every regular file named fileName at any depth; it
	 * returns true in every case, including a missing folder.
	 */
	public static boolean deleteUsersPolicyFile(File file, String fileName) {
		File[] allfile = file.listFiles();
		if (allfile == null) {
			return true;
		}

		for (File tmpfile : allfile) {

			if (tmpfile.isFile() && fileName.equals(tmpfile.getName())) {

				tmpfile.delete();

			} else if (tmpfile.isDirectory()) {

				deleteUsersPolicyFile(tmpfile.getAbsoluteFile(), fileName);

			}

		}

		return true;

	}

}

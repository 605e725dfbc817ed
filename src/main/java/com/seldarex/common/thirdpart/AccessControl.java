/*
 * Answers access questions from values that the package named by ApplicationUtils.MDMPACKNAME
 * keeps in its clientshare shared preferences, opened through createPackageContext each time they
 * are needed rather than cached. Values read straight from that file pass through
 * CryptUtils.decryptBase64Str, except in getStrEncodeFilePwd. When the package is missing, the
 * NameNotFoundException is logged and the method falls back to an empty, null or false result.
 * ApplicationUtils.initCryptContext runs these checks in a fixed order.
 */
package com.seldarex.common.thirdpart;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;

import com.seldarex.common.log.LogUtils;
import com.seldarex.common.util.AppInfoUtils;
import com.seldarex.crypto.CryptUtils;
import com.seldarex.gateway.TunnelGatewayControl;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class AccessControl {

	/**
	 * Passes only when the stored user name equals strusername and the stored identity is not
	 * blank; any failure calls service.checkUserFailed before returning false. A missing package
	 * leaves the stored name null, so the check fails.
	 */
	public static boolean CheckUser(String strusername,
			IStateService service,
			Context context) {
		Map<String, String> clientinfo = new HashMap<String, String>();
		Map<String, String> clientinfotmp = getClientInfo(context);
		clientinfo.put("stridentity", clientinfotmp.get("stridentity"));
		clientinfo.put("strusername", clientinfotmp.get("strusername"));

		boolean tmpresule = true;
		if (!strusername.equals(clientinfo.get("strusername"))) {
			tmpresule = false;

		} else if (StringUtils.isBlank(clientinfo.get("stridentity"))) {
			tmpresule = false;
		}
		if (tmpresule == false) {
			service.checkUserFailed(context);
		}
		return tmpresule;
	}

	/**
	 * Returns a new map per call, with some keys renamed: sessionid becomes strsessionid, filepwd
	 * becomes strenfilepwd, and the entry under this app's own package name becomes strpacksign.
	 * Absent keys are read as empty strings before decryption. A missing package gives an empty
	 * map, so every get returns null.
	 */
	protected static Map<String, String> getClientInfo(Context context) {

		Map<String, String> map = new HashMap<String, String>();

		try {
			Context appcontext = context.createPackageContext(ApplicationUtils.MDMPACKNAME,
					Context.CONTEXT_IGNORE_SECURITY);
			SharedPreferences sharedpreferences = appcontext.getSharedPreferences(
					"clientshare",
					Context.MODE_WORLD_READABLE);
			String stridentity = sharedpreferences.getString("stridentity", "");
			stridentity = CryptUtils.decryptBase64Str(stridentity);
			String strsessionid = sharedpreferences.getString("sessionid", "");
			strsessionid = CryptUtils.decryptBase64Str(strsessionid);
			String strenfilepwd = sharedpreferences.getString("filepwd", "");
			strenfilepwd = CryptUtils.decryptBase64Str(strenfilepwd);

			String strusername = sharedpreferences.getString("strusername", "");
			strusername = CryptUtils.decryptBase64Str(strusername);
			String strpassword = sharedpreferences.getString("strpassword", "");
			strpassword = CryptUtils.decryptBase64Str(strpassword);
			String uidmobiledevid = sharedpreferences
					.getString("uidmobiledevid", "");
			uidmobiledevid = CryptUtils.decryptBase64Str(uidmobiledevid);

			String needchecksign = sharedpreferences.getString("needchecksign",
					"");
			needchecksign = CryptUtils.decryptBase64Str(needchecksign);
			// The expected signature is stored under this app's package name, so each app reads
			// its own entry.
			String strpacksign = sharedpreferences.getString(
					context.getPackageName(),
					"");
			strpacksign = CryptUtils.decryptBase64Str(strpacksign);

			map.put("stridentity", stridentity);
			map.put("strsessionid", strsessionid);
			map.put("strusername", strusername);
			map.put("strpassword", strpassword);
			map.put("strenfilepwd", strenfilepwd);
			map.put("uidmobiledevid", uidmobiledevid);
			map.put("needchecksign", needchecksign);
			map.put("strpacksign", strpacksign);

		} catch (NameNotFoundException e) {
			LogUtils.writeLogStr("AccessControl", "getClientInfo e:"
					+ e.getMessage());
		}
		return map;

	}

	/**
	 * Returns an empty string when context is null or the package is missing.
	 */
	protected static String getMDMSessionID(Context context) {
		String strsessionid = "";
		try {
			if (context != null) {
				Context appcontext = context
						.createPackageContext(ApplicationUtils.MDMPACKNAME,
								Context.CONTEXT_IGNORE_SECURITY);
				SharedPreferences sharedpreferences = appcontext
						.getSharedPreferences(
								"clientshare",
								Context.MODE_WORLD_READABLE);
				strsessionid = sharedpreferences.getString("sessionid", "");
				strsessionid = CryptUtils.decryptBase64Str(strsessionid);
			} else {
				LogUtils.writeLogStr("AccessControl", "context is null");
			}

		} catch (NameNotFoundException e) {
			LogUtils.writeLogStr("AccessControl", "getMDMSessionID e:"
					+ e.getMessage());
		}
		// 只记录是否取到sessionid，不写入其值
		LogUtils.writeLogStr("AccessControl", "getMDMSessionID strsessionid:"
				+ (StringUtils.isNotBlank(strsessionid) ? "***" : ""));
		return strsessionid;
	}

	/**
	 * The default false is also passed through decryptBase64Str; only a decrypted value exactly
	 * equal to true marks the device, and a null context or a missing package gives false.
	 */
	protected static boolean isBlackDevice(Context context) {
		boolean isblack = false;
		try {
			if (context != null) {
				Context appcontext = context.createPackageContext(
								ApplicationUtils.MDMPACKNAME,
								Context.CONTEXT_IGNORE_SECURITY);
				SharedPreferences sharedpreferences = appcontext.getSharedPreferences(
								"clientshare",
								Context.MODE_WORLD_READABLE);
				String strblackdevice = sharedpreferences.getString("blackdevice", "false");
				strblackdevice = CryptUtils.decryptBase64Str(strblackdevice);
				if ("true".equals(strblackdevice)) {
					isblack = true;
				}
				LogUtils.writeLogStr("AESUtils", "blackdevice :"
						+ strblackdevice);
			}

		} catch (NameNotFoundException e) {
			LogUtils.writeLogStr("AccessControl", "isBlackDevice e:"
					+ e.getMessage());
		}
		return isblack;
	}

	/**
	 * Null when the package is missing, since getClientInfo then returns an empty map.
	 */
	protected static String getUserName(Context context) {

		Map<String, String> clientinfo = getClientInfo(context);
		return clientinfo.get("strusername");
	}

	/**
	 * Read from the uidmobiledevid key, with the same null case.
	 */
	protected static String getDeviceID(Context context) {

		Map<String, String> clientinfo = getClientInfo(context);
		return clientinfo.get("uidmobiledevid");
	}

	/**
	 * 返回当前是否需要校验包签名
	 * 
	 * @return
	 */
	protected static boolean isNeedCheckSign(Context context) {

		// Only the exact decrypted string true enables the check; any other value, including TRUE,
		// disables it.
		Map<String, String> map = getClientInfo(context);
		String needchecksign = map.get("needchecksign");
		LogUtils.writeLogStr("AccessControl", "needchecksign : "
				+ needchecksign);
		if ("true".equals(needchecksign)) {
			return true;
		}
		return false;
	}

	/**
	 * 校验包签名
	 * 
	 * @return
	 */
	protected static boolean isPackSignValid(Context context) {

		// A blank stored signature always fails. getPackageSignature returns an empty string
		// rather than null on failure, so the equals call cannot throw, and an empty own signature
		// never matches a non-blank stored one.
		Map<String, String> map = getClientInfo(context);
		String strpacksign = map.get("strpacksign");
		String strsign = getPackageSignature(context);

		if (StringUtils.isBlank(strpacksign)) {
			return false;
		}
		if (strsign.equals(strpacksign)) {
			return true;
		}
		return false;
	}

	/**
	 * 返回MDM中保存的未解密的文件密码
	 *
	 * @param context
	 * @return
	 */
	public static String getStrEncodeFilePwd(Context context) {

		// Unlike strenfilepwd from getClientInfo, this is returned as stored, without
		// decryptBase64Str; it is empty when the key or the package is missing.
		String filepwd = "";
		try {
			Context appcontext = context.createPackageContext(ApplicationUtils.MDMPACKNAME,
					Context.CONTEXT_IGNORE_SECURITY);
			SharedPreferences sharedpreferences = appcontext.getSharedPreferences(
					"clientshare",
					Context.MODE_WORLD_READABLE);
			 filepwd = sharedpreferences.getString("filepwd", "");
		} catch (NameNotFoundException e) {
			LogUtils.writeLogStr("AccessControl", "getClientInfo e:"
					+ e.getMessage());
		}
		return filepwd;
	}

	/**
	 * 返回当前是否允许注册的应用互相访问文件夹
	 * 
	 * @return
	 */
	protected static boolean isEnableAppForward(Context context) {

		// The key is this app's package name, looked up through TunnelGatewayControl.getValueByKey
		// with the other package's context; only the exact string true enables forwarding.
		try {
			if (context != null) {
				Context appcontext = context.createPackageContext(ApplicationUtils.MDMPACKNAME,
						Context.CONTEXT_IGNORE_SECURITY);
				String strenableforward = TunnelGatewayControl.getValueByKey(context.getPackageName(), appcontext);
				LogUtils.writeLogStr("AccessControl", "isEnableAppForward strenableforward : "
						+ strenableforward);
				if ("true".equals(strenableforward)) {
					return true;
				}
			}
		} catch (NameNotFoundException e) {
			LogUtils.writeLogStr("AccessControl", "isEnableAppForward e:"
					+ e.getMessage());
		}
		return false;
	}

	/**
	 * 返回mdm是否已经启动并且登入成功
	 * 
	 * @return
	 */
	protected static boolean isMDMLoggedIn(Context context) {
		// Because && short-circuits, the session id is read only when the package is reported
		// running.
		if (AppInfoUtils.isAppRunning(context, ApplicationUtils.MDMPACKNAME)
				&& StringUtils.isNotBlank(getMDMSessionID(context))) {
			LogUtils.writeLogStr("AccessControl",
					"MDM is login success!");
			return true;
		}
		LogUtils.writeLogStr("AccessControl",
				"MDM is not running or not login success!");
		return false;
	}

	/**
	 * 获取插件自己的签名信息
	 * 
	 * @return
	 */
	private static String getPackageSignature(Context context) {
		// Returns the first signature of this app's own package as a character string, or an empty
		// string when there is none or the lookup fails.
		PackageInfo pkginfo;
		Signature[] signatures;
		try {
			pkginfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			signatures = pkginfo.signatures;
			if (signatures != null && signatures.length > 0) {
				return signatures[0].toCharsString();
			}
		} catch (NameNotFoundException e) {
			LogUtils.writeLogStr("AccessControl", "getPackSigal e: "
					+ e.getMessage());
		}
		return "";
	}

}

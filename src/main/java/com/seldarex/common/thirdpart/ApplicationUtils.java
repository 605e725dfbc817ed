/*
 * Public entry points: every method except initCryptContext forwards to AccessControl,
 * ConfigInfoUtils, CryptUtils or AESUtils. initCryptContext loads the stored user values into
 * ClientShareXMLUtils and initialises the crypt context. It then applies the access checks in
 * order and returns the code of the first check that stops it, or 1.
 */
package com.seldarex.common.thirdpart;

import android.content.Context;

import com.seldarex.common.ClientShareXMLUtils;
import com.seldarex.common.bean.Server;
import com.seldarex.common.log.LogUtils;
import com.seldarex.crypto.AESUtils;
import com.seldarex.crypto.CryptUtils;

import java.util.Map;

public class ApplicationUtils {

	/**
	 * Package whose stored values AccessControl and ConfigInfoUtils read through
	 * createPackageContext, and whose running state isMDMLoggedIn checks.
	 */
	public final static String MDMPACKNAME = "com.velnevik.icolleague.emm";

	/**
	 * 更新用户密码
	 *
	 * @param newpassword
	 * @param oldpassword
	 * @param context
	 * @return
	 */
	public static boolean updatePassWord(String newpassword, String oldpassword, Context context) {
		return CryptUtils.updatePassWord(newpassword, oldpassword, context);
	}

	/**
	 * 是否允许app间互相访问文件
	 *
	 * @param context
	 * @return
	 */
	public static boolean isEnableAppForward(Context context) {
		return AccessControl.isEnableAppForward(context);
	}

	/**
	 * 初始化信息，包括获取sessionid，验证 签名，当前是否登入成功
	 *
	 * @param callback
	 *            用户校验失败时回调
	 * @param context
	 *            will be used to get the parameters
	 * @return 1 初始化成功；2 已禁用http；0 用户校验失败；-1 签名校验失败；
	 *         -2 黑名单设备；-3 加密上下文初始化失败；-4 mdm未启动或未登入
	 */
	public static int initCryptContext(IStateService callback, Context context) {
		// Enabled first, for the whole process, so every later step here can log.
		LogUtils.setNeedwriteLog(true);
		// Fills static ClientShareXMLUtils fields for other code to read; the file password stored
		// here is the decrypted strenfilepwd value.
		Map<String, String> clientinfo = AccessControl.getClientInfo(context);
		ClientShareXMLUtils.strusername = clientinfo.get("strusername");
		ClientShareXMLUtils.uidmobiledevid = clientinfo.get("uidmobiledevid");
		ClientShareXMLUtils.userinfo.setStridentity(clientinfo.get("stridentity"));
		ClientShareXMLUtils.userinfo.setStrpassword(clientinfo.get("strpassword"));
		ClientShareXMLUtils.userinfo.setStrusername(clientinfo.get("strusername"));
		ClientShareXMLUtils.userinfo.setStrfilepwd(clientinfo.get("strenfilepwd"));


		Map<String, String> map = AccessControl.getClientInfo(context);
		String strusername = map.get("strusername");
		String strpassword = map.get("strpassword");

		// The order fixes which code wins when several checks fail. For example, with the crypt
		// context ready and the app logged in but disablehttp set to true, the result is 2; the
		// signature, user and blacklist checks never run, so callback is not called.
		boolean result = CryptUtils.initCryptContext(strusername, strpassword, context);
		if (!result) {
			LogUtils.writeLogStr("ApplicationUtils",
					"initCryptContext result:" + result);
			return -3;
		}

		if (!AccessControl.isMDMLoggedIn(context)) {
			return -4;
		}

		if ("true".equals(ClientShareXMLUtils.getValue(context, "disablehttp"))) {
			return 2;
		}
		if (AccessControl.isNeedCheckSign(context)) {
			if (!AccessControl.isPackSignValid(context)) {
				return -1;
			}
		}
		if (!AccessControl.CheckUser(strusername, callback, context)) {
			return 0;
		}
		// This check uses the context held by AESUtils, not the context argument.
		if (isBlackDevice()) {
			return -2;
		}

		return 1;
	}

	/**
	 * 返回MDM中保存的设备ID
	 *
	 * @return
	 */
	public static String getDeviceID(Context context) {
		return AccessControl.getDeviceID(context);
	}

	/**
	 * 返回mdm的服务器、端口等信息
	 *
	 * @param context
	 * @return
	 */
	public static com.seldarex.common.bean.Server getMDMServer(Context context) {

		return ConfigInfoUtils.getMDMServer(context);

	}

	/**
	 * 得到网关服务器ip和端口
	 *
	 * @return
	 */
	public static com.seldarex.common.bean.Server getNetServer(Context context) {

		return ConfigInfoUtils.getNetServer(context);

	}

	/**
	 * 返回mdm分配的sessionid
	 *
	 * @return sessionId
	 */
	public static String getSessionID() {
		// Uses the context held by AESUtils; a null context gives an empty string.
		return AccessControl.getMDMSessionID(AESUtils.getContext());
	}

	/**
	 * 返回mdm分配的sessionid
	 *
	 * @param context
	 * @return sessionId
	 */
	public static String getSessionID(Context context) {
		return AccessControl.getMDMSessionID(context);
	}

	/**
	 * 返回当前设备是否被mdm标记为黑名单设备
	 *
	 * @return true 为黑名单设备
	 */
	public static boolean isBlackDevice() {
		return AccessControl.isBlackDevice(AESUtils.getContext());
	}

	/**
	 * 得到当前用户名，注意，使用时，判空 ！！！
	 *
	 * @param context
	 * @return username
	 */
	public static String getUserName(Context context) {
		return AccessControl.getUserName(context);
	}

	/**
	 * 退出当前SDK框架用户的登出
	 *
	 * @return
	 */
	public static boolean logOut(Context context) {
		return AESUtils.logOut(context);
	}

}

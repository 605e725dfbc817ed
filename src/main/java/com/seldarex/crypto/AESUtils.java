/*
 * Manages the password-derived key material behind the data safe. initCryptContext stores the
 * user's password certificate and a randomly created file key, which is kept encrypted in the
 * shared user info, and getNpStrKey hands the decrypted file key to the cipher code. The static
 * fields context, keySource and npStrKey are shared by all callers. initCryptContext or
 * updatePassWord must run first, so that keySource is set before getNpStrKey decrypts or creates
 * the stored key. createAesKey turns a string into a 256-bit AES key, and updatePassWord
 * re-encrypts the same file key under a new password so existing files stay readable.
 */
package com.seldarex.crypto;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.seldarex.common.ClientShareXMLUtils;
import com.seldarex.common.CommonUtils;
import com.seldarex.common.log.LogUtils;
import com.seldarex.common.util.Base64Utils;
import com.seldarex.common.util.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.StringUtils;

public class AESUtils {

	/**
	 * Appended to the password to form keySource, and also the plaintext of the password
	 * certificate that updatePassWord checks after decrypting.
	 */
	public static final String COMMONKEY = "seldarex";

	// 全局应用上下文
	private static Context context;

	/**
	 * Cached decrypted file key; null until getNpStrKey loads or creates it, and reset by
	 * clearCacheKey.
	 */
	private static String npStrKey; // 文件解密用秘钥
	/**
	 * Password plus COMMONKEY; its MD5 string is the key that encrypts both the stored file key
	 * and the certificate.
	 */
	private static String keySource;

	protected static String getCachedKeySource() {
		return keySource;
	}

	/**
	 * The key string's bytes (platform default charset) seed SHA1PRNG before KeyGenerator draws
	 * 256 bits, so the key depends on that seed; a null keyStr throws NullPointerException, which
	 * the DeCryptUtil callers catch.
	 */
	protected static Key createAesKey(String keyStr)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		byte[] keyBytes = keyStr.getBytes();
		KeyGenerator kgen = KeyGenerator.getInstance("AES");

		SecureRandom random;
		// From API 17 the provider named "Crypto" is requested explicitly; older releases use the
		// default SHA1PRNG provider.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		} else {
			random = SecureRandom.getInstance("SHA1PRNG");
		}

		// The seed must be set before kgen.init draws from the generator.
		random.setSeed(keyBytes);
		kgen.init(256, random);
		byte[] commonKey = kgen.generateKey().getEncoded();
		return new SecretKeySpec(commonKey, "AES");

	}

	/**
	 * 初始化加密上下文：计算密码证书，保存用户信息并初始化会话秘钥
	 *
	 * @param strusername
	 *            账号
	 * @param password
	 *            个人密码，用于生成密码证书及加密会话秘钥
	 * @param mcontext
	 *            传入应用全局上下文
	 * @return 操作成功返回true，反之false
	 */
	protected static boolean initCryptContext(final String strusername,
			final String password, Context mcontext) {

		LogUtils.writeLogStr("AESUtils", "initCryptContext begin..");

		// Clearing first forces getNpStrKey to re-read the stored key under the new keySource
		// instead of returning one cached for an earlier login; if the checks below fail, the
		// cache stays cleared.
		clearCacheKey();
		AESUtils.context = mcontext; // 初始化全局上下文

		// A blank username or password skips all storage and returns false.
		if (StringUtils.isNotBlank(password) && StringUtils.isNotBlank(strusername)) {
			try {
				CommonUtils.createFilePackage(strusername);
			} catch (IOException e1) {
				LogUtils.writeLogStr("AESUtils", "IOException :" + e1.getMessage());
				return false;
			}

			// 赋权
			CommonUtils.gantFilePermission(strusername);

			// keySource must be set before getNpStrKey runs, because its MD5 is the key for the
			// stored file key.
			keySource = password + COMMONKEY; // 密码+salt
			// 1. 计算加密证书
			String strpwdcert = Base64Utils.encode(EnCryptUtil.encryptTextWithKey(
					COMMONKEY, StringUtil.getMD5Str(keySource)));
			// 2. 写入xml文件
			ClientShareXMLUtils.userinfo.setStrpassword(password);
			// The certificate is COMMONKEY encrypted with MD5(keySource) and Base64 encoded;
			// updatePassWord decrypts it with the old password and expects COMMONKEY back.
			ClientShareXMLUtils.userinfo.setStrpwdcert(strpwdcert);
			ClientShareXMLUtils.strusername = strusername;
			ClientShareXMLUtils.userinfo.setStrusername(strusername);
			// Runs after context and keySource are set: on first login it creates and saves a new
			// encrypted file key, otherwise it decrypts the saved one.
			getNpStrKey(); // 初始化会话秘钥
			ClientShareXMLUtils.saveClientInfo(mcontext);

			LogUtils.writeLogStr("AESUtils", "initCryptContext success!");
			return true;
		}

		LogUtils.writeLogStr("AESUtils", "initCryptContext failed!");
		return false;
	}

	/**
	 * 获取Npstrkey，非空缓存中取，空从xml中取，xml为空创建
	 *
	 * @return String Np key
	 */
	protected static String getNpStrKey() {

		// Example: after initCryptContext, a blank strfilepwd means first use, so a new UID
		// becomes the key; a saved value is decrypted instead.
		if (StringUtils.isBlank(npStrKey)) {
			// 临时变量记录加密前的npStrKey
			String enfilepwd = ClientShareXMLUtils.userinfo.getStrfilepwd();
			LogUtils.writeLogStr("AESUtils", "npstrkey cache is blank,enfilepwd is:" + enfilepwd);
			String tmpNpStrKey = null;

			// Reads the field once into a local of the same name.
			String keySource = AESUtils.keySource;

			if (StringUtils.isBlank(enfilepwd)) {
				// enfilepwd 为空首次创建
				tmpNpStrKey = StringUtil.createUID();
				// If UTF-8 encoding throws, this empty string is what gets stored as strfilepwd.
				String encryptStr = "";
				try {
					// 1. 加密
					encryptStr = Base64Utils.encode(EnCryptUtil.encryptWithKey(tmpNpStrKey.getBytes(
							"UTF-8"), StringUtil.getMD5Str(keySource)));
				} catch (UnsupportedEncodingException e) {
					LogUtils.writeLogStr("AESUtils", "getNpstrkey UnsupportedEncodingException:" + e.getMessage());
				}
				// 2. 保存
				ClientShareXMLUtils.userinfo.setStrfilepwd(encryptStr);
				// Saves with the context stored by initCryptContext or updatePassWord.
				ClientShareXMLUtils.saveClientInfo(context);
			} else {
				try {
					byte[] decryptBytes = DeCryptUtil.decryptBytes(Base64Utils.decode(enfilepwd), StringUtil.getMD5Str(keySource));
					// A failed decryption, for example under a different password, leaves
					// tmpNpStrKey null, so the cache stays blank and the next call tries again.
					if (decryptBytes != null) {
						tmpNpStrKey = new String(decryptBytes, "UTF-8");
					}
				} catch (UnsupportedEncodingException e) {
					LogUtils.writeLogStr("AESUtils", "getNpstrkey UnsupportedEncodingException:" + e.getMessage());
				}

			}
			npStrKey = tmpNpStrKey;
		}

		LogUtils.writeLogStr("AESUtils", "getNpstrkey npstrkey is blank:" + StringUtils.isBlank(npStrKey));
		return npStrKey;
	}

	/**
	 * 更新密码
	 *
	 * @param newpassword
	 *            新密码
	 * @param oldpassword
	 *            老密码
	 * @param mcontext
	 *            应用上上文
	 * @return 成功true，失败false
	 */
	protected static boolean updatePassWord(final String newpassword, final String oldpassword, Context mcontext) {
		AESUtils.context = mcontext; // 更新当前上下文

		// If either password is blank, the method returns false without touching stored data.
		if (StringUtils.isBlank(newpassword) || StringUtils.isBlank(oldpassword)) {
			return false;
		}

		// 1.0 从xml中读取加密后的strpwdcert、strpassword和npstrkey
		String memorypassword = ClientShareXMLUtils.userinfo.getStrpassword();
		String enstrpwdcert = ClientShareXMLUtils.userinfo.getStrpwdcert();
		String enfilepwd = ClientShareXMLUtils.userinfo.getStrfilepwd();

		// Returns false when no password or certificate has been stored yet.
		if (StringUtils.isBlank(memorypassword) || StringUtils.isBlank(enstrpwdcert)) {
			return false;
		}

		// The stored file key and the certificate are both decrypted with MD5(oldpassword +
		// COMMONKEY). A wrong old password yields null or a certificate other than COMMONKEY, and
		// the method returns false before anything is written.
		try {
			// 1.1 用旧密码解密npstrkey
			byte[] decryptBytesOldPwd = DeCryptUtil.decryptBytes(Base64Utils.decode(enfilepwd), StringUtil.getMD5Str(oldpassword + COMMONKEY));
			if (decryptBytesOldPwd == null) {
				return false;
			}
			String tmpNpStrKey = new String(decryptBytesOldPwd, "UTF-8");
			// 1.2 用旧密码解密strpwdcert，并与COMMONKEY比对
			byte[] decryptBytesPwdCert = DeCryptUtil.decryptBytes(Base64Utils.decode(enstrpwdcert), StringUtil.getMD5Str(oldpassword + COMMONKEY));
			if (decryptBytesPwdCert == null) {
				return false;
			}
			String decryptStrPwdCert = new String(decryptBytesPwdCert, "UTF-8");

			if (!COMMONKEY.equals(decryptStrPwdCert)) {
				return false;
			}
			// 相等继续进行证书加密处理
			// 2.0 计算改密码之后的加密密码，并保存
			keySource = newpassword + COMMONKEY;
			// 2.1
			String strpwdcert_sign = Base64Utils.encode(EnCryptUtil.encryptTextWithKey(
					COMMONKEY, StringUtil.getMD5Str(keySource)));
			String npstrkey_sign = Base64Utils.encode(EnCryptUtil.encryptWithKey(tmpNpStrKey.getBytes(
					"UTF-8"), StringUtil.getMD5Str(keySource)));

			ClientShareXMLUtils.userinfo.setStrpassword(newpassword);
			ClientShareXMLUtils.userinfo.setStrpwdcert(strpwdcert_sign);
			ClientShareXMLUtils.userinfo.setStrfilepwd(npstrkey_sign);
			ClientShareXMLUtils.saveClientInfo(context);
			// Saves and then reloads, so the in-memory user info matches what was written.
			ClientShareXMLUtils.reloadClientInfo(context);
		} catch (UnsupportedEncodingException e) {
			LogUtils.writeLogStr("AESUtils", "updateRpstrkey :"
					+ e.getMessage());

			return false;
		}
		return true;
	}

	/**
	 * 获取当前登录用户个人证书信息
	 *
	 * @return CertMessage
	 */
	protected static Map<String, String> queryCertMsg() {
		Map<String, String> msgMap = new HashMap<String, String>();
		String stridentity = ClientShareXMLUtils.userinfo.getStridentity();
		String strusername = ClientShareXMLUtils.strusername;
		String strpassword = ClientShareXMLUtils.userinfo.getStrpassword();
		String uidmobiledevid = ClientShareXMLUtils.uidmobiledevid;

		msgMap.put("stridentity", stridentity);
		msgMap.put("strusername", strusername);
		msgMap.put("strpassword", strpassword);
		msgMap.put("uidmobiledevid", uidmobiledevid);

		// 密码不写入日志
		Map<String, String> logMap = new HashMap<String, String>(msgMap);
		logMap.remove("strpassword");
		String jsonPram = new Gson().toJson(logMap);
		LogUtils.writeLogStr("AESUtils", "queryCertMsg :" + jsonPram);

		return msgMap;
	}

	/**
	 * 清空缓存秘钥
	 */
	public static void clearCacheKey() {
		// Afterwards, getNpStrKey reloads the file key from the stored user info.
		npStrKey = null;
		keySource = null;
	}

	/**
	 * 获取全局上下文
	 *
	 * @return Context
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * Delegates to ClientShareXMLUtils.logoutUser and always returns true; this method does not
	 * clear the cached keys held here.
	 */
	public static boolean logOut(Context context) {
		ClientShareXMLUtils.logoutUser(context);
		return true;
	}

}

/*
 * Stores small pieces of app state (login token and credentials, flags, URLs, version strings, a
 * refresh timestamp and per-user notification switches) as key/value pairs in Android
 * SharedPreferences, and reads them back with a fixed default when a key is absent. Almost every
 * method opens the private preferences file named by CACHE_JQ; the per-user first-login flags live
 * in a separate file that its writer wipes on each write. Writers use commit(), so the value is on
 * disk when they return and a later read in the same process sees it. Several keys are built from
 * a user id, user name or type string, so the writer and the reader must be given the same string.
 */
package com.velnevik.icolleague2.cmp.mycontacts.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

/**
 * Holds no instance state: every method is static and reopens the preferences file by name on each
 * call, so callers can pass any Context they have.
 */
public class CacheUtil {
	/**
	 * Name of the preferences file used by all methods except the three pin_cache.jq ones;
	 * renaming it makes every stored value unreachable, and readers then return their defaults.
	 */
	private static final String CACHE_JQ = "cache.jq";

	public static void saveLastSpx(Context context, String spx) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		// commit() writes synchronously, and its boolean success result is ignored here and in
		// every other writer.
		edit.putString("spx", spx).commit();
	}

	/**
	 * Reads the value stored by saveLastSpx, or an empty string when nothing has been saved.
	 */
	public static String getLasgSpx(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		return sp.getString("spx", "");
	}

	/**
	 * 保存图片名称
	 *
	 * @param context
	 * @param name
	 */
	public static void savePicName(Context context, String name) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("picName", name).commit();
	}

	/**
	 * 获取图片名称
	 *
	 * @param context
	 * @return
	 */
	public static String getPicName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		return sp.getString("picName", "");
	}

	/**
	 * 保存父ID
	 *
	 * @param context
	 * @param parentId
	 */
	public static void saveParentId(Context context, String parentId) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("parentId", parentId).commit();
	}

	/**
	 * 获取父ID
	 *
	 * @param context
	 * @return
	 */
	public static String getParentId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		return sp.getString("parentId", "");
	}

	public static void setCountDown(Context context, boolean needCountDown) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("count_down", needCountDown).commit();
	}

	public static boolean isCountDown(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		// Defaults to false, so the count-down is off until setCountDown(context, true) has been
		// written.
		return sp.getBoolean("count_down", false);
	}

	public static String getToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		return sp.getString("token", "");
	}

	/**
	 * The argument order is token first, context second, unlike most writers here; the user name,
	 * password and app-list version setters use the same order.
	 */
	public static void setToken(String token, Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("token", token).commit();
	}

	/**
	 * Stores an empty string rather than removing the key; getToken then returns "" either way,
	 * which isLogin treats as logged out.
	 */
	public static void clearToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("token", "").commit();
	}

	public static String getXUserName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		return sp.getString("x_user_name", "");
	}

	public static void setXUserName(String userName, Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("x_user_name", userName).commit();
	}

	public static String getXPassWord(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		return sp.getString("x_password", "");
	}

	public static void setXPassWord(String passWord, Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("x_password", passWord).commit();
	}

	/**
	 * Clears only the user name; the token and the value under x_password are left as they are.
	 */
	public static void clearXUserName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("x_user_name", "").commit();
	}

	/**
	 * 判断是否已经登录<br>
	 *
	 * @return true 已经登录, false 未登录
	 */
	public static boolean isLogin(Context context) {
		// Login state comes only from the token: a missing, null or empty token gives false, and
		// any other string gives true.
		return !TextUtils.isEmpty(getToken(context));
	}

	public static void setRememberCache(Context context, boolean isRemember) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("isRememberUser", isRemember).commit();
	}

	/**
	 * Defaults to false, so remembering the user is off until setRememberCache(context, true) is
	 * written.
	 */
	public static boolean getRememberCache(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		return sp.getBoolean("isRememberUser", false);
	}

	/**
	 * 设置是否已经第一次登陆
	 *
	 * @param context
	 * @param isFirst
	 */
	public static void putFirstLoginFlag(Context context, boolean isFirst) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("isFirstLoginAction", isFirst).commit();
	}

	public static boolean isFirstLoginFlag(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install reports a first login until
		// putFirstLoginFlag(context, false) is written.
		return sp.getBoolean("isFirstLoginAction", true);
	}

	public static void setFirstBoot(Context context, String userId, boolean isFirstBoot) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		// The key joins the user id and a fixed suffix: user id "42" gives "42_emm_first_boot",
		// and a null id gives "null_emm_first_boot" through string concatenation. Each user
		// therefore has an independent first-boot flag, which defaults to true.
		edit.putBoolean(userId + "_emm_first_boot", isFirstBoot).commit();
	}

	public static boolean isFirstBoot(Context context, String userId) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		return sp.getBoolean(userId + "_emm_first_boot", true);
	}

	/**
	 * Reads from the separate pin_cache.jq file. Any id other than the one last written by
	 * putUserFirstLoginFlag yields true, because that writer clears the file.
	 */
	public static boolean isUserFirstLogin(Context context, String netUserId) {
		SharedPreferences sp = context.getSharedPreferences("pin_cache.jq", Context.MODE_PRIVATE);
		return sp.getBoolean(netUserId, true);
	}

	public static void putUserFirstLoginFlag(Context context, String netUserId, boolean isFirstLogin) {
		SharedPreferences sp = context.getSharedPreferences("pin_cache.jq", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		// Clearing before putting leaves only this user's entry in the file. For example, after
		// writing false for "a" and then false for "b", isUserFirstLogin returns true for "a"
		// again and false for "b".
		edit.clear();
		edit.putBoolean(netUserId, isFirstLogin).commit();
	}

	/**
	 * Removes every entry in pin_cache.jq, so isUserFirstLogin returns true for all ids
	 * afterwards; cache.jq is untouched.
	 */
	public static void clearFirstLoginFlag(Context context) {
		SharedPreferences sp = context.getSharedPreferences("pin_cache.jq", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.clear();
		edit.commit();
	}

	/**
	 * 跳转标记位
	 *
	 * @param context
	 */
	public static void putJumpFlag(Context context, boolean isFirst) {
		// With a null context this writer returns without storing anything, as do the other
		// writers that check context; readers have no such check.
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("isJump", isFirst).commit();
	}

	public static boolean isJumpFlag(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		// Defaults to false, so the jump flag is off until putJumpFlag writes true.
		return sp.getBoolean("isJump", false);
	}

	/**
	 * 存储当前聊天缓存的chatId
	 *
	 * @param context
	 * @param chatId
	 */
	public static void putCurrentChatRoomId(Context context, String chatId) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("chatIdAction", chatId).commit();
	}

	public static String getCurrrentChatRoomId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		// Defaults to "-1" rather than an empty string, so a caller comparing against the current
		// chat sees "-1" when no chat id has been stored.
		return sp.getString("chatIdAction", "-1");
	}

	/**
	 * 存储最后一次网络类型
	 *
	 * @param context
	 * @param type
	 */
	public static void putNetType(Context context, int type) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putInt("net_type", type).commit();
	}

	public static int getLastNetType(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		// Returns -1 when no network type has been saved, so callers can tell "never recorded"
		// apart from a saved type, provided saved values are never -1.
		return sp.getInt("net_type", -1);
	}

	// 记录连接是否成功
	public static void putConnectIsAvailable(Context context, boolean isCanConnect) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("isAvailable", isCanConnect).commit();
	}

	public static boolean getConnectIsAvailable(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		// Defaults to false, so the connection counts as unavailable until putConnectIsAvailable
		// has recorded a result.
		return sp.getBoolean("isAvailable", false);
	}

	/**
	 * 记录保存的网址
	 *
	 * @param context
	 * @param url
	 */
	public static void putWebUrl(Context context, String url) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("weburl", url).commit();
	}

	public static String getWebUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		// When no URL has been saved, a fixed built-in address is returned instead of an empty
		// string, unlike getImgUrl.
		return sp.getString("weburl", "http://www.portal.example");
	}

	/**
	 * 记录图标url
	 *
	 * @param context
	 * @param url
	 */
	public static void putImgUrl(Context context, String url) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("imgurl", url).commit();
	}

	public static String getImgUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		return sp.getString("imgurl", "");
	}

	/**
	 * 记录保存的网址描述
	 *
	 * @param context
	 * @param description
	 */
	public static void putWebDescription(Context context, String description) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("webdescription", description).commit();
	}

	public static String getWebDescription(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		// Falls back to a fixed non-empty label when no description has been saved.
		return sp.getString("webdescription", "我的同事");
	}

	public static String getBaseAppListVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		return sp.getString("baseVersionCode", "");
	}

	public static void saveBaseAppListVersion(String versionCode, Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("baseVersionCode", versionCode).commit();
	}

	public static String getAppVersion(Context context, String type) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		// The key is the type followed by "_version": type "mail" reads "mail_version". An unsaved
		// type returns "0", while getBaseAppListVersion and getPortalVersion default to "".
		return sp.getString(type + "_version", "0");
	}

	public static void saveAppVersion(Context context, String version, String type) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		// Must be given the same type string as getAppVersion, or the value will not be found.
		edit.putString(type + "_version", version).commit();
	}

	/**
	 * 保存门户版本
	 *
	 * @param context
	 * @param version
	 */
	public static void savePortalVersion(Context context, String version) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("portal_version", version).commit();
	}

	public static String getPortalVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		return sp.getString("portal_version", "");
	}

	public static void saveLastRefreshTime(Context context, long time) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		// The key is scoped to whatever user name is stored at this moment, so the user name
		// should be saved before the refresh time. With no stored name the key becomes
		// "_last_refresh_time" and is shared by all such calls.
		String userName = CacheUtil.getXUserName(context);
		Editor edit = sp.edit();
		edit.putLong(userName + "_last_refresh_time", time).commit();
	}

	public static long getLastRefreshTime(Context context) {
		if (context == null) {
			// With no context, or with no stored time for the current user name, the current time
			// is returned. A caller computing now minus this value then gets about zero rather
			// than a large gap.
			return System.currentTimeMillis();
		}
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		String userName = CacheUtil.getXUserName(context);
		return sp.getLong(userName + "_last_refresh_time", System.currentTimeMillis());
	}

	public static void saveLightUrl(Context context, String url) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("light_url", url).commit();
	}

	public static String getLightUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		// Returns a fixed built-in address until saveLightUrl stores another.
		return sp.getString("light_url", "http://203.0.113.10:28894/meet/index.html");
	}

	//是否开启配置
	public static void setOpenConfig(Context context, boolean flag) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("openConfig", flag).commit();
	}

	public static boolean isOpenConfig(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		return sp.getBoolean("openConfig", false);
	}

	//是否开启消息提醒
	public static void setOpenMessage(Context context, boolean flag, String userId) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		// The key is "openMessage_" plus the user id, so each user has their own switch; the
		// contact, file and push-ring switches follow the same pattern with their own prefixes.
		edit.putBoolean("openMessage_" + userId, flag).commit();
	}

	public static boolean isOpenMessage(Context context, String userId) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		// Defaults to true, so message reminders are on for a user until turned off; contact and
		// file reminders default the same way.
		return sp.getBoolean("openMessage_" + userId, true);
	}

	//是否开启通讯录提醒
	public static void setOpenContact(Context context, boolean flag, String userId) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("openContact_" + userId, flag).commit();
	}

	public static boolean isOpenContact(Context context, String userId) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		return sp.getBoolean("openContact_" + userId, true);
	}

	//是否开启文件提醒
	public static void setOpenFile(Context context, boolean flag, String userId) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("openFile_" + userId, flag).commit();
	}

	public static boolean isOpenFile(Context context, String userId) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		return sp.getBoolean("openFile_" + userId, true);
	}

	//是否开启推送铃声
	public static void setOpenPushRing(Context context, boolean flag, String userId) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("openPushRing_" + userId, flag).commit();
	}

	public static boolean isPushRingOpen(Context context, String userId) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_JQ, Context.MODE_PRIVATE);
		// Unlike the other per-user switches, push ringing defaults to false and stays off until
		// setOpenPushRing writes true for that user.
		return sp.getBoolean("openPushRing_" + userId, false);
	}

}

/*
 * Persists login data in one private SharedPreferences file named by PreferenceToken.USER_INFO: a
 * user id and a password as strings, plus one boolean flag. Each save method opens the file,
 * writes a single key and commits it, and the matching getter reads the same key back. Getters
 * return an empty string or false when nothing has been saved yet. PreferenceToken names
 * preference files and PreferenceKey names keys inside them.
 */
package com.renrirex.commerceonline.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 偏好设置工具类
 */
public class PerferUtil {
	
	

	/**
	 * 常量类
	 * 
	 */
	public class PreferenceToken {

		/** 用户信息相关配置 */
		public static final String USER_INFO = "BAO_USERINFO";

		/** 系统参数设置 */
		public static final String SYS_PARAMTERS = "BAO_SYS_PARAMTERS";

	}

	/**
	 * 常量Key
	 * 
	 */
	public class PreferenceKey {
		

		public static final String USERID_KEY = "USERID";
		
		public static final String USERNAME_KEY = "USERNAME";
		
		public static final String PASS_KEY = "PASS";
		
		/**
		 * This key holds the boolean written by saveAutoLoginFlg and read by getAutoLoginFlg; it
		 * does not hold a password.
		 */
		public static final String SAVE_PASS_KEY = "SAVE_PASS_KEY";//保存密码

	}

	/**
	 * 保存登录id
	 * 
	 * @param userId
	 */
	public static void saveLoginUserId(Context context, String userId) {

		SharedPreferences sp = context.getSharedPreferences(
				PreferenceToken.USER_INFO, (Context.MODE_PRIVATE));
		Editor editor = sp.edit();
		editor.putString(PreferenceKey.USERID_KEY, userId);
		// commit writes to disk on the calling thread before it returns.
		editor.commit();
	}

	/**
	 * 获得用户id
	 * 
	 * @return
	 */
	public static String getLoginUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				PreferenceToken.USER_INFO, (Context.MODE_PRIVATE));
		// Returns the empty string, not null, when no id has been saved, so callers test for
		// emptiness.
		return sp.getString(PreferenceKey.USERID_KEY, "");
	}
	
	/**
	 * 保存登录密码
	 * 
	 * @param pass
	 */
	public static void saveLoginPassWord(Context context, String pass) {

		SharedPreferences sp = context.getSharedPreferences(
				PreferenceToken.USER_INFO, (Context.MODE_PRIVATE));
		Editor editor = sp.edit();
		editor.putString(PreferenceKey.PASS_KEY, pass);
		editor.commit();
	}

	/**
	 * 获得登录密码
	 * 
	 * @return
	 */
	public static String getLoginPassWord(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				PreferenceToken.USER_INFO, (Context.MODE_PRIVATE));
		return sp.getString(PreferenceKey.PASS_KEY, "");
	}
	
	/**
	 * 保存是否自动登录
	 * @param context
	 * @param flg
	 */
	public static void saveAutoLoginFlg(Context context, boolean flg) {
		SharedPreferences sp = context.getSharedPreferences(
				PreferenceToken.USER_INFO, (Context.MODE_PRIVATE));
		Editor editor = sp.edit();
		editor.putBoolean(PreferenceKey.SAVE_PASS_KEY, flg);
		editor.commit();
	}
	
	/**
	 * Reads the flag from the same key saveAutoLoginFlg writes, and returns false before the first
	 * save.
	 */
	public static boolean getAutoLoginFlg(Context context){
		SharedPreferences sp = context.getSharedPreferences(
				PreferenceToken.USER_INFO, (Context.MODE_PRIVATE));
		return sp.getBoolean(PreferenceKey.SAVE_PASS_KEY, false);
	}
}

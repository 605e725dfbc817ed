/*
 * Stores three boolean notification switches in the private SharedPreferences file named by
 * DataNotficationToken.DATANOTFICATION_INFO. Each save method writes one flag and commits it
 * synchronously, and the matching getter reads the same key, returning false until that flag has
 * been saved. The a, b and c method pairs use keys SAVE_PASS_KEY_A, SAVE_PASS_KEY_B and
 * SAVE_PASS_KEY_C.
 */
package com.renrirex.commerceonline.xtsz.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class DataNotfication_Processing {
	
	public static void saveKeyaFlg(Context context, boolean flg) {
		SharedPreferences sp = context.getSharedPreferences(
				DataNotficationToken.DATANOTFICATION_INFO, (Context.MODE_PRIVATE));
		Editor editor = sp.edit();
		// These flags live in a different preference file from PerferUtil's user data, so their
		// keys cannot collide with it.
		editor.putBoolean(DataNotficationKey.SAVE_PASS_KEY_A, flg);
		editor.commit();
	}
	
	public static boolean getKeyaFlg(Context context){
		SharedPreferences sp = context.getSharedPreferences(
				DataNotficationToken.DATANOTFICATION_INFO, (Context.MODE_PRIVATE));
		return sp.getBoolean(DataNotficationKey.SAVE_PASS_KEY_A, false);
	}

	public static void saveKeybFlg(Context context, boolean flg) {
		SharedPreferences sp = context.getSharedPreferences(
				DataNotficationToken.DATANOTFICATION_INFO, (Context.MODE_PRIVATE));
		Editor editor = sp.edit();
		editor.putBoolean(DataNotficationKey.SAVE_PASS_KEY_B, flg);
		editor.commit();
	}
	
	public static boolean getKeybFlg(Context context){
		SharedPreferences sp = context.getSharedPreferences(
				DataNotficationToken.DATANOTFICATION_INFO, (Context.MODE_PRIVATE));
		return sp.getBoolean(DataNotficationKey.SAVE_PASS_KEY_B, false);
	}

	public static void saveKeycFlg(Context context, boolean flg) {
		SharedPreferences sp = context.getSharedPreferences(
				DataNotficationToken.DATANOTFICATION_INFO, (Context.MODE_PRIVATE));
		Editor editor = sp.edit();
		editor.putBoolean(DataNotficationKey.SAVE_PASS_KEY_C, flg);
		editor.commit();
	}
	
	public static boolean getKeycFlg(Context context){
		SharedPreferences sp = context.getSharedPreferences(
				DataNotficationToken.DATANOTFICATION_INFO, (Context.MODE_PRIVATE));
		return sp.getBoolean(DataNotficationKey.SAVE_PASS_KEY_C, false);
	}
	/**
	 * 常量类
	 * 
	 */
	public class DataNotficationToken {

		/** 数据通知相关配置 */
		public static final String DATANOTFICATION_INFO = "BAO_DATANOTFICATION";

		/** 系统参数设置 */
		public static final String SYS_PARAMTERS = "BAO_SYS_PARAMTERS";

	}
	
	/**
	 * The string values of these keys are the names stored on disk, so changing a value makes
	 * previously saved flags read back as false.
	 */
	public class DataNotficationKey {
		
		public static final String SAVE_PASS_KEY_A = "ZHENDONG";
		public static final String SAVE_PASS_KEY_B = "SHENYIN";
		public static final String SAVE_PASS_KEY_C = "ZHUANGTAILAN";

	}
}

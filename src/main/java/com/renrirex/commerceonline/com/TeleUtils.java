/*
 * Static helpers that each get TelephonyManager from the given Activity or Context and return one
 * phone, SIM or device identifier.
 */
package com.renrirex.commerceonline.com;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class TeleUtils {
	/**
	 * 获取手机号
	 */
	public static String getTeleNumber(Activity activity){

		TelephonyManager tManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns null or an empty string when the SIM does not store its number.
		return tManager.getLine1Number();
	}

	/**
	 * 获取ICCID
	 */
	public static String getSimSerialNumber(Activity activity){

		TelephonyManager tManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Like the other identifier reads, this needs the phone-state permission at runtime.
		return tManager.getSimSerialNumber();
	}

	/**
	 * 获取IMSI
	 */
	public static String getSubscriberId(Activity activity){

		TelephonyManager tManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		return tManager.getSubscriberId();
	}

	/**
	 * 获取deviceId(需要<uses-permission android:name="android.permission.READ_PHONE_STATE"/>)
	 */
	public static String getDeviceId(Activity activity){

		TelephonyManager tManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		return tManager.getDeviceId();
	}

	/**
	 * 获取deviceId(需要<uses-permission android:name="android.permission.READ_PHONE_STATE"/>)
	 */
	public static String getDeviceId(Context ctx){
		TelephonyManager tManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return tManager.getDeviceId();
	}
}

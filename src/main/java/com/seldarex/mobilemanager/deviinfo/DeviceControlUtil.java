package com.seldarex.mobilemanager.deviinfo;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * The device as the management side sees it: its id, the facts uploaded to the management server,
 * the root check, and the screen-lock password rules. The rules go to the DevicePolicyManager
 * through this app's active device administrator; while the app is no device administrator they
 * are not applied (the setters do nothing and the failed-attempt count reads 0).
 */
public class DeviceControlUtil {

	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/sbin/su", "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su",
			"/data/local/bin/su" };

	private static Context context;

	private static void remember(Context ctx) {
		if (ctx != null) {
			context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		}
	}

	/**
	 * The device id (Settings.Secure.ANDROID_ID).
	 */
	public static String getDeviceID(Context ctx) {
		remember(ctx);
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The device facts uploaded on login, as JSON: uidmobiledevid, strusername, strdevmodel,
	 * strdevbrand, strostype, strosversion, iroot, idevtype (type).
	 */
	public static String getDeviceJsonInfo(Context ctx, String username, int type) {
		JSONObject json = new JSONObject();
		try {
			json.put("uidmobiledevid", getDeviceID(ctx));
			json.put("strusername", username);
			json.put("strdevmodel", Build.MODEL);
			json.put("strdevbrand", Build.BRAND);
			json.put("strostype", "android");
			json.put("strosversion", Build.VERSION.RELEASE);
			json.put("iroot", iRoot(ctx));
			json.put("idevtype", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 1 when an su binary is found on the device (rooted), else 0.
	 */
	public static int iRoot(Context ctx) {
		remember(ctx);
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return 1;
			}
		}
		return 0;
	}

	public static void setPasswordQuality(int quality) {
		ComponentName admin = activeAdmin();
		if (admin != null) {
			dpm().setPasswordQuality(admin, quality);
		}
	}

	/**
	 * same = true lets a new password repeat an old one; false makes it differ from the last one.
	 */
	public static void setOldAndNewPwdSame(boolean same) {
		ComponentName admin = activeAdmin();
		if (admin != null) {
			dpm().setPasswordHistoryLength(admin, same ? 0 : 1);
		}
	}

	public static void setPasswordMinLength(int length) {
		ComponentName admin = activeAdmin();
		if (admin != null) {
			dpm().setPasswordMinimumLength(admin, length);
		}
	}

	/** 0 = no limit. */
	public static void setMaximumTimeToLock(long timeMs) {
		ComponentName admin = activeAdmin();
		if (admin != null) {
			dpm().setMaximumTimeToLock(admin, timeMs);
		}
	}

	/** 0 = the password never expires. */
	public static void setPasswordTimeout(long timeoutMs) {
		ComponentName admin = activeAdmin();
		if (admin != null) {
			dpm().setPasswordExpirationTimeout(admin, timeoutMs);
		}
	}

	/** Failed screen-unlock attempts since the last success. */
	public static int getCurrentFailedTimes() {
		if (activeAdmin() == null) {
			return 0;
		}
		return dpm().getCurrentFailedPasswordAttempts();
	}

	private static DevicePolicyManager dpm() {
		return context == null ? null
				: (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
	}

	/** This app's active device administrator, or null. */
	private static ComponentName activeAdmin() {
		DevicePolicyManager dpm = dpm();
		if (dpm == null) {
			return null;
		}
		List<ComponentName> admins = dpm.getActiveAdmins();
		if (admins != null) {
			for (ComponentName admin : admins) {
				if (admin.getPackageName().equals(context.getPackageName())) {
					return admin;
				}
			}
		}
		return null;
	}
}

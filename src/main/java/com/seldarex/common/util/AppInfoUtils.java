/*
 * Reports whether a running process is named packageName or lists it among its packages. It
 * returns false when the activity service or the process list is missing.
 */
package com.seldarex.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Facts about other apps on the device.
 */
public class AppInfoUtils {

	/**
	 * Whether a running process belongs to the package packageName.
	 */
	public static boolean isAppRunning(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// packageName must not be null, since equals is called on it. A matching process name
			// counts even when pkgList is null.
			if (packageName.equals(process.processName)) {
				return true;
			}
			if (process.pkgList != null) {
				for (String pkg : process.pkgList) {
					if (packageName.equals(pkg)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}

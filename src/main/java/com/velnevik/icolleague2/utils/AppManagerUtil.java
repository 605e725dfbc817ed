package com.velnevik.icolleague2.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppManagerUtil {

	/**
	 * Reads the IC_INIT_ENCRIPT meta-data flag of the application.
	 * @param context context
	 * @return the flag, or false if it cannot be read
	 */
	public static boolean isICInitFileEncript (Context context) {
		boolean result = false;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Any failure, including an absent meta-data bundle, is caught below and leaves the
			// result false.
			result = info.metaData.getBoolean("IC_INIT_ENCRIPT");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static boolean isAppInstalled(Context context, String packagename) {  
        PackageInfo packageInfo;  
        try {  
            // Flags 0 asks only for the basic package record; NameNotFoundException is how an
            // uninstalled package is reported here.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);  
        } catch (PackageManager.NameNotFoundException e) {  
            packageInfo = null;  
        }  
        if (packageInfo == null) {  
            return false;  
        } else {  
            return true;  
        }  
    } 
    
	/**
	 * Gets the name of the current process.
	 * @param context context
	 * @return the current process name, or null if not found
	 */
	public static String getCurProcessName(Context context) {  
		int pid = android.os.Process.myPid();  

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        // The first running process whose pid equals this process's pid supplies the name.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {   
            if (appProcess.pid == pid) {   
                return appProcess.processName;  
            }  
        }  
        return null;  
    }
	
	/**
	 * Gets the id and name of the current process.
	 * @param context context
	 * @return a description of the current process id and name, or null if not found
	 */
	public static String getCurProcessIdAndName(Context context) {  
		int pid = android.os.Process.myPid();  
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {   
            if (appProcess.pid == pid) {   
            	return "processId = " + pid + " ; processName = " + appProcess.processName;  
            }  
        }  
        return null;  
	}
	
	/**
	 * Checks whether a new version is available.
	 * @param current current version
	 * @param newv new version
	 * @return true if the new version is considered newer
	 */
	public static boolean needUpdate(String current, String newv){
		boolean bool = false;
		if(TextUtils.isEmpty(current) || TextUtils.isEmpty(newv)){
			bool = false;
		}else{
			// Parts are compared left to right as integers, so 1.2.10 against 1.2.9 gives true
			// because 10 > 9. Equal versions give false.
			String[] currentS = current.split("\\.");
			String[] newS = newv.split("\\.");
			// A new version with fewer parts is never newer; one with more parts is newer when the
			// shared parts are equal.
			if(newS.length>=currentS.length){
				bool = newS.length>currentS.length;
				for(int i=0; i<currentS.length; i++){
					int newint = Integer.parseInt(newS[i]);
					int oldint = Integer.parseInt(currentS[i]);
					if(newint!=oldint){
						bool = newint>oldint;
						break;
					}
				}
			}
		}
		return bool;
	}
	
	
}

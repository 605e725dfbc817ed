/*
 * Callbacks that VirusManage invokes from its message Handler, one per message code: 1 network
 * interruption, 2 timeout, 3 before scan, 4 and 5 scanning, 6 after scan, 7 process, 8 repository
 * updated, 9 stop, 10 pause, 11 continue.
 */
package com.seldarex.mobilemanager.virus;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public interface VirusHandler {

    public void timeoutHandler(Context context);
    public void networkInterruptionHandler(Context context);
    
	public void beforeScanHandler(List<PackageInfo> installedSoftware, Context context);
	/**
	 * Exactly one of safeSoftware and virusSoftware is non-null; count is the 1-based position
	 * within maxCount.
	 */
	public void scanningHandler(int maxCount, int count, PackageInfo safeSoftware,
	        PackageInfo virusSoftware, Context context);
	public void afterScanHandler(List<PackageInfo> safeSoftware, List<PackageInfo> virusSoftware, Context context);
	public void pauseScanHandler(List<PackageInfo> safeSoftware, List<PackageInfo> virusSoftware, Context context); 
	public void continueScanHandler(Context context); 
	public void stopScanHandler(List<PackageInfo> safeSoftware, List<PackageInfo> virusSoftware, Context context); 
	
	public void processVirusSoftwareHandler(List<PackageInfo> safeSoftware, List<PackageInfo> virusSoftware, Context context);
	public void afterUpdateRepositoryHandler(Context context);

}

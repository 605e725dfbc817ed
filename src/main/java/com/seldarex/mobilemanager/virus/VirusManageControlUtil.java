/*
 * Static entry point holding one VirusManage: initVirusManage must run first, since every other
 * method calls through the field, and calling it again replaces the instance with empty lists and
 * a new Handler.
 */
package com.seldarex.mobilemanager.virus;

import android.content.Context;

public class VirusManageControlUtil {

    private static VirusManage manage;

    public static void initVirusManage(Context context, VirusHandler handler) {
        manage = new VirusManage(context, handler);
    }

    public static void scanInstalledSoftware() {
        manage.scanInstalledSoftware();
    }

    public static void updateVirusRepository() {
        manage.updateRepository();
    }

    public static void processVirusSoftware() {
        manage.processVirusSoftware();
    }

    public static void stopScanInstalledSoftware() {
        manage.stopScan();
    }

    public static void pauseScanInstalledSoftware() {
        manage.pauseScan();
    }

    public static void continueScanInstalledSoftware() {
        manage.continueScan();
    }
}

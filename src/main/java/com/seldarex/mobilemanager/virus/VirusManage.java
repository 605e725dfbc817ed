/*
 * Scans installed packages on background threads and reports each step to a VirusHandler through
 * an android Handler. For each package the scan hashes the signature with MD5 and looks up or
 * inserts its local row via VirusService. It asks the server only when the local type is still -1,
 * then files the package into safeSoftware or virusSoftware. Pause and stop set a volatile flag
 * checked between packages; a new scan bumps scanGeneration so older threads quit, and it joins
 * the previous thread before touching the shared lists. Repository sync and virus processing each
 * run on their own thread.
 */
package com.seldarex.mobilemanager.virus;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.seldarex.common.log.LogUtils;
import com.seldarex.common.util.MD5FileUtil;
import com.seldarex.common.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class VirusManage {
    /**
     * Checked by the scan loop before each package; set by pause and stop, cleared by continue and
     * by a new scan.
     */
    volatile boolean paused;
    /**
     * Incremented for every started scan thread; a thread whose captured value no longer matches
     * quits at its next package.
     */
    volatile int scanGeneration;
    Thread scanThread;
    VirusService virusService;
    /**
     * The same list objects are put into progress messages, so receivers see later additions and
     * clears rather than a snapshot.
     */
    List<PackageInfo> safeSoftware;
    List<PackageInfo> virusSoftware;
    final Context context;
    // 已扫描的包名，用于继续扫描时跳过
    Vector<String> scannedPackages;

    final VirusHandler handler;
    Handler messageHandler;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called on a
     * thread that has one, and every callback runs on that thread.
     */
    protected VirusManage(Context context, VirusHandler handler) {
        super();
        this.context = context;
        Log.i("contenxt_heweipo", context.toString());
        this.paused = false;
        this.handler = handler;
        virusService = new VirusService(context);
        safeSoftware = new ArrayList<PackageInfo>();
        virusSoftware = new ArrayList<PackageInfo>();
        scannedPackages = new Vector<String>();
        messageHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Every message this class sends carries a map, empty for codes 1, 2, 8 and 11, so
                // the cast holds for all of them.
                Map<Object, Object> map = (Map<Object, Object>) msg.obj;
                switch (msg.what) {
                case 1:
                	
                    handler.networkInterruptionHandler(context);
                    break;
                case 2:
                    handler.timeoutHandler(context);
                    break;
                case 3:
                    handler.beforeScanHandler((List<PackageInfo>) map.get("installedSoftware"), context);
                    break;
                // Code 4 passes the package in the virus slot and code 5 in the safe slot, leaving
                // the other null.
                case 4:
                    handler.scanningHandler((Integer) map.get("max"), (Integer) map.get("count"), null,
                            (PackageInfo) map.get("software"), context);
                    break;
                case 5:
                    handler.scanningHandler((Integer) map.get("max"), (Integer) map.get("count"),
                            (PackageInfo) map.get("software"), null, context);
                    break;
                case 6:
                    handler.afterScanHandler((List<PackageInfo>) map.get("safeSoftware"),
                            (List<PackageInfo>) map.get("virusSoftware"), context);
                    break;
                case 7:
                    handler.processVirusSoftwareHandler((List<PackageInfo>) map.get("safeSoftware"),
                            (List<PackageInfo>) map.get("virusSoftware"), context);
                    break;
                case 8:
                    handler.afterUpdateRepositoryHandler(context);
                    break;
                case 9:
                    handler.stopScanHandler((List<PackageInfo>) map.get("safeSoftware"),
                            (List<PackageInfo>) map.get("virusSoftware"), context);
                    break;
                case 10:
                    handler.pauseScanHandler((List<PackageInfo>) map.get("safeSoftware"),
                            (List<PackageInfo>) map.get("virusSoftware"), context);
                    break;
                case 11:
                    handler.continueScanHandler(context);
                    break;
                default:
                    break;
                }
            }

        };
    }

    /**
     * continu true keeps earlier results and skips packages already in scannedPackages; false
     * starts from empty lists.
     */
    private void startScanThread(final boolean continu) {
        final int generation = ++scanGeneration;
        final Thread previous = scanThread;
        scanThread = new Thread() {

            @Override
            public void run() {
                // Waiting for the previous thread keeps two scans from changing the shared lists
                // at once; the older one ends at its next generation check, and an interrupt here
                // ends this thread silently.
                if (previous != null) {
                    try {
                        previous.join();
                    } catch (InterruptedException e) {
                        return;
                    }
                }

                // GET_SIGNATURES is needed because each package's first signature feeds the
                // feature code below.
                List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(
                        PackageManager.GET_SIGNATURES);
                // max counts all installed packages, skipped ones included, so progress is
                // relative to the full list.
                int max = packageList.size();

                // Code 3 goes out before the network check, so the receiver gets the package list
                // even when the scan then stops.
                Message msg = Message.obtain();
                Map<String, Object> map = new HashMap<String, Object>();
                msg.what = 3;
                map.put("installedSoftware", packageList);
                msg.obj = map;
                messageHandler.sendMessage(msg);
                // A type of -1 means no network: code 1 is sent, and the scan goes on offline only
                // if the local table has rows; otherwise it ends without code 6.
                if (-1 == NetworkUtil.getAPNType(context)) {
                    Message endmsg = Message.obtain();
                    Map<String, Object> endmap = new HashMap<String, Object>();
                    endmsg.what = 1;
                    endmsg.obj = endmap;
                    messageHandler.sendMessage(endmsg);
                    if (virusService.hasLocalRecords()) {
                    } else {
                        return;
                    }
                }
                // A fresh scan clears results only after the network check, so a scan that ends
                // there leaves the previous results in place.
                if (!continu) {
                    LogUtils.writeLogStr("Heweipo_virusscantest", "isContinue=true___" + scannedPackages.size());
                    scannedPackages.clear();
                    virusSoftware.clear();
                    safeSoftware.clear();
                }
                // count grows for every package, skipped or not, so it equals the 1-based position
                // in packageList; with A already scanned, A is skipped and B is reported with
                // count 2.
                int count = 1;
                Map<String, String> queryRequestCol = new HashMap<String, String>();
                for (PackageInfo pinfo : packageList) {
                    // Leaving here sends no code 6; pause and stop send their own message, and a
                    // newer scan takes over reporting.
                    if (paused || generation != scanGeneration) {
                        return;
                    }
                    if (!scannedPackages.isEmpty()) {
                        if (scannedPackages.contains(pinfo.packageName)) {
                            LogUtils.writeLogStr("Heweipo_virusscantest", "isContinue=true___" + scannedPackages.size());
                            count++;
                            continue;
                        }
                    }
                    String md5 = MD5FileUtil.getMD5String(pinfo.signatures[0].toCharsString());
                    // The request map is reused and queryOrInsertVirus may add uid and type
                    // entries to it, so it is cleared for each package.
                    queryRequestCol.clear();
                    queryRequestCol.put("strfeaturecode", md5);
                    queryRequestCol.put("strapppackage", pinfo.packageName);
                    // Returns the existing row for this signature and package, or a new one
                    // inserted with type -1.
                    List<Map<String, String>> local = virusService.queryOrInsertVirus(queryRequestCol);
                    Map<String, String> row = local.get(0);
                    List<Map<String, String>> result;
                    // 本地类型未知时向服务器查询
                    if ("-1".equals(local.get(0).get("ivirustype"))) {
                        result = virusService.queryRemoteVirus(md5);
                    } else {
                        result = local;
                    }

                    // With no usable type, code 1 or 2 is sent by current network state, and the
                    // package is marked scanned so a continued scan will not retry it; it joins
                    // neither list and gets no progress message.
                    if (result == null || result.isEmpty() || StringUtils.isBlank(result.get(0).get("ivirustype"))) {
                        if (-1 == NetworkUtil.getAPNType(context)) {
                            Message networkmsg = Message.obtain();
                            Map<String, Object> networkmap = new HashMap<String, Object>();
                            networkmsg.what = 1;// 网络未连接
                            networkmsg.obj = networkmap;
                            messageHandler.sendMessage(networkmsg);
                        } else {
                            Message networkmsg = Message.obtain();
                            Map<String, Object> networkmap = new HashMap<String, Object>();
                            networkmsg.what = 2;// 服务器连接超时
                            networkmsg.obj = networkmap;
                            messageHandler.sendMessage(networkmsg);
                        }
                        scannedPackages.add(pinfo.packageName);
                        LogUtils.writeLogStr("Heweipo_virusscantest",
                                scannedPackages.size() + ":" + pinfo.packageName);
                        count++;

                    } else {
                        // A server type that differs from the stored one is saved on that row by
                        // uid; when result is the local list the types match and nothing is
                        // written.
                        if (!result.get(0).get("ivirustype").equals(row.get("ivirustype"))) {
                            row.put("ivirustype", result.get(0).get("ivirustype"));
                            virusService.updateByUid(row);
                        }
                        Message msg1;
                        HashMap<String, Object> map1;
                        // Only type 0 counts as safe; any other non-blank type puts the package in
                        // virusSoftware.
                        if ("0".equals(result.get(0).get("ivirustype"))) {
                            safeSoftware.add(pinfo);

                            msg1 = Message.obtain();
                            map1 = new HashMap<String, Object>();
                            msg1.what = 5;
                            map1.put("software", pinfo);
                            map1.put("max", max);
                            map1.put("count", count);
                            msg1.obj = map1;
                        } else {
                            virusSoftware.add(pinfo);
                            msg1 = Message.obtain();
                            map1 = new HashMap<String, Object>();
                            msg1.what = 4;
                            map1.put("software", pinfo);
                            map1.put("max", max);
                            map1.put("count", count);
                            msg1.obj = map1;

                        }
                        messageHandler.sendMessage(msg1);
                        scannedPackages.add(pinfo.packageName);
                        LogUtils.writeLogStr("Heweipo_virusscantest",
                                scannedPackages.size() + ":" + pinfo.packageName);
                        count++;
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Code 6 is sent only when the loop runs through every package.
                Message endmsg = Message.obtain();
                Map<String, Object> endmap = new HashMap<String, Object>();
                endmsg.what = 6;
                endmap.put("safeSoftware", safeSoftware);
                endmap.put("virusSoftware", virusSoftware);
                endmsg.obj = endmap;
                messageHandler.sendMessage(endmsg);
            }
        };
        scanThread.start();
    }

    /**
     * Stop and pause differ only in the code sent (9 or 10); both keep results and
     * scannedPackages, and the message goes out at once without waiting for the thread to end.
     */
    protected final void stopScan() {
        paused = true;
        Message msg = Message.obtain();
        Map<String, Object> map = new HashMap<String, Object>();
        msg.what = 9;
        map.put("safeSoftware", safeSoftware);
        map.put("virusSoftware", virusSoftware);
        msg.obj = map;
        messageHandler.sendMessage(msg);
    }

    protected final void pauseScan() {
        paused = true;
        Message msg = Message.obtain();
        Map<String, Object> map = new HashMap<String, Object>();
        msg.what = 10;
        map.put("safeSoftware", safeSoftware);
        map.put("virusSoftware", virusSoftware);
        msg.obj = map;
        messageHandler.sendMessage(msg);
    }

    /**
     * Sends code 11, then starts a thread that reuses the kept results and skips every package in
     * scannedPackages.
     */
    protected final void continueScan() {
        paused = false;
        Message msg = Message.obtain();
        Map<String, Object> map = new HashMap<String, Object>();
        msg.what = 11;
        msg.obj = map;
        messageHandler.sendMessage(msg);
              startScanThread(true);

    }

    /**
     * Clearing paused first lets the new thread pass its first check; older threads still quit
     * through the generation counter.
     */
    protected final void scanInstalledSoftware() {
        paused = false;
        startScanThread(false);
    }

    /**
     * Offline, only code 1 is sent. Online, an empty table is first seeded with a type -1 row for
     * each installed package, then features are synced with the server; a failed sync sends code 1
     * or 2, and code 8 follows in every online case.
     */
    protected final void updateRepository() {
        new Thread() {
            @Override
            public void run() {
                Message notifymsg;
                if (-1 == NetworkUtil.getAPNType(context)) {
                    notifymsg = Message.obtain();
                    Map<String, Object> notifymap = new HashMap<String, Object>();
                    notifymsg.what = 1;
                    notifymsg.obj = notifymap;
                } else {
                    if (!virusService.hasLocalRecords()) {
                        List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(
                                PackageManager.GET_SIGNATURES);
                        Map<String, String> queryRequestCol = new HashMap<String, String>();
                        for (PackageInfo pinfo : packageList) {
                            String md5 = MD5FileUtil.getMD5String(pinfo.signatures[0].toCharsString());
                            queryRequestCol.clear();
                            queryRequestCol.put("strfeaturecode", md5);
                            queryRequestCol.put("strapppackage", pinfo.packageName);
                            virusService.queryOrInsertVirus(queryRequestCol);
                        }
                    }
                    if (!virusService.syncRemoteFeatures()) {
                        if (-1 == NetworkUtil.getAPNType(context)) {
                            notifymsg = Message.obtain();
                            Map<String, Object> notifymap = new HashMap<String, Object>();
                            notifymsg.what = 1;// 网络未连接
                            notifymsg.obj = notifymap;
                        } else {
                            notifymsg = Message.obtain();
                            Map<String, Object> notifymap = new HashMap<String, Object>();
                            notifymsg.what = 2;// 服务器连接超时
                            notifymsg.obj = notifymap;
                        }
                        messageHandler.sendMessage(notifymsg);
                    }
                    notifymsg = Message.obtain();
                    Map<String, Object> notifymap = new HashMap<String, Object>();
                    notifymsg.what = 8;// 更新结束
                    notifymsg.obj = notifymap;
                }
                messageHandler.sendMessage(notifymsg);
            }
        }.start();
    }

    /**
     * Only posts code 7 with the current result lists from a new thread; the work itself is left
     * to the handler.
     */
    protected final void processVirusSoftware() {
        new Thread() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                Map<String, Object> map = new HashMap<String, Object>();
                msg.what = 7;
                map.put("safeSoftware", safeSoftware);
                map.put("virusSoftware", virusSoftware);
                msg.obj = map;
                messageHandler.sendMessage(msg);
            }
        }.start();
    }
}

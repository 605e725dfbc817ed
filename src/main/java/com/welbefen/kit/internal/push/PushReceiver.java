/*
 * Keeps a background push service alive. On a launch broadcast or its own alarm, it checks whether
 * the service is running and whether a signed-in user exists, and starts the service through MXKit
 * if needed. Each broadcast is handled under a partial wake lock taken at the start of onReceive
 * and released at the end. The alarm path also recreates MXKit when the last recorded activity is
 * older than two minutes, then schedules the next alarm in 60 seconds, so the chain continues only
 * while a user stays signed in. In debug mode, each step is also appended to a dated log file.
 */
package com.welbefen.kit.internal.push;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.DateFormatUtils;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.internal.common.bean.UserAccount;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PushReceiver extends BroadcastReceiver {

  /**
   * Compared with running services' class names, so it must match the service's fully qualified
   * class name exactly.
   */
  private String pushServiceClassName = "com.welbefen.kit.internal.core.PushConnectService";

  private String TAG = "PushReceiver";

  /**
   * Held only between the start and the end of onReceive.
   */
  private PowerManager.WakeLock wakeLock = null;

  /**
   * Connects only when the service is absent and a user is present; in every other case it just
   * logs both flags.
   */
  private void launchPushService(Context context) {
    boolean isPushServiceExist = isPushServiceRunning(context);
    boolean isNoUser = !hasActiveUser();
    // start the push service when it is not running and a user is signed in
    if (!isPushServiceExist && !isNoUser) {
      MXKit.getInstance().connectService(context);
      Log.i(TAG, "[LaunchService][onStart]start MXPushService....");
      writeDebugLog(context, TAG + ">>>>>>>>>>>>[LaunchService][onStart]start MXPushService....");
    }
    else {
      Log.i(TAG, "isPushServiceExist = " + isPushServiceExist + "===isNoUser = " + isNoUser);
      writeDebugLog(context, TAG + ">>>>>>>>>>isPushServiceExist = " + isPushServiceExist + "===isNoUser = " + isNoUser);
    }
  }

  /**
   * Looks at up to 100 running services and matches on both class name and this app's package. A
   * match that is not started and has a clientLabel of 0 counts as not running. No match in the
   * list also returns false.
   */
  private boolean isPushServiceRunning(Context context) {
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    java.util.List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
    for (int i = 0; i < serviceList.size(); i++) {
      ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
      ComponentName componentInfo = serviceInfo.service;
      if (componentInfo.getClassName().toString().equals(pushServiceClassName) && componentInfo.getPackageName().equals(context.getPackageName())) {
        Log.i(TAG, "service name exist, check service info state serviceInfo.started==" + serviceInfo.started + "  serviceInfo.clientLabel==" + serviceInfo.clientLabel + "  serviceInfo.restarting==" + serviceInfo.restarting);
        writeDebugLog(context, TAG + "service name exist, check service info state serviceInfo.started==" + serviceInfo.started + "  serviceInfo.clientLabel==" + serviceInfo.clientLabel + "  serviceInfo.restarting==" + serviceInfo.restarting);
        if (!serviceInfo.started && serviceInfo.clientLabel == 0) {
          Log.i(TAG, "isPushServiceKilled = true");
          writeDebugLog(context, TAG + "isPushServiceKilled = true");
          return false;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Releases any lock still held from before, then takes a new partial wake lock that keeps the
   * CPU running.
   */
  private void acquireWakeLock(Context context) {
    if (wakeLock != null && wakeLock.isHeld()) {
      try {
        wakeLock.release();
      } catch (Exception e) {
        e.printStackTrace();
      }
      finally {
        wakeLock = null;
      }
    }
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushDataHandleService");
    if (wakeLock != null) {
      wakeLock.acquire();
    }
  }

  private void releaseWakeLock() {
    if (wakeLock != null && wakeLock.isHeld()) {
      try {
        wakeLock.release();
      } catch (Exception e) {
        e.printStackTrace();
      }
      finally {
        wakeLock = null;
      }
    }
  }

  /**
   * A user counts as active only when the cached "user" object exists and is not marked dirty.
   */
  private boolean hasActiveUser() {
    UserAccount account = (UserAccount) CommonUtils
        .getCachedObject("user");
    return account != null && !account.isDirty();
  }

  /**
   * Writes nothing unless the kit's configuration is in debug mode. Each day's lines go to the
   * package name plus _pushLog_ and a yyyy-M-d date with unpadded month and day, in the log folder
   * under the cache root.
   */
  private void writeDebugLog(Context context, String pushLog) {
    if (MXKit.getInstance().getKitConfiguration().isDebug()) {
      Calendar mCal = Calendar.getInstance();
      SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
      String dateStr = format.format(mCal.getTimeInMillis());
      File logDir = new File(MXKit.getInstance().getKitConfiguration().getCacheRoot() + File.separator + "log");
      if (!logDir.exists()) {
        logDir.mkdirs();
      }
      File logFile = new File(logDir.getAbsolutePath(), context.getPackageName() + "_pushLog_" + dateStr + ".txt");
      // Runs on the first write of a day. It deletes every file in the log folder except the
      // previous day's and the day before's logs, including files that are not push logs, then
      // creates today's file.
      if (!logFile.exists()) {
        try {
          // keep only the logs of the previous two days
          mCal.add(Calendar.DATE, -1);
          String preDayStr = format.format(mCal.getTimeInMillis());
          mCal.add(Calendar.DATE, -1);
          String preTwoDayStr = format.format(mCal.getTimeInMillis());

          File[] f = logDir.listFiles();
          for (int i = 0; i < f.length; i++) {
            String previousDayPushLogFile = context.getPackageName() + "_pushLog_" + preDayStr + ".txt";
            String previousTwoDayPushLogFile = context.getPackageName() + "_pushLog_" + preTwoDayStr + ".txt";
            if (!previousDayPushLogFile.equals(f[i].getName())
                && !previousTwoDayPushLogFile.equals(f[i].getName())) {
              f[i].delete();
            }
          }
          logFile.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      try {
        // Opens the file in append mode and closes it after each line; every line is prefixed with
        // a timestamp and two spaces.
        BufferedWriter bw = new BufferedWriter(new FileWriter(logFile, true));
        bw.append(DateFormatUtils.currentTimestamp() + "  " + pushLog);
        bw.newLine();
        bw.flush();
        bw.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Sets a one-shot alarm for the current elapsed time plus 60 * 1000 ms, which wakes the device
   * and sends the alarm action back to this receiver. The same request code and intent yield the
   * same PendingIntent, so scheduling again replaces a pending alarm instead of adding one.
   */
  private void startServiceAlarm(Context context) {
    AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent mIntent = new Intent(context, PushReceiver.class);
    mIntent.setAction("com.welbefen.kit.push.service.launch.alarm");
    PendingIntent mPi = PendingIntent.getBroadcast(context, 0, mIntent, 0);
    manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60 * 1000, mPi);
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    acquireWakeLock(context);
    Log.i(TAG, "[onReceive] Action:" + intent.getAction());
    writeDebugLog(context, TAG + ">>>>>>>>>>>>[onReceive] Action:" + intent.getAction());

    // Both actions try to start the service; only the alarm action continues into the block below.
    if (intent.getAction().equals("com.welbefen.kit.push.service.launch") || intent.getAction().equals("com.welbefen.kit.push.service.launch.alarm")) {
      launchPushService(context);

      if(intent.getAction().equals("com.welbefen.kit.push.service.launch.alarm") && hasActiveUser()){
        long lastActiveTime = CommonUtils.getLastActiveTime(context);
        // 2 * 60 * 1000 is 120000 ms. If the last active time is older than two minutes, process
        // state is cleared and MXKit is created again.
        if ((System.currentTimeMillis() - lastActiveTime) > 2 * 60 * 1000) {
          Log.i(TAG, "restart C process");
          writeDebugLog(context, TAG + ">>>>>>>>>>>>restart C process");
          CommonUtils.clearProcessState(context);
          MXKit.create(context);
        }
        Log.i(TAG, "start another alarm in 60s");
        writeDebugLog(context, TAG + ">>>>>>>>>>>>start another alarm in 60s");
        // Scheduled only when a user is active, so signing out ends the alarm chain after the
        // current run.
        startServiceAlarm(context);
      }
    }

    // Releases the lock taken at the top once the work above has returned.
    releaseWakeLock();
  }
}

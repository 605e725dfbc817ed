/*
 * Runs a sticky Android service that keeps the IM connection alive. Each start re-arms a 60-second
 * heartbeat Timer and a one-shot wake-up alarm that sends the start intent back to this service.
 * Each heartbeat tick sends a ping when the client is marked active and then clears that mark; a
 * tick that finds the mark still cleared treats it as a ping timeout and rebuilds the client.
 * Destroying the service stops the timer and the alarm, then starts the service again.
 */
package com.velnevik.icolleague2.imservice.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.velnevik.icolleague2.imservice.request.PingRequestTool;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.Timer;
import java.util.TimerTask;

public class JQIMService extends Service {

    private Timer heartbeatTimer;
    /**
     * Used both as the delay before the first heartbeat and as the period between heartbeats, in
     * milliseconds.
     */
    private long ACTIVE_TIME = 60 * 1000;
    /**
     * While true, heartbeat ticks only log; they never ping or reconnect.
     */
    public static boolean disConnect = false;
    private PendingIntent pendingIntent;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 此service在销毁时停止心跳并重新启动当前service
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            cancelAlarmManager();
            JQIMLogUtil.getInstance().debugLog("停止心跳服务");
            stopHeartbeat();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts the service again right after teardown. The timer and alarm are released first,
        // so the next start arms fresh ones.
        startService(new Intent(this, JQIMService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startHeartbeat();
        // The previous alarm is cancelled before a new one is armed, so only one wake-up is
        // pending at a time.
        cancelAlarmManager();
        awakeAlarmManager(intent);
        // START_STICKY asks the system to recreate the service after it is killed. Such a restart
        // may pass a null intent, and then awakeAlarmManager arms no alarm.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void startHeartbeat() {
        // Cancelling the old timer keeps repeated onStartCommand calls from stacking several
        // heartbeat timers.
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                sendPingRequest();
            }
        }, ACTIVE_TIME, ACTIVE_TIME);
    }

    private void sendPingRequest() {
        try {
            if (!disConnect) {
                // The active flag is cleared after each ping. If it is still false on the next
                // tick, nothing set it back in between, so the connection is rebuilt instead of
                // pinging again.
                if (IColleagueClient.getInstance().isActive()) {
                    JQIMLogUtil.getInstance().debugLog("开始发送心跳包 disConnect = " + disConnect + " ; isActive = " + IColleagueClient.getInstance().isActive()
                            + " online = " + JQIMCacheUtil.getInstance().isNetWorkAvailable());
                    IcolleagueProtocol.Message pingRequest = PingRequestTool.buildPingRequestMessage();
                    JQIMNetWork.getInstance().sendMessage(pingRequest);
                    IColleagueClient.getInstance().setActive(false, "开始发心跳");
                } else {
                    JQIMLogUtil.getInstance().errorLog("ic Ping 超时");
                    try {
                        IColleagueClient.getInstance().close("心跳异常时");
                        IColleagueClient.getInstance().init("心跳异常时").start();
                        if (!JQIMNetWork.getInstance().isConnected()) {
                            //此时可能与服务器连接时异常，导致并未创建channel，尝试再次启动channel
                            IColleagueClient.getInstance().connectChannel("心跳异常时 当前未连接，重连channel");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        JQIMLogUtil.getInstance().errorLog("ic Ping 超时重连异常 " + e.getMessage() + "\n" + Log.getStackTraceString(e));
                    }
                }
            } else {
                JQIMLogUtil.getInstance().debugLog("connectStatue disConnect = " + disConnect + " ; isActive = " + IColleagueClient.getInstance().isActive() + " online = "
                        + JQIMCacheUtil.getInstance().isNetWorkAvailable());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    private void awakeAlarmManager(Intent intent) {
        if (intent != null) {
            AlarmManager alarm = (AlarmManager) this.getSystemService(ALARM_SERVICE);
            // FLAG_ONE_SHOT makes the pending intent usable once. It redelivers the same intent,
            // and the resulting onStartCommand arms the next alarm, giving a wake-up about every
            // 60 seconds even while the device sleeps.
            pendingIntent = PendingIntent.getService(this,
                    0, intent, PendingIntent.FLAG_ONE_SHOT);
            if (alarm != null) {
                alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60 * 1000,
                        pendingIntent);
            }
        }
    }

    private void cancelAlarmManager() {
        if (pendingIntent != null) {
            AlarmManager alarm = (AlarmManager) this.getSystemService(ALARM_SERVICE);
            alarm.cancel(pendingIntent);
            pendingIntent = null;
        }
    }
}

/*
 * Android service that keeps the messaging connection alive. onCreate starts the client, the
 * heartbeat timer and the send-failure checker. onDestroy cancels the wake alarm, stops all three,
 * then starts this service again. Each onStartCommand replaces the pending alarm with a one-shot
 * alarm that delivers the same intent after 60 seconds, so the service is woken about once a
 * minute while start commands keep arriving. START_STICKY asks the system to recreate the service
 * if it is killed.
 */
package com.velnevik.icolleague2.cmp.message.service.core;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

/**
 * Description :
 * 消息通知服务
 * 该服务负责接收消息通知，保持消息轮询
 *
 * @Package : com.velnevik.icolleague2.cmp.message.service.core
 * @ClassName: MessageNoticeService
 */
public class MessageNoticeService extends Service {

    public static final String TAG = "MessageNoticeService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Holds the alarm's pending intent so the next onStartCommand or onDestroy can cancel it; it
     * is null when no alarm is set.
     */
    private PendingIntent pendingIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        startClient();
        startHeartBeat();
        startCheckMessages();
        Log.i("icolleague2.TAG", TAG + "onCreate()");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAlarmManager();
        stopClient();
        stopHeartBeat();
        stopCheckMessages();
        // Starting itself right after teardown makes the system create the service again, so
        // onCreate restarts the client, the heartbeat and the checker.
        startService(new Intent(this, MessageNoticeService.class));
        Log.i("icolleague2.TAG", TAG + "onDestroy()");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        cancelAlarmManager();
        awakeAlarmManager(intent);
        Log.i("icolleague2.TAG", TAG + "onStartCommand()");
        return START_STICKY;
    }

    /**
     * 唤醒服务
     */
    private void awakeAlarmManager(Intent intent) {
        // A null intent, as after a sticky restart, schedules no alarm, so the wake chain stops
        // until another start command brings an intent.
        if (intent != null) {
            Log.i("icolleague2.TAG", TAG + "执行唤醒消息服务");
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            if (alarmManager != null) {
                //60秒后唤醒
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60 * 1000, pendingIntent);
            }

        }
    }

    /**
     * 解除唤醒
     */
    private void cancelAlarmManager() {
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            pendingIntent = null;
        }
    }

    private void startClient() {
        IColleagueClient.getInstance().init().start();
    }

    private void stopClient() {
        IColleagueClient.getInstance().close();
    }

    private void startHeartBeat() {
        HeartBeatService.getInstance().init().startHeartbeat();
    }

    private void stopHeartBeat() {
        HeartBeatService.getInstance().stopHeartbeat();
    }

    private void startCheckMessages() {
        //开启消息发送状态的检查
        MessageSendFailChecker.getInstance().startCheckMessages();
    }

    private void stopCheckMessages() {
        //暂停消息发送状态的检查
        MessageSendFailChecker.getInstance().stopCheckMessages();

    }

    private static final int GRAY_SERVICE_ID = 1001;

    //灰色保活
    public static class GrayInnerService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Enters the foreground with an empty Notification under GRAY_SERVICE_ID, then at once
            // leaves it, removes the notification and stops itself.
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }
}

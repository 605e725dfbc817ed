/*
 * Runs as a sticky Android service that listens to the IM connection layer and turns incoming
 * protocol messages into push callbacks, notifications or broadcasts. onCreate registers this
 * instance with JQIMObserverManager under the configured message type, then starts the IM client
 * with the configured host and port. processMessage routes sync responses and indication batches
 * into processMessageRecordList, which forwards type 399 records to the push observers and may
 * show a notification or send a broadcast. Each start command re-arms a one-minute wake-up alarm
 * that re-delivers the start intent. onEvent maps IM status codes to push status callbacks.
 */
package com.velnevik.icolleague2.push.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.JQICMessageObserver;
import com.velnevik.icolleague2.imservice.JQIMStatusCodeObserver;
import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.bean.LogLevel;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.core.JQIMObserverManager;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMClient;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Message;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MessageRecord;
import com.velnevik.icolleague2.push.bean.JQPushObserverType;
import com.velnevik.icolleague2.push.bean.JQPushStatusCode;
import com.velnevik.icolleague2.push.util.AppUtils;
import com.velnevik.icolleague2.push.util.JQPushObserverManager;
import com.velnevik.icolleague2.push.util.JQPushSettingUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ThirtMsgNoticeService extends Service implements JQICMessageObserver, JQIMStatusCodeObserver{
	/**
	 * Alarm from the last awakeAlarmManager call, kept so cancelAlarmManager can cancel it; null
	 * while no alarm is armed.
	 */
	private PendingIntent pendingIntent;
	private AudioManager audioManager;
	
	/**
	 * Waits 100 ms, vibrates 400 ms, pauses 100 ms, vibrates 400 ms; the repeat index -1 plays the
	 * pattern once.
	 */
	private void vibratorShark(Context context) {  
	       long [] pattern = {100, 400, 100, 400};  
	       ( (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE)).vibrate(pattern,-1);
	  }
	
	/**
	 * Plays the default notification tone once; any exception, such as from a null Ringtone, is
	 * printed and swallowed so the caller carries on.
	 */
	private void ring(Context context) {
        try {
            Uri notification = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
    public void onCreate() {
        super.onCreate();
        // Clears whatever is registered under the configured message type first, then registers
        // this instance under the same key.
        JQIMObserverManager.getInstance().removeObserver(JQPushSettingUtil.getInstance().getJqPushOptionConfig().getMsgType());
        JQIMObserverManager.getInstance().addObserver(this,JQPushSettingUtil.getInstance().getJqPushOptionConfig().getMsgType());
		// The user info carries a token only when JQPushSettingUtil reports a bound service;
		// otherwise the IM client starts with an empty JQIMUserInfo.
		JQIMUserInfo jqUserInfo = new JQIMUserInfo();
		if (JQPushSettingUtil.getInstance().hasBindService()) {
			jqUserInfo.setToken(JQPushSettingUtil.getInstance().getToken());
		}
      	JQIMClient.initJQIMClient(ThirtMsgNoticeService.this, JQPushSettingUtil.getInstance().getJqPushOptionConfig().getServerHost(),JQPushSettingUtil.getInstance().getJqPushOptionConfig().getServerPort(),JQPushSettingUtil.getInstance().getJqPushOptionConfig().isConnectIM(),jqUserInfo);
    }

	@Override
    public void onDestroy() {
        super.onDestroy();
        JQIMObserverManager.getInstance().removeObserver(JQPushSettingUtil.getInstance().getJqPushOptionConfig().getMsgType());
        cancelAlarmManager();
        // After unregistering and cancelling the alarm, a new start of this same service is
        // requested.
        startService(new Intent(this, ThirtMsgNoticeService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// Cancelling before arming leaves at most one tracked wake-up, however often start
    	// commands arrive.
    	cancelAlarmManager();
    	awakeAlarmManager(intent);
        // On a sticky restart the system passes a null intent, and awakeAlarmManager then arms
        // nothing.
        return START_STICKY;
    }

	@Override
    public boolean processMessage(Message message) {
		Date curDate = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss:SSS");
		if(null != message){
			// 46 only logs a timestamp, 24 carries a sync response, 1000 carries an indication
			// with records; other types are ignored, and true is returned in every case.
			switch (message.getType().getNumber()) {
        		case 46:
        			 JQIMLogUtil.getInstance().printICLog(LogLevel.DEBUG, "注册设备【"+formatter.format(curDate)+"】");
                    break;
        		case 24:
        			processSynSysMessageResponse(message);
        			break; 
        		case 1000: 
        			List<MessageRecord> list = message.getIndication().getMsg().getMessageRecordList();
        			if(list !=null && list.size()>0) {
        				boolean alert = false;
        				// A batch alerts only when an indication exists and its ring value equals
        				// Ring.alert; a null or empty record list is skipped.
        				if(message.hasIndication() && message.getIndication().getRing().getNumber() == IcolleagueProtocol.Ring.alert.getNumber()){
        					alert = true;
        				}
        				processMessageRecordList(alert,list);
        			}
        			break;
        		default:
					break;
        	}
		}
        return true;
    }
    
	/**
    * 根据情景模式响铃或震动
    *
    * @param message
    */
   @Override
   public void processRingIndication(Message message){
   	
   	// Only alerting indications make noise, and all checks use JQIMCacheUtil's cached context.
   	// Normal mode plays the tone and vibrates, each only if enabled in the option config. Vibrate
   	// mode only vibrates, and silent mode plays the tone if sound is enabled.
   	if (message.hasIndication() && message.getIndication().getRing().getNumber() == IcolleagueProtocol.Ring.alert.getNumber()){
   		int model = getSoundMode(JQIMCacheUtil.getInstance().getmContext());
   		/**振动加声音*/
   		if(model == AudioManager.RINGER_MODE_NORMAL){
   			if(JQPushSettingUtil.getInstance().getJqPushOptionConfig().getSound(JQIMCacheUtil.getInstance().getmContext())){
   				ring(JQIMCacheUtil.getInstance().getmContext());
   			}
   			 /**震动*/
            if(JQPushSettingUtil.getInstance().getJqPushOptionConfig().getVibration(JQIMCacheUtil.getInstance().getmContext())){
          	   vibratorShark(JQIMCacheUtil.getInstance().getmContext());
            }
   			/**振动*/
   		}else if (model == AudioManager.RINGER_MODE_VIBRATE) {
   			if(JQPushSettingUtil.getInstance().getJqPushOptionConfig().getVibration(JQIMCacheUtil.getInstance().getmContext())){
         		   vibratorShark(JQIMCacheUtil.getInstance().getmContext());
            }
   			/**铃声*/
   		}else if(model == AudioManager.RINGER_MODE_SILENT){
   			if(JQPushSettingUtil.getInstance().getJqPushOptionConfig().getSound(JQIMCacheUtil.getInstance().getmContext())){
   				ring(JQIMCacheUtil.getInstance().getmContext());
   			}
   		}
   	}
   }
   
   public synchronized  void processSynSysMessageResponse(Message message){
   	// Records are handled only when the result flag is set, and always with alert false, so synced
   	// records never reach the notification or broadcast branch.
   	if(message.getResponse().getResultFlag()){
   		List<MessageRecord> msgList = message.getResponse().getSynSysMessage().getMessageRecordList();
   		processMessageRecordList(false,msgList);
   	}
   }
   
   /**
    * Synchronized on this service together with processSynSysMessageResponse, so sync and
    * indication batches are handled one at a time.
    */
   public synchronized  void processMessageRecordList(boolean alert,List<MessageRecord> msgList){
   	if(msgList !=null && msgList.size()>0){
   			
   		for(MessageRecord msg : msgList){
   			
       		switch (msg.getType().getNumber()) {
       		
       			case 399:
       				// Every type 399 record reaches the push observers; the returned flag is only
       				// logged.
       				boolean realAlert = JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_MSG, alert,msg.getMsgId(),msg.getContent());
					JQIMLogUtil.getInstance().infoLog("JQPUSH ThirtMsgNoticeSerice 消息分发结果 result = " + realAlert);
					// Local display happens only when no device push token is cached and the batch
					// alerts.
					if (TextUtils.isEmpty(JQIMCacheUtil.getInstance().getDevicePushToken()) && alert) {
						if (JQPushSettingUtil.getInstance().getJqPushOptionConfig().isShowNoticeUsing()) {
							// With notices enabled, a notification appears only while the app is
							// in the background.
							if (AppUtils.isAppRunningBackground(JQIMCacheUtil.getInstance().getmContext())) {
								String title = AppUtils.getAppName(JQIMCacheUtil.getInstance().getmContext());
								String content = msg.getContent();
								try {
									// If the content is JSON with a data entry, that entry becomes
									// the text, so {"data":"hi"} shows hi. Plain text such as
									// hello stays hello. The raw content is passed as the third
									// argument either way.
									JSONObject json = new JSONObject(msg.getContent());
									content = json.getString("data");
								} catch (Exception e) {
									e.printStackTrace();
								}
								JQPushSettingUtil.getInstance().showNotification(title, content, msg.getContent());
							}

						} else {
							// With notices disabled, a broadcast limited to this package goes out
							// under packageName + .action.JQPUSH_MESSAGE_RECEIVER, with extras
							// jq_push_msg_id and jq_push_msg_content.
							Intent pushIntent = new Intent();
							pushIntent.setAction(JQIMCacheUtil.getInstance().getmContext().getPackageName() + ".action.JQPUSH_MESSAGE_RECEIVER");
							pushIntent.setPackage(JQIMCacheUtil.getInstance().getmContext().getPackageName());
							pushIntent.putExtra("jq_push_msg_id", msg.getMsgId());
							pushIntent.putExtra("jq_push_msg_content", msg.getContent());
							JQIMCacheUtil.getInstance().getmContext().sendBroadcast(pushIntent);
						}
					}
       				break;
       					
       			default:
    				break;
       		}
       	}
   	}
   }
	
	private void awakeAlarmManager(Intent intent){
		if(intent != null){
			AlarmManager manager = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
			// Wraps the received start intent, so the alarm re-delivers it to this service;
			// FLAG_ONE_SHOT makes the PendingIntent usable once.
			pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
			if(manager!=null) {
				// Fires 1000 * 60 = 60000 ms later on the boot-time clock, waking the device; the
				// re-delivered start command cancels and re-arms, so the cycle repeats each
				// minute.
				manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000 * 60, pendingIntent);
			}
		}
	}
	
	private void cancelAlarmManager() {
		if(pendingIntent != null) {
			AlarmManager manager = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
			manager.cancel(pendingIntent);
			pendingIntent = null;
		}
	}
	
	private int getSoundMode(Context context){
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		return  audioManager.getRingerMode();
	}

	@Override
	public void onEvent(StatusCode statusCode) {
		// UNLOGIN clears the cached token and reports PUSH_SESSION_TIME_OUT; ONLINE reports
		// IM_BIND_SUCCESS with the cached token; other codes are ignored.
		if (statusCode.equals(StatusCode.UNLOGIN)) {
			JQIMCacheUtil.getInstance().saveToken("");
			JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_SESSION_TIME_OUT, "session time out");
		} else if (statusCode.equals(StatusCode.ONLINE)) {
			JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.IM_BIND_SUCCESS, JQIMCacheUtil.getInstance().getToken());
		}
	}
}

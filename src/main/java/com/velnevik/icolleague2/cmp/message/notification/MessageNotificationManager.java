/*
 * Turns pushed server indications into Android status-bar notifications. init stores a Context and
 * subscribes the singleton to MessageSubject for Message_Indication. Each receive call posts the
 * protocol message to a Handler. The Handler callback chooses a notification path from the first
 * record's type and, for third-party records, from the JSON "type" field. Chat messages are
 * collected per chat in the static notifyMessageMap and shown under the single notification id 0.
 * Other paths take a fresh id from notifyFlag, so each is shown as its own entry. init must run
 * before any notification is built, because every path reads the stored Context.
 */
package com.velnevik.icolleague2.cmp.message.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.message.net.MyNotifficationBean;
import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.bean.MessageIndicationBean;
import com.velnevik.icolleague2.cmp.message.service.bean.ThirdPartyMessageBean;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSubject;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatEntityType;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageFactory;
import com.velnevik.icolleague2.cmp.message.service.util.MessageUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.ActivityManagerUtil;
import com.velnevik.icolleague2.utils.BaseUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.cmp.appstore.AppInfoVo;
import com.velnevik.icolleague2.utils.cmp.appstore.AppMsgVo;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.cmp.message.MessageType;
import com.velnevik.icolleague2.utils.cmp.message.MimeType;
import com.velnevik.icolleague2.utils.cmp.workingcircle.WCNoticeMsgVo;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.EMMConfigItem;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息相关的通知栏管理类
 *
 */
public class MessageNotificationManager implements IMessageObserver {
	//通知栏数据
	public static HashMap<String, HashMap<String, MessageUiVo>> notifyMessageMap = new HashMap<String, HashMap<String, MessageUiVo>>();
	/**
	 * Created lazily by getInstance. The rest of the program reaches this class only through it.
	 */
	private static MessageNotificationManager instance;
	/**
	 * Set only by init. clearNotification and all of the show methods read it to reach
	 * NotificationManager and to build intents.
	 */
	private Context context;
	/**
	 * Pre-incremented before each APP_MESSAGE, "wc" and "499" notification, so the first one gets
	 * id 2. The chat summary keeps id 0. The value is also used as the PendingIntent request code,
	 * so FLAG_CANCEL_CURRENT never replaces an earlier entry's intent.
	 */
	private int notifyFlag = 1;
	Gson gson = new Gson();

	/**
	 * A field initializer, so this Handler binds to the Looper of the thread that first calls
	 * getInstance. handleMessage runs there no matter which thread calls receive.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// receive always puts the protocol Message into obj, and this cast depends on that.
			com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Message msgRes = (com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Message) msg.obj;

			// Only Message indications are handled. Only the first record of each indication is
			// read and the rest are ignored.
			if (msgRes.getType().getNumber() == IcolleagueProtocol.MSG.Message_Indication_VALUE) {
				List<IcolleagueProtocol.MessageRecord> msgRecords = msgRes.getIndication().getMsg()
						.getMessageRecordList();
				if (null == msgRecords || msgRecords.isEmpty())
					return true;

				IcolleagueProtocol.MessageRecord record = msgRecords.get(0);
				LogUtil.showLargeLog("推送type="+record.getType().getNumber());
				// Record types not listed below fall through to return true, and nothing is shown
				// for them.
				switch (record.getType().getNumber()) {
					// A Notify record notifies only when the app is in the background and the
					// server asked for an alert ring.
					case IcolleagueProtocol.MessageRecord.Type.Notify_VALUE: //推送记录通知
					{
						//是否需要弹窗提醒
						if ((ActivityManagerUtil.isRunningBackground(context) || ConfigUtil.isBackground)
								&& msgRes.hasIndication() && msgRes.getIndication().getRing().getNumber()
								== IcolleagueProtocol.Ring.alert.getNumber()) {
							// buildMessageUiVo converts the raw record. showNotification then
							// files it under its chat id and refreshes the summary entry.
							MessageUiVo vo = MessageFactory.getInstance().buildMessageUiVo(record);
							showNotification(vo);
						}
					}
					break;

					case IcolleagueProtocol.MessageRecord.Type.ThirdPartyMessage_VALUE: {
						// A bean that fails to parse, or one whose type or data is empty, ends
						// handling with nothing shown.
						ThirdPartyMessageBean bean = ThirdPartyMessageBean.analysisJsonContent(record.getContent());
						LogUtil.showLargeLog("推送通知栏=" + gson.toJson(bean));
						if (null == bean) return true;
						String data = bean.data;
						String type = bean.type;
						if (TextUtils.isEmpty(type) || TextUtils.isEmpty(data))
							return true;

						// Type strings other than the three cases below are ignored.
						switch (type) {
							case "APP_MESSAGE":
								LogUtil.showLargeLog("推送1");
								//是否需要弹窗提醒
								if (ActivityManagerUtil.isRunningBackground(context) || ConfigUtil.isBackground) {
									AppMsgVo appMsgVo = new Gson().fromJson(bean.data, AppMsgVo.class);
									//通知栏弹窗
									showNotification(appMsgVo, ++notifyFlag);
								}
								break;
							case "wc":
								LogUtil.showLargeLog("推送2");
								//是否需要弹窗提醒
								if (ActivityManagerUtil.isRunningBackground(context) || ConfigUtil.isBackground) {
									WCNoticeMsgVo wcNoticeMsgVo = new Gson().fromJson(data, WCNoticeMsgVo.class);
									//通知栏弹窗
									showNotification(wcNoticeMsgVo, ++notifyFlag);
								}
								break;
							case "499":{
								LogUtil.showLargeLog("推送3");
								MessageFactory.getInstance().buildMessageUiVo(record);
								LogUtil.showLargeLog("kyou  ChatId:"+record.getMsgId());
								MyNotifficationBean myNotifficationBean = gson.fromJson(data,MyNotifficationBean.class);
								LogUtil.showLargeLog("notiffication ="+gson.toJson(myNotifficationBean));
								String sourceFlag = myNotifficationBean.getSourceFlag();
								if (sourceFlag != null ) {
									// Only the status-bar entry is skipped for these seven source
									// flags. The broadcast below is still sent for every "499"
									// record, whatever its source.
									if (sourceFlag.equals("sendSample") || sourceFlag.equals("receiveSample")
											|| sourceFlag.equals("factoryReply") || sourceFlag.equals("transformDissent") || sourceFlag.equals("complaintArea")
											|| sourceFlag.equals("sampleTechnology") || sourceFlag.equals("samplePlant") )
									{
										//这些来源的消息不弹通知栏
										LogUtil.showLargeLog("不展示消息推送");
									} else {
										showNotificationIron(myNotifficationBean,++notifyFlag);
									}
								} else {
									showNotificationIron(myNotifficationBean,++notifyFlag);
								}
								// The action comes from Constants.getIndexMessage. wcId is "4"
								// when the app is in the background and "5" otherwise. The raw
								// data JSON and the record's msgId are attached.
								Intent intent = new Intent();
								intent.setAction(Constants.getIndexMessage(ICContext.getInstance().getAndroidContext()));
								if (ActivityManagerUtil.isRunningBackground(context) || ConfigUtil.isBackground){
									intent.putExtra("wcId",String.valueOf(4));
								}else{
									intent.putExtra("wcId",String.valueOf(5));
								}
								intent.putExtra("data",data);
								//传递消息id
								intent.putExtra("msgId",record.getMsgId());
								ICContext.getInstance().getAndroidContext().sendBroadcast(intent);
							}
							break;
						}
					}
						break;

					// Chat (Chating, Chating_AT) and workflow (Transfer_Chat, Invit) records need
					// all of these: the app in the background, an alert ring, the room not muted, the
					// sender not the current user, and the type INFO or NOTIFY.
					case IcolleagueProtocol.MessageRecord.Type.Chating_VALUE://聊天记录通知
					case IcolleagueProtocol.MessageRecord.Type.Chating_AT_VALUE:
					case IcolleagueProtocol.MessageRecord.Type.Transfer_Chat_VALUE://流程(高优先级)
					case IcolleagueProtocol.MessageRecord.Type.Invit_VALUE: {
						//是否需要弹窗提醒
						if ((ActivityManagerUtil.isRunningBackground(context) || ConfigUtil.isBackground)
								&& msgRes.hasIndication() && msgRes.getIndication().getRing().getNumber()
								== IcolleagueProtocol.Ring.alert.getNumber()) {
							MessageUiVo vo = MessageFactory.getInstance().buildMessageUiVo(record);
							// Stays false when the room is not found in the local database, so
							// unknown rooms still notify.
							boolean isUnDisturb = false;
							ChatRoomVo room = ChatDBUtil.getInstance().queryChatRoomById(vo.getChatId());
							if (null != room)
								isUnDisturb = room.isUnDisturb();
							//聊天室设置了免打扰则不弹通知栏
							if (isUnDisturb)break;

							// The cached id of the logged-in user. It is compared with the sender
							// so the user's own messages sent from another device do not alert.
							String userId = CacheUtil.getInstance().getUserId();

							MessageType msgType = vo.getMessageType();
							if (null != vo) {
								String senderId = vo.getSenderId();
								//信息、通知中如果发送人是当前手机上登陆人，则不弹窗
								if (!TextUtils.isEmpty(senderId)
										&& !userId.equals(senderId)
										&& (msgType.equals(MessageType.INFO) || msgType
										.equals(MessageType.NOTIFY))) {
									LogUtil.showLargeLog("通知栏调用="+gson.toJson(vo));
									showNotification(vo);
								}
							}
						}

						break;
					}
				}
			}
			// Returning true marks the message as handled, so the Handler does no further
			// dispatch.
			return true;
		}
	});


	/**
	 * Private so instances come only from getInstance.
	 */
	private MessageNotificationManager() {
	}

	/**
	 * synchronized so two threads calling at once cannot create two instances, which would mean
	 * two Handlers and two observers.
	 */
	public synchronized static MessageNotificationManager getInstance() {
		if (null == instance) {
			instance = new MessageNotificationManager();
		}
		return instance;
	}

	/**
	 * Stores the Context before subscribing, so every indication delivered after registration
	 * already has a Context to build notifications with.
	 */
	public void init(Context context) {
		this.context = context;
		registerMessageObserver();
	}

	/**
	 * 清空消息通知
	 */
	public void clearNotification() {
		// Emptying the map makes the next chat notification count from 1 again. cancelAll also
		// removes this app's app-store, "wc" and "499" entries.
		notifyMessageMap.clear();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}

	/**
	 * May be called from any thread. It only wraps the protocol message and hands it to the
	 * Handler, so all notification work happens on the Handler's thread.
	 */
	@Override
	public void receive(com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Message msg) {

		LogUtil.showLargeLog("推送主方法");
		Message handMsg = new Message();
		handMsg.obj = msg;
		handler.sendMessage(handMsg);
	}

	private void registerMessageObserver() {
		// Subscribes only to Message_Indication, the one message type handleMessage acts on.
		MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.Message_Indication);
	}

	private void removeMessageObserver() {
		// Unsubscribes with the same message type that registerMessageObserver used.
		MessageSubject.getInstance().removeObserver(this,
				IcolleagueProtocol.MSG.Message_Indication);
	}

	/**
	 * @param message 消息
	 */
	public void showNotification(MessageUiVo message) {
		// Files the message in notifyMessageMap and works out the display text from the mime type.
		// It then builds the ticker, title and body and posts or replaces notification id 0. An
		// example of the counting follows further down.
		String chatId = message.getChatId();//聊天室id
		String content = message.getContent();//消息内容
		// For SYS chats the content is JSON, and its disp field is the text shown.
		if (message.getChatType().getVlaue() == ChatEntityType.SYS.getValue()) {//如果为sys消息的话则取json内容的disp字段当做消息内容提醒
			MessageIndicationBean indicationBean = new Gson().fromJson(content, MessageIndicationBean.class);
			content = indicationBean.getDisp();
		}
		content = BaseUtil.getFormatUserToName(content);
		ChatType chatType = message.getChatType();//会话类型
		String chatName = message.getTitle();//聊天室名称
		String appName = ICContext.getInstance().getAndroidContext().getResources().getString(R.string.APP_NAME);
		MimeType mimeType = message.getMimeType();//消息类型
		String senderName = message.getSenderName();//发送人姓名
		HashMap<String, MessageUiVo> unreadMessageMap;
		// The inner map is keyed by message id, so a repeated message id replaces the earlier
		// entry and does not raise the count.
		if (notifyMessageMap.containsKey(chatId)) {
			unreadMessageMap = notifyMessageMap.get(chatId);
		} else {
			unreadMessageMap = new HashMap<String, MessageUiVo>();
			notifyMessageMap.put(chatId, unreadMessageMap);
		}
		unreadMessageMap.put(message.getMessageId(), message);
		Intent intent = new Intent();

        // Mime type decides the body. Non-text types get a fixed placeholder, and EXPANDTEXT reads
        // the "type" field of the content JSON.
        if(mimeType.equals(MimeType.APPLICATION)){//文件
            content = "[文件]";
        } else if(mimeType.equals(MimeType.AUDIO)){//语音
            content = "[语音]";
        } else if(mimeType.equals(MimeType.IMAGE)){//图片
            content = "[图片]";
        } else if(mimeType.equals(MimeType.VIDEO)){//视频
            content = "[视频]";
        } else if (mimeType==MimeType.LOCATION){//定位
            content = "[位置]";
        } else if (mimeType==MimeType.EXPANDTEXT){//扩展文本赋值content
            String type = MessageUtil.getStringFromJson(content,"type");
            switch (type){
                case "news":
                    // For news, the body is the summary read from the JSON array under data.
                    content = MessageUtil.getStringFromJsonArray(MessageUtil.getStringFromJson(content,"data"),"summary");
                    break;
                case "xiaoyu":
                    content = "[视频会议]";
                    break;
                case "wcShare":{//微企圈分享通知栏改变
                    String data = MessageUtil.getStringFromJson(content,"data");
                    // Example: data {"title":"Plan"} gives "[分享]Plan".
                    String title = "[分享]"+MessageUtil.getStringFromJson(data,"title");
                    content = title;
                    break;
                }
                case "appstore":{//应用市场分享通知栏改变
                    String data = MessageUtil.getStringFromJson(content,"data");
                    // Example: leftDes "Tools" and title "Plan" give "[Tools]Plan".
                    String title="["+MessageUtil.getStringFromJson(data,"leftDes")+"]"+MessageUtil.getStringFromJson(data,"title");
                    content = title;
                    break;
                }
                case "webShare":{//网页分享通知栏改变
                    String data = MessageUtil.getStringFromJson(content,"data");
                    String title="[分享]"+MessageUtil.getStringFromJson(data,"title");
                    content = title;
                    break;
                }
                case "card":{//分享名片通知栏改变
                    String title="[分享]分享了一个名片";
                    content = title;
                    break;
                }
                default:
                    break;
            }
        }

		// An empty chat title falls back to the app name, and this fallback also feeds the ticker
		// below.
		if (null == chatName || "".equals(chatName)) {
			chatName = appName;
		}
		String tickerMsg;
		// Ticker formats: private "Team:hi"; group "Bob(Team):hi"; SYS group "(Team):hi". Here
		// sender is Bob, title is Team and content is hi.
		if ((chatType.equals(ChatType.PRIVATE))) {//如果是私聊格式：名称:内容
			if (!TextUtils.isEmpty(chatName))
				tickerMsg = chatName + ":" + content;
			else
				tickerMsg = content;
		} else {//群聊的格式：发送人（名称）:内容
			if (!TextUtils.isEmpty(chatName)) {
				if (message.getChatType().getVlaue() == ChatEntityType.SYS.getValue())
					tickerMsg = "(" + chatName + "):" + content;
				else
					tickerMsg = senderName + "(" + chatName + "):" + content;
			} else {
				if (message.getChatType().getVlaue() != ChatEntityType.SYS.getValue())
					tickerMsg = senderName + ":" + content;
				else
					tickerMsg = content;
			}
		}

		intent.putExtra("action_type", "push");
		// N counts chats, not messages. With one chat holding 3 unread, the title becomes
		// "Team(3条新消息)", and in a group the body is prefixed with the sender. With two chats
		// holding 2 and 3, the title is the app name and the body is "有2个联系人给你发过来5条新消息". N is at
		// least 1 here because the map was just filled.
		int N = notifyMessageMap.size();
		if (N == 1) {
			HashMap<String, MessageUiVo> hashMap = notifyMessageMap.get(chatId);
			chatName = chatName + "(" + hashMap.size() + "条新消息)";
			if (!ChatType.PRIVATE.equals(chatType) && !TextUtils.isEmpty(senderName) && message.getChatType().getVlaue() != ChatEntityType.SYS.getValue()) {
				content = senderName + ":" + content;
			}

		} else if (N > 1) {
			chatName = context.getResources().getString(R.string.APP_NAME);
			int msgNum = 0;
			for (Map.Entry<String, HashMap<String, MessageUiVo>> entry : notifyMessageMap.entrySet()) {
				msgNum += entry.getValue().size();
			}
			content = "有" + N + "个联系人给你发过来" + msgNum + "条新消息";
		}
		// Tapping opens MainActivity with from=MessageFragment and action_type=push.
		intent.setClassName(context, "com.velnevik.icolleague2.common.MainActivity");

		intent.putExtra("from",
				"MessageFragment");
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		TaskStackBuilder stackBuilder = TaskStackBuilder
				.create(context);
		stackBuilder.addNextIntent(intent);
		PendingIntent pendingIntent = null;
		// Request code 0 with FLAG_CANCEL_CURRENT drops the previous chat PendingIntent and makes
		// a new one, so the summary always carries the newest extras.
		pendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification ntf = mBuilder.setSmallIcon(R.drawable.icon_zhq)
				.setContentTitle(chatName).setTicker(tickerMsg)
				.setAutoCancel(true).setContentText(content)
				.setContentIntent(pendingIntent).build();

		// The second assignment replaces the first, so after the OR below the flags hold
		// FLAG_ONGOING_EVENT and FLAG_AUTO_CANCEL.
		ntf.flags = Notification.FLAG_NO_CLEAR;
		ntf.flags = Notification.FLAG_ONGOING_EVENT;

		ntf.flags |= Notification.FLAG_AUTO_CANCEL;
		// Sound and vibration are added only when the cached setting equals Integer 1. Lights are
		// always requested.
		if (CacheUtil.getInstance().getSound().equals(1)){
			ntf.defaults |= Notification.DEFAULT_SOUND;
		}
		if (CacheUtil.getInstance().getVibration().equals(1)){
			ntf.defaults |= Notification.DEFAULT_VIBRATE;
		}
		ntf.defaults |= Notification.DEFAULT_LIGHTS;

		// Id 0 every time, so each chat message updates the one summary entry instead of adding
		// another.
		mNotificationManager.notify(0, ntf);

	}

	/**
	 * 系统推送通知
	 * @param myNotifficationBean bean
	 * @param notifyId 第几条通知
	 */
	private void showNotificationIron(MyNotifficationBean myNotifficationBean ,int notifyId){
		// Builds a single entry from the bean's title and content. Tapping opens MainActivity with
		// the hidden url and isPush set to true.
		LogUtil.showLargeLog("通知栏弹出");
		String title = myNotifficationBean.getTitle();
		String content = myNotifficationBean.getContent();
		Intent intent = new Intent();
		intent.setClassName(context, "com.velnevik.icolleague2.common.MainActivity");
		intent.putExtra("url",myNotifficationBean.getHidden().getUrl());
		intent.putExtra("isPush",true);
		// notifyId serves as both the request code and the notification id, so each entry keeps
		// its own url extra.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,notifyId,intent,PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification ntf = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.icon_zhq)
				.setContentTitle(title).setTicker(content)
				.setAutoCancel(true).setContentText(content)
				.setContentIntent(pendingIntent).build();
		mNotificationManager.notify(notifyId , ntf);
	}

	/**
	 * 应用市场
	 *
	 * @param message 消息
	 * @param notifyId 第几条通知
	 */
	private void showNotification(AppMsgVo message, int notifyId) {
		// Builds a back stack of MainActivity, then AppMsgListActivity, then the detail screen.
		// Tapping opens the detail screen and Back returns through the list to the main screen.
		String appName = ICContext.getInstance().getAndroidContext().getResources().getString(R.string.APP_NAME);
		String tickerMsg;
		String chatName = message.getTitle();
		String appCode = message.getAppCode();
		AppInfoVo appInfoVo = ICContext.getInstance().getAppStoreController().getApp(appCode);

		// Example: app name "Mail" and title "New item" give "Mail:New item". This is used as both
		// ticker and body.
		tickerMsg = message.getAppName() + ":" + chatName;
		TaskStackBuilder stackBuilder = TaskStackBuilder
				.create(context);

		//加入返回的intent
		Intent indexIntent = new Intent();
		indexIntent.setClassName(context, "com.velnevik.icolleague2.common.MainActivity");
		stackBuilder.addNextIntent(indexIntent);

		Intent intent = new Intent();
		intent.setClassName(context, "com.velnevik.icolleague2.cmp.appstore.activity.AppMsgListActivity");
		intent.putExtra("mode", 100);
		intent.putExtra("notification_msg", message);
		// In mode 1 the list activity is started without app_code. In any other mode, app_code is
		// passed so the list can narrow to this app.
		int appStoreStyle = CacheUtil.getInstance().getAppMsgChatRoomMode();
		if (appStoreStyle == 1) {
			stackBuilder.addNextIntent(intent);
		} else {
			intent.putExtra("app_code", message.getAppCode());
			stackBuilder.addNextIntent(intent);
		}

		Intent detailIntent = null;
		EMMConfigItem emmConfigItem = InitConfig.getInstance().emmConfig;
		// EMM is on when its config exists and open is not "0". The detail URL is then the app's
		// install URL plus "#/detail/" and the detail id, for example "U#/detail/7".
		if (null != emmConfigItem && !"0".equals(emmConfigItem.open)) {
			detailIntent = ICContext
					.getInstance()
					.getEMMICAppStoreController()
					.getEMMBrowserIntent(
							context,
							appInfoVo.getInstallUrl() + "#/detail/" + message.getDetailId(),
							message.getAppName(), message.getAppCode());
		} else {
			// Without EMM, WebActivity opens the target URL that the message builds from the
			// install URL.
			detailIntent = new Intent();
			detailIntent.putExtra("OA_NAME",
					message.getAppName());
			detailIntent.putExtra("OA_URL",
					message.buildTargetUrl(appInfoVo.getInstallUrl()));
			detailIntent.setClassName(context,
					"com.velnevik.icolleague2.browser.activity.WebActivity");
		}

		stackBuilder.addNextIntent(detailIntent);


		// notifyId as the request code keeps this entry's back stack separate from other pending
		// notifications.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notifyId, PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification ntf = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.icon_zhq)
				.setContentTitle(appName).setTicker(tickerMsg)
				.setAutoCancel(true).setContentText(tickerMsg)
				.setContentIntent(resultPendingIntent).build();

		// As in the chat path, the flags end as FLAG_ONGOING_EVENT plus FLAG_AUTO_CANCEL.
		ntf.flags = Notification.FLAG_NO_CLEAR;
		ntf.flags = Notification.FLAG_ONGOING_EVENT;

		ntf.flags |= Notification.FLAG_AUTO_CANCEL;
		if (CacheUtil.getInstance().getSound().equals(1)){
			ntf.defaults |= Notification.DEFAULT_SOUND;
		}
		if (CacheUtil.getInstance().getVibration().equals(1)){
			ntf.defaults |= Notification.DEFAULT_VIBRATE;
		}
		ntf.defaults |= Notification.DEFAULT_LIGHTS;
		// Posted under its own notifyId, so earlier app-store entries stay visible.
		mNotificationManager.notify(notifyId, ntf);
	}

	/**
	 * 微企圈
	 *
	 * @param message 消息
	 * @param notifyId 第几条通知
	 */
	private void showNotification(WCNoticeMsgVo message, int notifyId) {
		// Shows the app name as the title and the message title as both ticker and body. Tapping
		// opens only MainActivity.
		String appName = ICContext.getInstance().getAndroidContext().getResources().getString(R.string.APP_NAME);
		String tickerMsg;
		String chatName = message.title;

		tickerMsg = chatName;
		TaskStackBuilder stackBuilder = TaskStackBuilder
				.create(context);

		//加入返回的intent
		Intent indexIntent = new Intent();
		indexIntent.setClassName(context, "com.velnevik.icolleague2.common.MainActivity");
		stackBuilder.addNextIntent(indexIntent);

		// The request code is notifyId, for the same reason as in the app-store path.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notifyId, PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification ntf = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.icon_zhq)
				.setContentTitle(appName).setTicker(tickerMsg)
				.setAutoCancel(true).setContentText(tickerMsg)
				.setContentIntent(resultPendingIntent).build();

		// The flags end as FLAG_ONGOING_EVENT plus FLAG_AUTO_CANCEL, and sound, vibration and
		// lights follow the same cached settings as the other paths.
		ntf.flags = Notification.FLAG_NO_CLEAR;
		ntf.flags = Notification.FLAG_ONGOING_EVENT;

		ntf.flags |= Notification.FLAG_AUTO_CANCEL;
		if (CacheUtil.getInstance().getSound().equals(1)){
			ntf.defaults |= Notification.DEFAULT_SOUND;
		}
		if (CacheUtil.getInstance().getVibration().equals(1)){
			ntf.defaults |= Notification.DEFAULT_VIBRATE;
		}
		ntf.defaults |= Notification.DEFAULT_LIGHTS;
		// Posted under its own notifyId alongside any earlier entries.
		mNotificationManager.notify(notifyId, ntf);
	}



	//多维度弹窗
	private void showPop(MyNotifficationBean myNotifficationBean) {
	}

}

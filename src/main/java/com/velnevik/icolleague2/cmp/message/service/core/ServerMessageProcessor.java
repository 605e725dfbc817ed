/*
 * Routes each inbound server message by its numeric type to a matching handler, then plays the
 * new-message alert. process drops a null message or one with no type. Otherwise it logs most
 * cases at DEBUG with a timestamp and passes the message to one static handler per type. A type
 * with no case falls through the switch with no handling. After the switch, whatever the type, a
 * message whose indication carries the alert ring gets sound and/or vibration. The choice comes
 * from the phone's ringer mode and the sound and vibration flags held in the shared cache.
 */
package com.velnevik.icolleague2.cmp.message.service.core;

import android.content.Context;
import android.media.AudioManager;

import com.velnevik.icolleague2.cmp.message.service.response.ApplyForJoinChatResponseTool;
import com.velnevik.icolleague2.cmp.message.service.response.ChatInfoIndicationTool;
import com.velnevik.icolleague2.cmp.message.service.response.ChatSayResponseTool;
import com.velnevik.icolleague2.cmp.message.service.response.ChatingMessageResponseTool;
import com.velnevik.icolleague2.cmp.message.service.response.CreateChatResponseTool;
import com.velnevik.icolleague2.cmp.message.service.response.GetChatMemberResponseTool;
import com.velnevik.icolleague2.cmp.message.service.response.GetChatResponseTool;
import com.velnevik.icolleague2.cmp.message.service.response.HandShakeIndicationTool;
import com.velnevik.icolleague2.cmp.message.service.response.InitResponseTool;
import com.velnevik.icolleague2.cmp.message.service.response.LogoutIndicationTool;
import com.velnevik.icolleague2.cmp.message.service.response.ModifyChatResponseTool;
import com.velnevik.icolleague2.cmp.message.service.response.SearchNetResponseTool;
import com.velnevik.icolleague2.cmp.message.service.response.SynSysMessageResponseTool;
import com.velnevik.icolleague2.cmp.message.service.util.MediaPlayerUtil;
import com.velnevik.icolleague2.cmp.message.service.util.VibratorUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ServerMessageProcessor  {
	/**
	 * Audio service handle, reassigned on each getSoundMode call; no other method reads it.
	 */
	private AudioManager am;


	public void process(IcolleagueProtocol.Message message) {

		// A message without a type cannot be routed, so nothing is logged, handled or rung for it.
		if (message == null || message.getType() == null) {
			return;
		}

		// One timestamp and formatter per call, used only in the log text; the pattern prints
		// year/month/day, then hour:minute:second:millisecond.
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss:SSS");


		// Each case compares the type's number against the protocol's _VALUE constants; a number
		// with no case goes straight to the alert check below.
		switch (message.getType().getNumber()) {
		case IcolleagueProtocol.MSG.Online_Response_VALUE: {
			LogUtil.getInstance().info(LogLevel.DEBUG, "online请求响应【"+ format.format(date) +"】");
			// An Online response marks the network as available in the shared cache.
			CacheUtil.getInstance().setNetWorkAvailable(true);
			break;
		}
		// A heartbeat reply is only logged, together with the full message text.
		case IcolleagueProtocol.MSG.Ping_Response_VALUE: {
			LogUtil.getInstance().info(LogLevel.DEBUG, "收到心跳包【"+ format.format(date) +"】"+message.toString());
			break;
		}
		case IcolleagueProtocol.MSG.Init_Response_VALUE: {
			LogUtil.getInstance().info(LogLevel.DEBUG, "init响应【"+ format.format(date) +"】");
			InitResponseTool.processInitResponse(message);
			break;
		}
		case IcolleagueProtocol.MSG.HandShake_Indication_VALUE: {
			LogUtil.getInstance().info(LogLevel.DEBUG, "online请求响应【"+ format.format(date) +"】");
			HandShakeIndicationTool.processHandShakeIndication(message);
			break;
		}
		// A Login response is only logged; no handler runs for it.
		case IcolleagueProtocol.MSG.Login_Response_VALUE: {
			LogUtil.getInstance().info(LogLevel.DEBUG, "登录响应【"+ format.format(date) +"】");
			break;
		}
		case IcolleagueProtocol.MSG.Logout_Indication_VALUE: {
			LogUtil.getInstance().info(LogLevel.DEBUG, "登出响应【"+ format.format(date) +"】");
			LogoutIndicationTool.processLogoutIndication(message);
			break;
		}
		case IcolleagueProtocol.MSG.ChatingMessage_Response_VALUE: {
			LogUtil.getInstance().info(LogLevel.DEBUG, "获取聊天消息【"+ format.format(date) +"】");
			ChatingMessageResponseTool.processChatingMessageRespons(message);
			break;
		}
		case IcolleagueProtocol.MSG.SynSysMessage_Response_VALUE: {
			LogUtil.getInstance().info(LogLevel.DEBUG, "系统同步消息响应【"+ format.format(date) +"】");
			SynSysMessageResponseTool.processSynSysMessageResponse(message);
			break;
		}
		case IcolleagueProtocol.MSG.ChatInfo_Indication_VALUE: {
			LogUtil.getInstance().info(LogLevel.DEBUG, "群信息通知【"+ format.format(date) +"】");
			ChatInfoIndicationTool.processChatInfoIndication(message);
			break;
		}
		case IcolleagueProtocol.MSG.Message_Indication_VALUE: {
			// A Message indication writes no log line. The records go to sync processing before the
			// meeting invitation check.
			List<IcolleagueProtocol.MessageRecord> msgs = message.getIndication().getMsg().getMessageRecordList();
			SynSysMessageResponseTool.process(msgs);
			// 提醒类消息中首条为会议消息时弹出会议邀约
			if (message.hasIndication() && message.getIndication().getRing().getNumber() == IcolleagueProtocol.Ring.alert.getNumber()
					&& msgs != null && msgs.size() > 0) {
				// Only the first record is examined, and only a Chating record opens a meeting
				// invitation.
				IcolleagueProtocol.MessageRecord msg = msgs.get(0);
				if (msg.getType().getNumber() == IcolleagueProtocol.MessageRecord.Type.Chating_VALUE) {
					onNoticeMeetingMsg(msg);
				}
			}
			break;
		}
		case IcolleagueProtocol.MSG.CreateChat_Response_VALUE: {
			LogUtil.getInstance().info(LogLevel.DEBUG, "创建聊天室【"+ format.format(date) +"】");
			CreateChatResponseTool.processCreateChatResponse(message);
			break;
		}
		case IcolleagueProtocol.MSG.GetChat_Response_VALUE: {
			LogUtil.getInstance().info(LogLevel.DEBUG, "获取聊天室资料【"+ format.format(date) +"】");
			GetChatResponseTool.processGetChatResponse(message);
			break;
		}
		case IcolleagueProtocol.MSG.ModifyChat_Response_VALUE: {
			LogUtil.getInstance().info(LogLevel.DEBUG, "更新群资料【"+ format.format(date) +"】");
			ModifyChatResponseTool.processModifyChatResponse(message);
			break;
		}
		case IcolleagueProtocol.MSG.Say_Response_VALUE: {
			LogUtil.getInstance().info(LogLevel.DEBUG, "发送聊天室消息请求响应【"+ format.format(date) +"】");
			ChatSayResponseTool.processChatInfoIndication(message);
			break;

		}
		case IcolleagueProtocol.MSG.ApplyForJoinChat_Response_VALUE: {
			LogUtil.getInstance().info(LogLevel.DEBUG, "加入群组【"+ format.format(date) +"】");
			ApplyForJoinChatResponseTool.JoinChatResponse(message);
			break;
		}
		case IcolleagueProtocol.MSG.GetChatMember_Response_VALUE: {
			LogUtil.getInstance().info(LogLevel.DEBUG, "获取聊天室成员信息【"+ format.format(date) +"】");
			GetChatMemberResponseTool.processGetChatMemberResponse(message);
			break;
		}
		case IcolleagueProtocol.MSG.SearchChat_Response_VALUE: {
			LogUtil.getInstance().info(LogLevel.DEBUG, "搜索聊天室【"+ format.format(date) +"】");
			SearchNetResponseTool.searchNetResponse(message);
			break;
		}

		}


		// 收到消息声音和震动处理
		if(message.hasIndication() && message.getIndication().getRing().getNumber() == IcolleagueProtocol.Ring.alert.getNumber()){
		// The ringer mode picks the channel, and each channel also needs its cached flag to equal
		// "1". Normal mode allows both sound and vibration, while vibrate and silent modes allow
		// vibration only. Example: normal mode with sound "1" and vibration "0" plays the voice
		// but does not vibrate.
		int res = getSoundMode(ICContext.getInstance().getAndroidContext());
		if (res == AudioManager.RINGER_MODE_NORMAL) {
			if(CacheUtil.getInstance().getSound().equals("1")){
				MediaPlayerUtil.playNotifyVoice(ICContext.getInstance().getAndroidContext());
			}
			if(CacheUtil.getInstance().getVibration().equals("1")){
				VibratorUtil.vibratorShark(ICContext.getInstance().getAndroidContext());
			}
		} else if (res == AudioManager.RINGER_MODE_VIBRATE) {
			if(CacheUtil.getInstance().getVibration().equals("1")){
			VibratorUtil.vibratorShark(ICContext.getInstance().getAndroidContext());
			}
		} else if (res == AudioManager.RINGER_MODE_SILENT) {
			if(CacheUtil.getInstance().getVibration().equals("1")){
				VibratorUtil.vibratorShark(ICContext.getInstance().getAndroidContext());
				}
		}
		}

	}

	/**
	 * Looks up the audio service from the given context and returns its ringer mode, which process
	 * compares with AudioManager's RINGER_MODE constants.
	 */
	private int getSoundMode(Context context) {
		am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// 获取手机当前模式
		return am.getRingerMode();
	}

	/**
	 * 接收到会议消息后，显示会议邀约的界面
	 */
	private static void onNoticeMeetingMsg(IcolleagueProtocol.MessageRecord msg) {
		// Only a rich-text attachment whose JSON content has type "xiaoyu" reaches the meeting
		// dialog, which receives the raw JSON string. A parse failure or a missing "type" key
		// throws, and the catch below prints it, so one bad record does not abort process.
		try {
			if (msg.hasAttachment() && msg.getAttachment().getAttachmentType().equals(IcolleagueProtocol.AttachmmentType.RICHTEXT)) {
				String jsonObject = msg.getAttachment().getContent();
				JSONObject jo = new JSONObject(jsonObject);
				if ("xiaoyu".equals(jo.getString("type"))) {
					// With no controller set, the invitation is dropped without any log line.
					if (ICContext.getInstance().getICXiaoYuController() != null) {
						ICContext.getInstance()
								.getICXiaoYuController()
								.onShowMeetingNoticeDialog(ICContext.getInstance().getAndroidContext(), jsonObject);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

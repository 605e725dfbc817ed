/*
 * Configures and drives vendor push, choosing the Huawei or MIUI branch on each call through
 * RomUtils, and handles the payloads those pushes carry. initJQPushOption fills the shared
 * JQPushOptionConfig singleton from ConfigUtil and must run before JQPushClient.initJQPushClient.
 * registICPush and getPushToken start the vendor SDK. The Huawei token callback then calls
 * registDevice, which uploads app and device info through NetWork. ungistDevice and
 * clearNotification check the cached "ic_push_open" flag, and dealPushMessage parses a push JSON,
 * builds an Intent through dealThirdPartMessage and starts it. Most SDK, network and JSON failures
 * are caught and printed rather than thrown.
 */
package com.velnevik.icolleague2.cmp.message.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.HMSAgentLog;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.TokenResult;
import com.velnevik.icolleague2.cmp.message.notification.MessageNotificationManager;
import com.velnevik.icolleague2.imservice.bean.JQIMObserverType;
import com.velnevik.icolleague2.push.bean.JQPushOptionConfig;
import com.velnevik.icolleague2.push.receiver.HuaweiPushReceiver;
import com.velnevik.icolleague2.push2.activity.XiaoMiPushNotityDetailActivity;
import com.velnevik.icolleague2.push.util.JQPushSettingUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DeviceUtils;
import com.velnevik.icolleague2.utils.PackageUtils;
import com.velnevik.icolleague2.utils.RomUtils;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.initdata.MenuItemNav;
import com.velnevik.icolleague2.utils.initdata.ParseXmlFile;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.DeviceRequest;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

public class PushUtil {
	
	/**
	 * JQ 推送的服务器取自 server.xml（ConfigUtil）：绑定、解绑、设备走 HTTP 域名，推送消息走 IM 主机与端口。
	 * 在 JQPushClient.initJQPushClient 之前调用。
	 */
	public static void initJQPushOption(){
		// The singleton option is changed in place and nothing is returned, so later readers of
		// JQPushSettingUtil see these values.
		JQPushOptionConfig option = JQPushSettingUtil.getInstance().getJqPushOptionConfig();
		String domain = ConfigUtil.getInst().getContactDomain();
		option.setHttpAddress(domain.substring(0, domain.length() - 1));
		option.setServerHost(ConfigUtil.getInst().getImHost());
		option.setServerPort(ConfigUtil.getInst().getImPort());
		option.setConnectIM(true);
		option.setMsgType(JQIMObserverType.IC_MESSAGE);
		option.setDeviceId(DeviceUtils.getDeviceUniqueCode());
		option.setDeviceType("android");
	}

	/**
	 * Only Huawei is checked before MIUI, and any other ROM does nothing; the metadata lookup runs
	 * first, so a missing package or metadata failure lands in the catch.
	 */
	public static void registICPush(Application application){
		
		try {
			
	        ApplicationInfo appInfo = application.getPackageManager().
	                getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
	        if (RomUtils.checkIsHuaweiRom()) {
	        	LogUtil.showLargeLog("初始化华为服务");
	            //华为推送
	            HMSAgent.init(application);
	            
	            // Only info and error logs from the HMS agent reach LogUtil, with the tag written
	            // twice; warning, verbose and debug logs are dropped.
	            HMSAgentLog.setHMSAgentLogCallback(new HMSAgentLog.IHMSAgentLogCallback() {
					
					@Override
					public void logW(String tag, String msg) {
						
					}
					
					@Override
					public void logV(String tag, String msg) {
						
					}
					
					@Override
					public void logI(String tag, String msg) {
						LogUtil.getInstance().infoLog(tag +" tag "+tag+"  :  "+ msg);
					}
					
					@Override
					public void logE(String tag, String msg) {
						LogUtil.getInstance().errorLog(tag +" tag "+tag+"  :  "+ msg);
					}
					
					@Override
					public void logD(String tag, String msg) {
						
					}
				});
	        } else if (RomUtils.checkIsMiuiRom()) {
	        	LogUtil.showLargeLog("初始化小米服务");
	            // 小米的推送
	            String xiaoAPPId = appInfo.metaData.getString("IC_XIAO_MI_APP_ID");
	            String xiaoAPPKey = appInfo.metaData.getString("IC_XIAO_MI_APP_KEY");
	            // Both the id and the key must be non-empty, otherwise no Mi registration happens.
	            if(!TextUtils.isEmpty(xiaoAPPId) && !TextUtils.isEmpty(xiaoAPPKey)){
	                MiPushClient.registerPush(application,xiaoAPPId.replace("IC_XIAO_MI_APP_ID_", ""),xiaoAPPKey.replace("IC_XIAO_MI_APP_KEY_", ""));
	            }
	        }
		}catch (Exception e){
            e.printStackTrace();
        }
	}

	/**
	 * On Huawei the token request is asynchronous and the result comes back in the handler; on
	 * MIUI the same stripped metadata registration as registICPush is repeated.
	 */
	public static void getPushToken(Context context){
        LogUtil.showLargeLog("调用了getPushToken()方法");
        try {
	        if (RomUtils.checkIsHuaweiRom()) {
	        	LogUtil.showLargeLog("华为推送服务");
	        	HMSAgent.Push.getToken(new GetTokenHandler() {
					
					@Override
					public void onResult(int rtnCode, TokenResult result) {
						LogUtil.getInstance().printICLog(LogLevel.INFO, "get token: end" + rtnCode);
		        		HMSAgent.Push.enableReceiveNotifyMsg(true);
		        		LogUtil.showLargeLog("rtnCode = "+rtnCode);
		        		// registDevice runs for every rtnCode, failures included; it then returns
		        		// early by itself if no push token is cached.
		        		registDevice();
					}
				});
	        }
	        else if (RomUtils.checkIsMiuiRom()) {
	        	LogUtil.showLargeLog("小米推送服务");
	            // 小米的推送
                ApplicationInfo appInfo = context.getPackageManager().
                        getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	            String xiaoAPPId = appInfo.metaData.getString("IC_XIAO_MI_APP_ID");
	            String xiaoAPPKey = appInfo.metaData.getString("IC_XIAO_MI_APP_KEY");
	            if(!TextUtils.isEmpty(xiaoAPPId) && !TextUtils.isEmpty(xiaoAPPKey)){
	                xiaoAPPId = xiaoAPPId.replace("IC_XIAO_MI_APP_ID_", "");
	                xiaoAPPKey = xiaoAPPKey.replace("IC_XIAO_MI_APP_KEY_", "");
	                LogUtil.showLargeLog("xiaoAPPId : " + xiaoAPPId);
	                MiPushClient.registerPush(context,xiaoAPPId,xiaoAPPKey);
	            }
	        }
        }catch (Exception e){
            e.printStackTrace();
        }
	}
	
	/**
	 * 调用云平台注册接口 上传华为小米Token
	 */
	public static void registDevice(){
	        	// On Huawei and MIUI the upload needs a cached push token and has a callback,
	        	// while other ROMs send the same request with no token check and no callback.
	        	if(RomUtils.checkIsHuaweiRom() || RomUtils.checkIsMiuiRom()){
	        		LogUtil.showLargeLog("进入华为或小米注册 = "+CacheUtil.getInstance().getPushToken());
	        		if(TextUtils.isEmpty(CacheUtil.getInstance().getPushToken())){
	        			return ;
	        		}
	        		LogUtil.showLargeLog("进入华为注册接口");
	        		try {
			        String version = PackageUtils.getVersionName(ICContext.getInstance().getAndroidContext());
			        String packageName = ICContext.getInstance().getAndroidContext().getPackageName();
			        // The version name and package name come from the context held by ICContext,
			        // so ICContext must already hold an Android context.
			        DeviceRequest request = new DeviceRequest(version,packageName , "");
			        NetWork.getInstance().sendRequest(request, new NetWorkCallback() {

			            @Override
			            public void success(String responseInfo, Response response, Object... obj) {
			            	// On success the Android release is saved under "ic_system_version" in
			            	// app data stored with saveAppDataUnClear.
			            	CacheUtil.getInstance().saveAppDataUnClear("ic_system_version", Build.VERSION.RELEASE);
			            	LogUtil.showLargeLog("进入华为注册成功返回 = "+responseInfo);
			            }

			            @Override
			            public void fail(int code, String responseInfo, Object... obj) {

			            	LogUtil.showLargeLog("进入华为注册失败返回 = "+code);
			            }
			        });
	        		}catch (Exception e){
	        			e.printStackTrace();
	        		}
	        	}else{
	        		// Other ROMs send without a callback, so neither success nor failure is logged
	        		// or recorded.
	        		try {
			        String version = PackageUtils.getVersionName(ICContext.getInstance().getAndroidContext());
			        String packageName = ICContext.getInstance().getAndroidContext().getPackageName();
			        DeviceRequest request = new DeviceRequest(version,packageName , "");
			        NetWork.getInstance().sendRequest(request);
	        		}catch (Exception e){
	        			e.printStackTrace();
	        		}
	        	}
	}
	
    /**
     * Does nothing unless "ic_push_open" is exactly "1"; a null or any other value returns at
     * once.
     */
    public static void ungistDevice(Context context){
    	
    	String pushOpen = CacheUtil.getInstance().getAppData("ic_push_open");
    	if(!TextUtils.equals(pushOpen, "1")){
    		return ;
    	}
        if (RomUtils.checkIsHuaweiRom()) {
            //华为推送
        	HMSAgent.Push.enableReceiveNotifyMsg(false);
        	// Notify messages are turned off before the token stored in HuaweiPushReceiver.token
        	// is deleted; only the MIUI call below is wrapped in try, so Huawei exceptions reach
        	// the caller.
        	HMSAgent.Push.deleteToken(HuaweiPushReceiver.token);
        } 
        else if (RomUtils.checkIsMiuiRom()) {
            // 小米推送
        	try {
				MiPushClient.unregisterPush(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

    /**
     * The app's own notifications are always cleared; the extra Mi clear runs only on MIUI with
     * "ic_push_open" equal to "1", and other ROMs never read the flag.
     */
    public static void clearNotification(Context context){
    	
    	MessageNotificationManager.getInstance().clearNotification();
    	
    	
    	if (RomUtils.checkIsMiuiRom()) {
    		String pushOpen = CacheUtil.getInstance().getAppData("ic_push_open");
    		if(!TextUtils.equals(pushOpen, "1")){
    			return ;
    		}
            // 小米推送
    		MiPushClient.clearNotification(context);
        }
    }
    
    /**
     * Returns true only on MIUI when the intent carries a MiPushMessage under "key_message", which
     * is passed on to XiaoMiPushNotityDetailActivity; otherwise, or after a caught exception such
     * as a failed cast, it returns false.
     */
    public static boolean hasStartPushActivity(Intent intent,Context context){

    	try {
	    	if (RomUtils.checkIsMiuiRom()) {
	    		
		        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("key_message");
		        
		        if(null != message){
		        	
		        	Intent newIntent = new Intent(context, XiaoMiPushNotityDetailActivity.class);
		            newIntent.putExtra("key_message", message);
		        	context.startActivity(newIntent);
		        	return true;
		        }
	    	}
    	}catch (Exception e){
            e.printStackTrace();
        }
    	return false;
    }
    
    public static void dealPushMessage(Context context,String messageUrl){
        try {
            Intent intent =null;
            // A null or empty payload returns before any parsing or activity start.
            if(TextUtils.isEmpty(messageUrl)){
                return;
            } else {
                List<MenuItemNav> navBeans = InitConfig.getInstance().modelValue;
                // 模块配置为空时重新解析
                if (navBeans == null || navBeans.size() == 0) {
                    ParseXmlFile parseXmlFile = new ParseXmlFile();
                    parseXmlFile.parseXml(context);
                    navBeans = InitConfig.getInstance().modelValue;
                }

                // 判断模块是否开通
                boolean isOpenCircle = false;
                boolean isOpenChat = false;
                if (navBeans != null) {
                    // A flag becomes true if any entry has the matching id, so repeated entries
                    // are harmless.
                    for(MenuItemNav menuItemNav : navBeans){
                        if(TextUtils.equals(menuItemNav.id, "chat_icolleague2")){                            
                            isOpenChat = true;
                        }
                        
                        if(TextUtils.equals(menuItemNav.id, "workingcircle_icolleague2")){
                            isOpenCircle = true;
                        }
                    }
                }

                // A payload that is not valid JSON, or has no "action" or "data", throws here or
                // just below; the outer catch then ends the call with nothing started.
                JSONObject jsonObjectMessage = new JSONObject(messageUrl);
                String actionTemp = jsonObjectMessage.getString("action");
                // Server codes are remapped: "0" becomes 3, "1" becomes 0, "2" becomes 1 and "3"
                // becomes 2, and anything else stays -1; for example "3" maps to 2 and reaches the
                // third-party handler.
                int action = -1;
                if(TextUtils.equals(actionTemp, "0")){
                	action = 3;
                }else if(TextUtils.equals(actionTemp, "1")){
                	action = 0;
                }else if(TextUtils.equals(actionTemp, "2")){
                	action = 1;
                }else if(TextUtils.equals(actionTemp, "3")){
                	action = 2;
                }
                JSONObject jsonObject = jsonObjectMessage.getJSONObject("data");
                String urlString = "";
                if (jsonObject.has("url")) {
                    urlString = jsonObject.getString("url");
                }

                String chatId = "";
                if (jsonObject.has("chatId")) {
                    chatId = jsonObject.getString("chatId");
                }
                
                String msgId = "";
                if(jsonObject.has("msgId")) {
                	msgId = jsonObject.getString("msgId");
                }
                // Only action 2 (server code "3") builds an intent; every other code leaves intent
                // null, so nothing is started.
                switch (action){
                    case 2:
                        // The "data" object is passed down, and dealThirdPartMessage reads "type"
                        // and a second nested "data" from it.
                        intent = dealThirdPartMessage(context, jsonObject, isOpenCircle);
                        break;
                    default:
                        break;
                }
            }

            if(intent != null) {
                try {
                    // The "uncheckRepeat" extra is set on every launched intent, and a failed
                    // start is caught here so it does not reach the outer handler.
                    intent.putExtra("uncheckRepeat", true);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Expects data shaped like {"type": ..., "data": {...}}; a missing "type" becomes "" and
     * matches no case, and a missing inner "data" throws before the switch, so null is returned in
     * both cases.
     */
    private static Intent dealThirdPartMessage(Context context,JSONObject jsonObject,boolean isOpenCircle){
        Intent intent = null;
        if (jsonObject != null){
        	String type = "";
            try{
            	if(jsonObject.has("type")){
            		type = jsonObject.getString("type");
            	}
            	jsonObject = jsonObject.getJSONObject("data");
            	
            	switch (type){
		            case "EXCHANGE_EMAIL":
		                intent = new Intent();
		                try {
							// Spaces in uniqueId become "+", so "a b" is sent as "a+b"; if
							// uniqueId is missing the intent is still returned without that extra.
							intent.putExtra("uniqueId",jsonObject.getString("uniqueId").replaceAll(" ", "+"));
						} catch (Exception e) {
							e.printStackTrace();
						}
		                // The action is built from the package name, so package "com.x" gives
		                // "com.x.action.EXCHANGE_EMAIL_INIT_ACTION", which is resolved as an
		                // implicit intent.
		                intent.setAction(context.getPackageName()+ ".action.EXCHANGE_EMAIL_INIT_ACTION");
		                break;
                    // These types read messageId, title and content but leave intent null, so the
                    // caller starts nothing.
                    case "APP":
                    case "APP_MESSAGE":
                        String messageId = "";
                        if(jsonObject.has("messageId")){
                            messageId = jsonObject.getString("messageId");
                        }
                        String title = "";
                        if(jsonObject.has("title")){
                            title = jsonObject.getString("title");
                        }
                        String content = "";
                        if(jsonObject.has("content")){
                            content = jsonObject.getString("content");
                        }
                        break;
                    case "FRIENDS":
                        // An intent is built only when senderId is present and a contacts
                        // controller exists; the sender becomes the "userId" extra.
                        if (jsonObject.has("senderId")){
                            if(ICContext.getInstance().getMyContactsController() != null) {
                                intent = ICContext.getInstance().getMyContactsController().getFriendVerifyIntent(context);
                                intent.putExtra("userId",jsonObject.getString("senderId"));
                            }
                        }
                        break;
                    case "wc":
                    case "WC":
                        // Requires a WC controller. The "wc" chat room badge is cleared first,
                        // when a message controller exists.
                        if(ICContext.getInstance().getWCController() != null){
                        	if(ICContext.getInstance().getMessageController() != null){
                        		ICContext.getInstance().getMessageController().clearChatRoomBadgeNum("wc");
                        	}
                        	
                        	// When the workingcircle module is not configured, the WC main screen
                        	// is started here, before the caller starts the notice list returned
                        	// below.
                        	if(!isOpenCircle){
	                        	Intent wcMainIntent = new Intent();
	                        	wcMainIntent.setAction(context.getPackageName() + ".action.WC_MAIN_ACTION");
	                        	wcMainIntent.putExtra("uncheckRepeat", true);
	                        	context.startActivity(wcMainIntent);
                        	}
                        	intent = new Intent();
                            intent.setAction(context.getPackageName()+ ".action.WC_NOTICE_LIST_ACTION");
                        }
                    	break;
                    case "BIZ_NOTIFY":
                    	if(ICContext.getInstance().getIcBizMessageController() != null){
                            // The inner data is passed back as a JSON string, and the biz
                            // controller decides the target.
                            intent = ICContext.getInstance().getIcBizMessageController().getBizIntentByMessage(context, jsonObject.toString());
                    	}
                    	break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Null when the type matches no case, a needed controller is missing, or parsing failed.
        return intent;
    }
}

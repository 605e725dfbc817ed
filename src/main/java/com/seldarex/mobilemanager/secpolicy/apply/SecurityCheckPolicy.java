/*
 * Reads the stored "902" security policy, decodes its Base64 JSON settings into a string map and
 * enforces them on the device: a root check, screen-lock password rules, long-idle login handling
 * and the app blacklist flag. applySecpolicy is the entry point. Through applyPwdPolicy it fills
 * the static counters and app lists, which the event hooks enterErrorPwd, checkStartedApp and
 * checkInstallApp read later, so those hooks act on the last policy applied. saveSecpolicy turns a
 * server message into per-target policy records. Results that need action go out through
 * ISecpolicyState callbacks, either the one passed in or the static Secpolicy.state.
 */
package com.seldarex.mobilemanager.secpolicy.apply;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldarex.common.ClientShareXMLUtils;
import com.seldarex.common.bean.UserBaseInfo;
import com.seldarex.common.log.LogUtils;
import com.seldarex.common.util.Base64Utils;
import com.seldarex.common.util.GsonUtils;
import com.seldarex.mobilemanager.broadcast.PackageBroadcast;
import com.seldarex.mobilemanager.deviinfo.DeviceControlUtil;
import com.seldarex.mobilemanager.secpolicy.Secpolicy;
import com.seldarex.mobilemanager.secpolicy.SecpolicyFileControl;
import com.seldarex.mobilemanager.secpolicy.inter.ISecpolicyState;
import com.seldarex.mobilemanager.virus.VirusManageControlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;

public class SecurityCheckPolicy {

	/**
	 * Entries with itype "2" from the last applyPwdPolicy run. checkStartedApp matches launched
	 * packages against them. Before any policy is applied this list is empty.
	 */
	private static List<Map<String, String>> startedAppList = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/**
	 * Entries with itype "1" from the last applyPwdPolicy run. checkInstallApp matches installed
	 * packages against them.
	 */
	private static List<Map<String, String>> installAppList = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/**
	 * Number of failed unlock attempts allowed. 0 turns off the check in enterErrorPwd.
	 * applyPwdPolicy sets it and disablePwdCheckPolicy resets it.
	 */
	private static int pwdInErrMaxNum = 0;
	/**
	 * Action code sent as "operatetype" to the over-limit callback. Only the callback interprets
	 * it.
	 */
	private static int errMaxNumErase = 0;
	
	/**
	 * 下发安全策略
	 * @param context
	 * @param state
	 */
	public static void applySecpolicy(Context context,ISecpolicyState state) {
		LogUtils.writeLogStr("SecurityCheckPolicy", "applySecpolicy...");
		// A null file means no policy is assigned, so every control this class sets is lifted.
		File secpolicyfile = SecpolicyFileControl.getapplySecpolicy(context, "902");
		if(null == secpolicyfile){
			LogUtils.writeLogStr("SecurityCheckPolicy", "applySecpolicy secpolicyfile is null");
					removeSecpolicy(context);// 无相关下发数据，解除控制
		}else{
			String secpolicyinfo = "";
			long secpolicyupdateTime = 0;
			Map<String,String> secpolicyMap = new HashMap<String, String>();
			PropertiesConfiguration config;
			try {
				// The file holds UTF-8 JSON, Base64-encoded, under secpolicyinfo and a millisecond
				// timestamp under secpolicyupdatetime. A failure at any step logs and returns, so
				// the settings already in force stay as they are.
				config = new PropertiesConfiguration(secpolicyfile.getAbsoluteFile());
				String str_secpolicyinfo = config.getString("secpolicyinfo");
				secpolicyinfo = new String(Base64Utils.decode(str_secpolicyinfo), "UTF-8");
				String str_secpolicyupdateTime = config.getString("secpolicyupdatetime");
				secpolicyupdateTime = Long.parseLong(str_secpolicyupdateTime);
				LogUtils.writeLogStr("SecurityCheckPolicy", "applySecpolicy secpolicyinfo : "  + secpolicyinfo);
				secpolicyMap = GsonUtils.toMapStringString(secpolicyinfo);
			} catch (Exception e) {
				LogUtils.writeLogStr("SecurityCheckPolicy", "applySecpolicy Exception e : "  + e.getMessage());
				return;
			}

			// An istatus of "2" gets the same teardown as a missing file.
			if("2".equals(secpolicyMap.get("istatus"))){// 安全策略不可用
				removeSecpolicy(context);
				return;
			}
			{// check root
				if("1".equals(secpolicyMap.get("ichkroot"))){
					if(DeviceControlUtil.iRoot(context)>0){
						Map<String, String> m = new HashMap<String, String>();
						state.callback_902_rootDeviceChecked(context, m);
					}
				}
			}
			{// 密码策略
				// The validity is given in days and converted to ms, so 30 becomes 30 × 86,400,000
				// = 2,592,000,000. Because the value is parsed as a long, the product is a long.
				// If the key is blank the value stays 0, the age test below fails and the password
				// rules are dropped.
				long pwdmaxvalid = 0;
				if(StringUtils.isNotBlank(secpolicyMap.get("ipwdmaxvalid")))
					pwdmaxvalid = Long.parseLong(secpolicyMap.get("ipwdmaxvalid")) * 24 * 60 * 60 * 1000;
				// Password rules apply only while the policy is younger than its validity. For
				// example, a policy updated 10 days ago with ipwdmaxvalid 30 is applied. Once 30
				// days have passed, disablePwdCheckPolicy runs instead.
				if("1".equals(secpolicyMap.get("ichklockscrpwd")) 
						&& (System.currentTimeMillis() - secpolicyupdateTime < pwdmaxvalid) 
						)
					applyPwdPolicy(context,state, secpolicyMap);
				else
					disablePwdCheckPolicy();
			}
			{// 长期未登录处理
				if("1".equals(secpolicyMap.get("ichklongnotlogin")))
					checklongTimeNoLogin(context,state, secpolicyMap);
			}
			{// 应用安装限制(黑名单)
				// Only "1" sets the flag. Any other value, including a missing key, clears it.
				if("1".equals(secpolicyMap.get("iappblacklist"))) {
					PackageBroadcast.pending = true;
				}else {
					PackageBroadcast.pending = false;
				}
			}	
		}
		
	}
	
	/**
	 * A blank or missing key falls back to a default. A non-numeric value throws
	 * NumberFormatException out of the method, after the settings before it have already been
	 * pushed.
	 */
	public static void applyPwdPolicy(Context context,ISecpolicyState state,Map<String,String> secpolicyinfo) {
		String str_ineedletternum = secpolicyinfo.get("ineedletternum");
		int i_ineedletternum = 0;
		if(StringUtils.isNotBlank(str_ineedletternum))
			i_ineedletternum = Integer.parseInt(str_ineedletternum);
		// 必须包含字母个数
		if(i_ineedletternum>0){
			// Any positive count selects alphanumeric quality. The count itself is not passed on,
			// so 1 and 5 give the same setting.
			DeviceControlUtil.setPasswordQuality(DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC);
		}else{
			DeviceControlUtil.setPasswordQuality(DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
		}
		// 新密码与历史密码相同
		String str_inewoldpwdsame = secpolicyinfo.get("inewoldpwdsame");
		// Defaults to 1, which passes true. Any other number passes false.
		int i_inewoldpwdsame = 1;
		if(StringUtils.isNotBlank(str_inewoldpwdsame))
			i_inewoldpwdsame = Integer.parseInt(str_inewoldpwdsame);
        DeviceControlUtil.setOldAndNewPwdSame(i_inewoldpwdsame == 1 ? true: false);
        //	最小密码长度	
        String str_ipwdminlen = secpolicyinfo.get("ipwdminlen");
        int i_ipwdminlen = 0;
        if(StringUtils.isNotBlank(str_ipwdminlen))
        	i_ipwdminlen = Integer.parseInt(str_ipwdminlen);
        DeviceControlUtil.setPasswordMinLength(i_ipwdminlen);
        //	自动锁屏时间
        String str_iautolockscr = secpolicyinfo.get("iautolockscr");
        long i_iautolockscr = 0;
        if(StringUtils.isNotBlank(str_iautolockscr))
        	i_iautolockscr = Long.parseLong(str_iautolockscr);
        // Minutes are converted to ms, so 5 gives 300,000. A blank key gives 0.
        DeviceControlUtil.setMaximumTimeToLock(i_iautolockscr * 60 * 1000);
        //	密码允许错误的最大次数
       	String str_ipwdinerrmaxnum = secpolicyinfo.get("ipwdinerrmaxnum");
       	// The value is reset before parsing, so a blank key leaves 0 and the check is off, rather
       	// than the previous policy's limit staying in force.
       	pwdInErrMaxNum = 0;
        if(StringUtils.isNotBlank(str_ipwdinerrmaxnum))
        	pwdInErrMaxNum = Integer.parseInt(str_ipwdinerrmaxnum);
        //	密码错误处理方式
        String str_ierrmaxnumerase = secpolicyinfo.get("ierrmaxnumerase");
        errMaxNumErase = 0;
        if(StringUtils.isNotBlank(str_ierrmaxnumerase))
        	errMaxNumErase = Integer.parseInt(str_ierrmaxnumerase);
        
        // The static lists are replaced by this policy's entries; an itype other than 1 or 2 is ignored.
        installAppList.clear();
        startedAppList.clear();
        String apps = secpolicyinfo.get("mobilesafesecpolicyappinfos");// 应用增删黑名单列表
		// The app list is itself a JSON string nested inside the policy map.
		List<Map<String, String>> appList = GsonUtils.toListMap(apps);
		for(Map<String, String> app : appList){
			String type = app.get("itype");// 类型：1：安装2：监控启动
			if("1".equals(type)){
				installAppList.add(app);
			}else if("2".equals(type)){
				startedAppList.add(app);
			}
		}

	}

	/**
	 * Deletes this policy's existing .plc file under files/leagview, then handles each entry in
	 * the nested applyinfo JSON list. Each entry becomes a record with type "902", its target type
	 * and value, the policy id and the whole message re-encoded as JSON. An ioperatetype of "1"
	 * saves the record and any other value deletes it.
	 */
	public static void saveSecpolicy(String secpolicyid,Map<String, String> nwindonIni,Context context) {
		LogUtils.writeLogStr("SecurityCheckPolicy", "saveSecpolicy...");
		String secpolicyPath = context.getFilesDir().toString() + "/leagview/" ;// 安全策略文件存放路径

		File secPolicyFilePath = new File(secpolicyPath);
		SecpolicyFileControl.deleteUsersPolicyFile(secPolicyFilePath, secpolicyid + ".plc");// 先删除该策略已有的文件
		Gson gson = new Gson();  
        
		String json =gson.toJson(nwindonIni);
		List<Map<String,String>> ainfoList = gson.fromJson(nwindonIni.get("applyinfo"), new TypeToken<List<Map<String, String>>>(){}.getType());  
        for (Map<String, String> map : ainfoList) {
			Map<String, String> secpolicyapply = new HashMap<String, String>();
			secpolicyapply.put("secpolicyType", "902");
			secpolicyapply.put("applyType",map.get("iapplytype"));
			secpolicyapply.put("applyValue", map.get("applyvalue"));
			secpolicyapply.put("uidsecpolicyid", secpolicyid);
			secpolicyapply.put("secpolicyinfo", json);
			
			// 判断操作类型：1：保存安全策略，否则删除
			if("1".equals(map.get("ioperatetype"))){
				SecpolicyFileControl.saveSecpolicytoFile(secpolicyapply, context);
			}else{
				SecpolicyFileControl.deleteSecpolicytoFile(secpolicyapply, context);
			}
		}
	}
	
	/**
	 * 长期未登录控制处理
	 * @param context
	 */
	public static void checklongTimeNoLogin(Context context,ISecpolicyState state,Map<String,String> secpolicyinfo){
		// Each of the three settings defaults to 0 when blank. The two times are counted in days.
		int inotlogintimeout = 0;// 未登录禁用时间(天)
		if(StringUtils.isNotBlank(secpolicyinfo.get("inotlogintimeout")))
			inotlogintimeout = Integer.parseInt(secpolicyinfo.get("inotlogintimeout"));
		int inotloginalarm = 0;// 未登录告警时间(天)
		if(StringUtils.isNotBlank(secpolicyinfo.get("inotloginalarm")))
			inotloginalarm = Integer.parseInt(secpolicyinfo.get("inotloginalarm"));
		int inotloginerase = 0;// 未登录超时处理方式
		if(StringUtils.isNotBlank(secpolicyinfo.get("inotloginerase")))
			inotloginerase = Integer.parseInt(secpolicyinfo.get("inotloginerase"));
		
		Map<String, UserBaseInfo> userLoginInfo =   ClientShareXMLUtils.getLoginUsers(context);// 获取登录用户
		Iterator<String> i_user_info = userLoginInfo.keySet().iterator();
		while(i_user_info.hasNext()){
			String strusername = i_user_info.next();
			UserBaseInfo userinfo = userLoginInfo.get(strusername);
			long lastlogintime = userinfo.getLastlogintime();
			Map<String, String> m = new HashMap<String, String>();
			m.put("strusername", strusername);
			// The 24L keeps the product a long. For a user who last logged in 40 days ago with
			// timeout 30: if inotloginerase is 1 the erase callback fires; otherwise, with an
			// alarm of 7 days, loginAlarm runs. Users whose lastlogintime is 0 or less are
			// skipped. An alarm of 0 days flags every user who has a login time in the past.
			if(lastlogintime > 0 && (System.currentTimeMillis() - lastlogintime) > inotlogintimeout * 24L * 60 * 60*1000 && 1 == inotloginerase){// 超过未登录禁用时间，擦除用户
				state.callback_902_longTimeNoLogin(context, m);
			}else if(lastlogintime > 0 && (System.currentTimeMillis() - lastlogintime) > inotloginalarm * 24L * 60 * 60*1000) {// 超过告警时间
			loginAlarm(context, strusername);
			}
		}
	}
	/**
	 * 告警
	 * @param strusername
	 */
	public static void loginAlarm(Context context,String strusername){
		// Only writes a log line. No callback is made.
		LogUtils.writeLogStr("SecurityCheckPolicy", strusername + "长期未登录，进行告警！！");
		
	}
	
	/**
	 * 去密码安全控制
	 */
	public static void disablePwdCheckPolicy(){
		// Resets every device setting applyPwdPolicy touches to unrestricted and zeroes both
		// counters. The app lists are left as they are.
		DeviceControlUtil.setPasswordQuality(DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);//不限制密码复杂度
		DeviceControlUtil.setOldAndNewPwdSame(true);//新密码与历史密码相同
		DeviceControlUtil.setPasswordMinLength(0);//最小密码长度
		DeviceControlUtil.setPasswordTimeout(0);//密码有效期
		DeviceControlUtil.setMaximumTimeToLock(0);//自动锁屏时间
		pwdInErrMaxNum = 0;
        errMaxNumErase = 0;
	}
	
	/**
	 * Lifts the password rules and clears the blacklist flag. The startedAppList and
	 * installAppList keep their entries.
	 */
	public static void removeSecpolicy(Context context){
		LogUtils.writeLogStr("SecurityCheckPolicy", "removeSecpolicy...");
		disablePwdCheckPolicy();
		PackageBroadcast.pending = false;
		
	}
	
	/**
	 * 输入密码错误次数处理
	 * @param context
	 */
	public static void enterErrorPwd(Context context){
		// 密码错误处理方式
		ISecpolicyState state = Secpolicy.state;
		// With no callback registered, failed attempts are ignored.
		if(null == state)
			return;
		int failedTimes = DeviceControlUtil.getCurrentFailedTimes();
		// The test is strictly greater than, so a limit of 5 fires on the 6th failure and on each
		// one after it.
		if(pwdInErrMaxNum>0 && failedTimes > pwdInErrMaxNum){
			
			Map<String, String> m = new HashMap<String, String>();
			m.put("operatetype", errMaxNumErase+"");
			state.callback_902_overLimitErrorTimes(context, m);
			
		}
	}
	/**
	 * 启动检测
	 * @param packageName
	 */
	public static void checkStartedApp(Context context,String packageName) {
		// There is no break, so a package listed twice triggers two scans.
		for (Map<String, String> app : startedAppList) {
			if(packageName.equals(app.get("strapppackage"))){
				VirusManageControlUtil.scanInstalledSoftware();
			}
		}
		
	}
	/**
	 * 安装检测
	 * @param packageName
	 */
	public static void checkInstallApp(Context context,String packageName) {
		ISecpolicyState state =  Secpolicy.state;
		if(null == state)
			return;
		// Stops at the first match, so each install produces at most one callback.
		for (Map<String, String> app : installAppList) {
			if(packageName.equals(app.get("strapppackage"))){
				Map<String,String> secpolicyinfo = new HashMap<String, String>();
				secpolicyinfo.put("packname", packageName);
				state.callback_902_installBlackApp(context, secpolicyinfo);
				break;
			}
		}
		
	}
	
	
	
}

/*
 * Keeps the app's persisted settings behind static helpers. Most methods open a named
 * SharedPreferences file ("loginInfo", "contacts_info", "system_config", "sp_models", or a name
 * from ConstantData), then either commit one key or read it back with a fixed default for when it
 * was never written. Methods without a Context parameter use the static context copied from
 * ExitApplication when the class loads, so that context must already exist by then. A separate
 * path stores the service name and segment number in a Properties file picked by
 * setServiceNameBySeg_no. The class also builds a request JSON and a SHA-1 sign-on value, calls
 * getters and setters by reflection, reformats timestamps and sends a push broadcast.
 */
package com.renrirex.commerceonline.com;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.utils.PreferencesUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Utils {
	/**
	 * Key shared by both setPackageVersion/getPackageVersion pairs and by savePackageVersion, all
	 * in the "contacts_info" file, so any writer is seen by any reader.
	 */
	public static final String PACKAGEVERSION = "packageVersion";
	
	/**
	 * Key under which saveSeg_no and both getSeg_no overloads keep the segment number in
	 * "loginInfo".
	 */
	public static final String SEGNO = "segNo";
	/**
	 * Copied once from ExitApplication.context during class initialization. If that field is still
	 * null at that moment, every method here that uses this field instead of a Context argument
	 * fails with a NullPointerException.
	 */
	public static Context context;
	/**
	 * YWSP names a preferences file, while YDSPDETAIL is the key inside that file used by
	 * saveYDSPDetail and getYDSPDetail.
	 */
	public static final String YWSP = "ywsp";
	public static final String YDSPDETAIL = "ydspDetail";
	static {
		// Runs when Utils is first touched. A later change to ExitApplication.context is not seen
		// here, although getLoginToken and a few others read ExitApplication.context directly at
		// call time.
		context = ExitApplication.context;
		
	}
	
	
	// 手机是否绑定
	private static final String PHONE_BIND = "phone_bind";
	/**
	 * Inserted into the "serviceName" attribute of the JSON built by getSeg_noJSON. This is a
	 * compile-time value and is unrelated to the per-user service name stored under
	 * SP_SERVICENAME.
	 */
	public static final String SERVICENAME = ConstantData.COMMERCEOL_SERVICENAME;

	/**
	 * Preference key used by saveServiceName and getServiceName. It differs from the "serviceName"
	 * key that writePropertiesFile puts in the Properties file, so the two stores are independent.
	 */
	public static final String SP_SERVICENAME = "servicename";
	// 是否第一次打开主页面
	private static final String MAIN_GUIDE_FLAG = "main_guide_flag";
	// 绑定手机限制次数
	private static final String BIND_LIMIT = "bind_limit";
	// 记录虚拟货币接口中的userid
	private static final String UMC_LOGIN_NO = "umc_login_no";
	//当前登录用户的企业名称
	private static final String COMPANYNAME = "companyName";
	//当前登录用户的企业代码
	private static final String COMPANYCODE = "companyCode";
	//当前登录用户的用户名
	private static final String USERNAME = "name";
	//当前版本
	private static final String CURRENT_VERSION = "current_version";
	//VIP用户电子回执权益
	private static final String VIP_RIGHT = "vip_right";
	//签到提示
	private static final String SIGNIN_HINT = "signin_hint";
	//当前用户是否需要签到体系
	private static final String  ISNEEDSIGN = "isNeedSign";
	//供应链相关第一次进入的引导页显示标志
	private static final String SUPPLYCHAIN_CHANGECUSTOMER = "supplychain_changeCustomer";
	/**
	 * Second first-visit guide flag. Like SUPPLYCHAIN_CHANGECUSTOMER, it reads true until it is
	 * saved as false.
	 */
	private static final String SUPPLYCHAIN_INVENTORY = "supplychain_inventory";
	//是否领导
	private static final String ISLEADER = "isLeader";
	//是否海外员工
	private static final String ISOVERSEASEMPLOYEES = "isOverseasEmployees";
	

	

	
	
	/**
	 * File path used by getAccountProperties to read and by writePropertiesFile to overwrite, so
	 * both always work on the same file.
	 */
	public static final String fileName = ConstantData.FILENAME;
	/**
	 * Loads "/project.properties" from the classpath through the class loader rather than from the
	 * file system. On an IOException the trace is printed and whatever was loaded so far is
	 * returned.
	 */
	public static Properties getNetConfigProperties(){
		Properties props = new Properties();
		InputStream is = Utils.class
				.getResourceAsStream("/project.properties");
		try {
			props.load(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return props;
	}
	/**
	 * Reads the account Properties file written by writePropertiesFile. If the file does not exist
	 * yet, FileNotFoundException is caught as an IOException and an empty Properties comes back,
	 * so callers must tolerate missing "serviceName" and "seg_no".
	 */
	public static Properties getAccountProperties(){
		Properties props = new Properties();
		InputStream is;
		// The stream is closed only on success. When load fails, the stream is left to be
		// collected.
		try {
			is = new FileInputStream(fileName);
			props.load(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return props;
	}
	/**
	 * Replaces the whole file with exactly two keys, "serviceName" and "seg_no". Earlier contents
	 * are lost because a fresh Properties is written over them. A null argument makes setProperty
	 * throw NullPointerException before anything is saved.
	 */
	public static void writePropertiesFile(String serviceName,String seg_no){
		Properties props = new Properties();
		OutputStream os;
		try {
			// Opening the FileOutputStream truncates the file at once, so a failure after this
			// line can leave it empty.
			os = new FileOutputStream(fileName);
			props.setProperty("serviceName", serviceName);
			props.setProperty("seg_no", seg_no);
			// 以适合使用 load 方法加载到 Properties 表中的格式，
			// 将此 Properties 表中的属性列表（键和元素对）写入输出流
			props.save(os, "author: author@mail.example");
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Maps a segment number to a service name and persists the pair. For example, "00105" looks up
	 * "CommerceOL_XiBu", which is then written with "00105" by writePropertiesFile. Several codes
	 * share the same service name.
	 */
	public static void setServiceNameBySeg_no(String seg_no){
		Map<String,String> serviceMap = new HashMap<String,String>();
		serviceMap.put("00104", "CommerceOL");
		serviceMap.put("00142", "CommerceOL");
		serviceMap.put("00107", "CommerceOL_NanFang");
		serviceMap.put("00102", "CommerceOL_BaoSh");
		serviceMap.put("00146", "CommerceOL_DongBei");
		serviceMap.put("00100", "CommerceOL_GangMao");
		serviceMap.put("00103", "CommerceOL_GuoMao");
		serviceMap.put("00106", "CommerceOL_HuaZhong");
		serviceMap.put("00107", "CommerceOL_NanFang");
		serviceMap.put("00101", "CommerceOL_ShangMao");
		serviceMap.put("00110", "CommerceOL_SHBuXiu");
		serviceMap.put("00105", "CommerceOL_XiBu");
		serviceMap.put("00129", "CommerceOL");
		serviceMap.put("00145", "CommerceOL");
		serviceMap.put("00114", "CommerceOL_XiBu");
		// HashMap.get accepts null, so a null seg_no simply yields null here. It is then caught by
		// the check below together with any unlisted code.
		String serviceName = serviceMap.get(seg_no);
		// Unknown or null segment numbers return without touching the file, so the previously
		// written pair stays in effect.
		if (serviceName == null || seg_no == null) {
			return;
		}
		Log.v("context", serviceName);
		writePropertiesFile(serviceName,seg_no);
		
	}
	/**
	 * Stored in "loginInfo" under SEGNO through the static context. Either getSeg_no overload
	 * reads it back.
	 */
	public static void saveSeg_no(String seg_no){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		pref.edit().putString(SEGNO,seg_no).commit();
	}
	
	/**
	 * Builds the request body for the queryUserJkAddress method by plain string concatenation. uid
	 * is placed inside quotes unescaped, so a null uid produces the text null and a quote in uid
	 * breaks the JSON. The seg_no argument does not appear in the output.
	 */
	public static String getSeg_noJSON(String seg_no,String uid){
		String serviceJson = "{\"attr\":{\"projectName\":\"spesmobile\",\"serviceName\":\"" + SERVICENAME + "\",\"methodName\":\"queryUserJkAddress\",\"appcode\":\"com.baosteel.androidcommerceonline\"},\"data\":{\"strJson\":{\"user_id\":\""+uid+"\"}}}";
		Log.v("serviceJson", serviceJson);
		return serviceJson;
	}
	
	/**
	 * Null is stored as "", so getUserId returns "" both when nothing was saved and when null was
	 * saved. This value also feeds sign-in records, the single sign-on hash and the per-user WHXYL
	 * key.
	 */
	public static void saveUserId(Context context,String uId){
		uId = uId == null?"":uId;
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		pref.edit().putString("username", uId).commit();
	}
	
	
	
	
	/**
	 * Same null-to-"" rule as saveUserId. getUserPwd reads it back from "loginInfo" under "pwd".
	 */
	public static void saveUserPwd(Context context,String uPwd){
		uPwd =  uPwd == null?"":uPwd;
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		pref.edit().putString("pwd", uPwd).commit();
	}
	
	/**
	 * Null becomes "", and getServiceName returns that value from the same "loginInfo" key.
	 */
	public static void saveServiceName(Context context,String serviceName){
		serviceName = serviceName == null?"":serviceName;
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		pref.edit().putString(SP_SERVICENAME, serviceName).commit();
	}
	
	/**
	 * Reads key "name", which saveUserName writes. The name stored through setUsername lives in a
	 * separate PreferencesUtil entry and is not returned here.
	 */
	public static String getUserName(Context context){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getString(USERNAME, "未定义");
	}
	/**
	 * Reads the "HuyName" entry written by setUsername, which is separate from the "loginInfo"
	 * user name.
	 */
	public static String getMyName(Context context){
		
		return PreferencesUtil.getStringPreferences(context, "HuyName");
	}
	/**
	 * Null becomes "". This is the Context-taking counterpart of savePackageVersion and shares its
	 * file and key.
	 */
	public static   void  setPackageVersion(Context context,String key){
		key = key == null?"":key;
		SharedPreferences pref = context.getSharedPreferences("contacts_info",Context.MODE_PRIVATE);
		pref.edit().putString(PACKAGEVERSION, key).commit();
	}
	
	public static  String getPackageVersion(Context context){
		SharedPreferences sp = context.getSharedPreferences("contacts_info",Context.MODE_PRIVATE);
		return sp.getString(PACKAGEVERSION, "");
		
		
	}
	/**
	 * Records whether the contacts download finished, using the static context. The getter below
	 * defaults to false, so a download counts as incomplete until this is called with true.
	 */
	public static   void  setContactsDownLoadCompleteFlag(boolean flag){
		SharedPreferences pref = context.getSharedPreferences("contacts_info",Context.MODE_PRIVATE);
		pref.edit().putBoolean("is_download_complete", flag).commit();
	}
	
	public static  boolean getContactsDownLoadCompleteFlag(){
		SharedPreferences pref = context.getSharedPreferences("contacts_info",Context.MODE_PRIVATE);
		return pref.getBoolean("is_download_complete", false);
	}

	/**
	 * Both the file name and the key come from ConstantData. getPerformancePosition returns ""
	 * until a value is saved.
	 */
	public static void setPerformancePosition(String key){
		SharedPreferences pref = context.getSharedPreferences(ConstantData.JX_POSITION_INFO,Context.MODE_PRIVATE);
		pref.edit().putString(ConstantData.JX_POSITION, key).commit();
	}
	
	public static String getPerformancePosition(){
		SharedPreferences pref = context.getSharedPreferences(ConstantData.JX_POSITION_INFO,Context.MODE_PRIVATE);
		return pref.getString(ConstantData.JX_POSITION, "");
	}
	
	/**
	 * Same file and key as setPackageVersion, but a null argument is stored as is instead of as
	 * "".
	 */
	public static    void savePackageVersion(String packageVersion){
		SharedPreferences pre = context.getSharedPreferences("contacts_info",Context.MODE_PRIVATE);
		pre.edit().putString(PACKAGEVERSION, packageVersion).commit();
	}
	public static String getPackageVersion(){
		SharedPreferences pre = context.getSharedPreferences("contacts_info",Context.MODE_PRIVATE);
		return pre.getString(PACKAGEVERSION, "");
	}
	
	/**
	 * Keeps a JSON string as is in the YWSP file. getYDSPDetail returns "" when nothing was saved.
	 */
	public static void saveYDSPDetail(String detailJson){
		SharedPreferences pref = context.getSharedPreferences(YWSP,Context.MODE_PRIVATE);
		pref.edit().putString(YDSPDETAIL, detailJson).commit();
	}
	
	public static String getYDSPDetail(){
		SharedPreferences pref = context.getSharedPreferences(YWSP, Context.MODE_PRIVATE);
		return pref.getString(YDSPDETAIL, "");
	}
	
	/**
	 * The leader and overseas-employee flags are stored as strings, not booleans. Their getters
	 * return "" when unset, so callers must compare strings.
	 */
	public static  void saveIsLeader(String isLeader){
		SharedPreferences sp = context.getSharedPreferences("contacts_info",Context.MODE_PRIVATE);
		sp.edit().putString(ISLEADER, isLeader).commit();
	}
	public static void saveIsOverseasEmployees(String isOverseasEmployees){
		SharedPreferences sp = context.getSharedPreferences("contacts_info",Context.MODE_PRIVATE);
		sp.edit().putString(ISOVERSEASEMPLOYEES, isOverseasEmployees).commit();
	}
	public static String getIsLeader(){
		SharedPreferences sp = context.getSharedPreferences("contacts_info",Context.MODE_PRIVATE);
		return sp.getString(ISLEADER, "");
	}
	
	public static String getIsOverseasEmployees(){
		SharedPreferences sp = context.getSharedPreferences("contacts_info",Context.MODE_PRIVATE);
		return sp.getString(ISOVERSEASEMPLOYEES, "");
	}

	/**
	 * Asks PackageManager for this app's own PackageInfo. If the lookup throws
	 * NameNotFoundException, the trace is printed and "" is returned.
	 */
	public static String getPackageName() {
		PackageInfo pkgInfo;
		String pkgName = "";
		try {
			pkgInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			pkgName = pkgInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			
			e.printStackTrace();
		}
		return pkgName;
	}
	
	/**
	 * Null becomes "". getWelbeFenToken reads "mx_token" through the static context and returns ""
	 * when unset.
	 */
	public static void saveWelbeFenToken(Context context, String token) {
		token = token == null?"":token;
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		pref.edit().putString("mx_token", token).commit();
	}
	
	public static String getWelbeFenToken(){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getString("mx_token", "");
	}

	/**
	 * 
	 * 调用bos对象get方法.
	 * 
	 * @param src
	 *            对象.
	 * @param  propertiesName 属性名称.
	 * @return result 结果.
	 */
	public static Object invokeGetterMethod(Object src, String propertiesName) {
		// The result has three states. It is null when the getter is missing, not accessible or
		// throws. It is "" when the getter ran but returned null. Otherwise it is the getter's
		// value, which is also printed to standard output. A null src throws NullPointerException
		// at getClass.
		Object result = null;
		Class<?> clazz = src.getClass();
		Class<?> superClass = clazz.getSuperclass();
		try {
			// Class.getMethod finds only public methods, including inherited ones, and here looks
			// up a getter with no parameters. The getter name comes from GetterUtil.toGetter.
			Method method = clazz.getMethod(GetterUtil
					.toGetter(propertiesName));
			// getMethod throws rather than returning null, so this check always passes once the
			// lookup succeeds.
			if (method != null) {
				result = method.invoke(src);
				if (result != null) {
					System.out.println(result.toString());
				} else {
					result = "";
				}

			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * 调用bos对象的set方法.
	 * 
	 * @param src
	 *            对象.
	 * @param propertiesName
	 *            属性名称.
	 * @param arg
	 *            参数.
	 * @param paramTypes
	 *            参数类型.
	 */
	public static void invokeSetterMethod(Object src, String propertiesName,
			Object arg, Class<?>[] paramTypes) {
		// The setter is found by its exact name, from GetterUtil.toSetter, and its exact parameter
		// types. paramTypes must match the declared types, so a primitive parameter needs
		// int.class rather than Integer.class. Every failure is printed and swallowed, so callers
		// cannot tell whether the value was set.
		Class<?> clazz = src.getClass();
		Class<?> superClass = clazz.getSuperclass();
		try {
			Method method = clazz.getMethod(GetterUtil
					.toSetter(propertiesName),paramTypes);
			if (method != null) {
				// Passes arg as the single argument. A setter that takes more than one parameter
				// would fail here with IllegalArgumentException, which is caught above.
				method.invoke(src, arg);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses the input with the Date(String) constructor and re-renders it as 14 digits: year,
	 * month, day, hour, minute and second in the device's default time zone. Only the empty string
	 * is guarded and returns "". A null input passes the guard and reaches the Date constructor.
	 */
	public static String changeTime(String timeString){
		String val="";
		if(!"".equals(timeString)){
			Date d = new Date(timeString);
			// The Calendar round trip yields the same instant as d, so format receives an
			// unchanged time.
			Calendar c = new GregorianCalendar();
			c.setTime(d);
		    SimpleDateFormat dformat = new SimpleDateFormat("yyyyMMddHHmmss");
		    val = dformat.format(c.getTime());
		}
		return val;
	}

	/**
	 * Like getChannelInfo below, this reads a "loginInfo" key that has no writer in this class and
	 * returns "" until one is stored.
	 */
	public static String getUserDept(){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getString("dept", "");
	}
	public static String getUserMobile(Context context){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getString("mobile", "");
	}
	public static String getChannelInfo(){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getString("channelInfo", "");
	}
	
	/**
	 * Note the getter's default of true: until this is saved, MX data counts as initialized.
	 */
	public static void saveIsMXDataInit(Context context, boolean isMXDataInit){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		pref.edit().putBoolean("IsMXDataInit", isMXDataInit).commit(); 
	}
	
	public static boolean getIsMXDataInit(Context context){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getBoolean("IsMXDataInit", true);
	}
	
	/**
	 * Appends loginId unencoded to a fixed query string, so characters such as & or space in the
	 * id change the query.
	 */
	public static String getQRCodeUrl(String loginId){
		return "http://m.shop.example/?app=site&c=cn&appID=GTX&appID_=GTX_ios&uid="+loginId;
	}
	
	/**
	 * Defaults to false, so the marker stays hidden until saveIsShowMarker(true) is called.
	 */
	public static boolean getIsShowMarker(Context context){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getBoolean("IsShowMarker", false);
	}
	
	public static void saveIsShowMarker(Context context, boolean isShow){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		pref.edit().putBoolean("IsShowMarker", isShow).commit();
	}
	
	/**
	 * This overload uses the static context, while the next one uses the caller's context. Both
	 * read the same "loginInfo" file and key.
	 */
	public static String getSeg_no(){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getString(SEGNO, "");
	}
	public static String getSeg_no(Context context){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getString(SEGNO, "");
	}
	
	/**
	 * Returns "" when no user has been saved. It reads key "username", which saveUserId writes.
	 */
	public static String getUserId(Context context){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getString("username", "");
	}
	
	
	
	
	
	
	public static String getUserPwd(Context context){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getString("pwd", "");
	}
	/**
	 * Uses the static context. The value comes from saveServiceName, not from the Properties file.
	 */
	public static String getServiceName(){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getString(SP_SERVICENAME, "");
	}
	
	/**
	 * Like the other "loginInfo" readers, it returns "" when no value has been stored.
	 */
	public static String getIsValidation(Context context){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getString("isValidation", "");
	}
	
	/**
	 * Overwrites the bind flag. getIsPhoneBound ignores it whenever ConstantData.IS_TEST is true.
	 */
	public static void savePhoneBindInfo(Context context, boolean isBind){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		pref.edit().putBoolean(PHONE_BIND, isBind).commit();
	}
	/**
	 * The hand password is kept through PreferencesUtil under "HuyPwd", apart from the "loginInfo"
	 * gesture password handled by saveGesturePwd.
	 */
	public static void saveHandPwd(Context c,String handPWD){
		PreferencesUtil.setPreferences(c, "HuyPwd", handPWD);
	}
	public static String getHandPwd(Context c){
		
		return PreferencesUtil.getStringPreferences(c, "HuyPwd");
	}
	/**
	 * Clearing writes "" instead of removing the entry, so getHandPwd afterwards returns "".
	 */
	public static void clearHandPwd(Context c){
		PreferencesUtil.setPreferences(c, "HuyPwd", "");
	}
	
	/**
	 * In the test build this always reports true. Otherwise an unsaved flag also reads as true, so
	 * only an explicit savePhoneBindInfo(false) makes the phone count as unbound.
	 */
	public static boolean getIsPhoneBound(Context context){
		if (ConstantData.IS_TEST) {
			return true;
		} else {
			SharedPreferences pref = context.getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
			return pref.getBoolean(PHONE_BIND, true);
		}
	}
	
	public static void saveBindLimit(Context context, boolean isOver){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		pref.edit().putBoolean(BIND_LIMIT, isOver).commit();
	}
	/**
	 * Defaults to true, so the limit counts as reached until saveBindLimit(false) is called.
	 */
	public static boolean getIsBindLimit(Context context){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getBoolean(BIND_LIMIT, true);
	}
	
	/**
	 * Stored in "system_config" rather than "loginInfo", so it sits in a different file from the
	 * login data.
	 */
	public static void saveCurrentVersion(Context context, String currentVersion){
		SharedPreferences pref = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		pref.edit().putString(CURRENT_VERSION, currentVersion).commit();
	}
	
	public static String  getCurrentVersion(Context context){
		SharedPreferences pref = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		return pref.getString(CURRENT_VERSION, "");
	}
	
	/**
	 * 保存VIP用户的享有电子回执的权益
	 * @param context
	 * @param vipElectricRight
	 */
	public static void saveVipElectrickRight(Context context, boolean vipElectricRight){
		// getVipElectrickRight returns false until this has been called with true.
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		pref.edit().putBoolean(VIP_RIGHT, vipElectricRight).commit();
	}
	
	public static boolean getVipElectrickRight(Context context){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getBoolean(VIP_RIGHT, false);
	}
	
	/**
	 * 保存当前签到信息
	 * @param context
	 */
	public static void  saveSignDate( Context context){
		// The record has the form "yyyy-MM-dd_" followed by the user id. The day comes from the
		// device's local date. The id is read through ExitApplication.context, while the record is
		// written through the context passed in.
		Date dt=new Date(); 
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
		// isSignIn later splits on "_", so the date part must stay first and the date pattern must
		// not contain "_".
		String signInHint = df.format(dt)+"_"+getUserId(ExitApplication.context);
		SharedPreferences pref = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		pref.edit().putString(SIGNIN_HINT, signInHint).commit();
	}
	
	/**
	 * 判断当前用户今天是否已签到
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isSignIn(Context context){
		// A sign-in counts only if both the stored date equals today's local date and the stored
		// user equals the current user id. A record from yesterday or from another account returns
		// false, and a missing record returns false at once.
		SharedPreferences pref = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		String signInHint = pref.getString(SIGNIN_HINT, "");
		if (signInHint.equals("")) {
			return false;
		}else {
			Date dt=new Date(); 
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
			String nowDate = df.format(dt);
			// split("_") is computed twice, taking piece 0 as the date and piece 1 as the user.
			String dateHint = signInHint.split("_")[0]; //签到时间
			String userHint = signInHint.split("_")[1];	//签到用户
			if (nowDate.equals(dateHint)&& userHint.equals(getUserId(ExitApplication.context))) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * 保存用户是否需要进行签到体系
	 */
	public static void saveIsNeedSign(String isNeedSign){
		// Stored as a string flag. getIsNeedSign returns "0" when nothing has been saved.
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		pref.edit().putString(ISNEEDSIGN, isNeedSign).commit();
	}
	public static String getIsNeedSign(){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getString(ISNEEDSIGN, "0");
	}
	
	/**
	 * Both guide getters default to true, so each guide shows until its save method records false.
	 */
	public static boolean isShowSupplyChainGuide_changeCustomer(){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getBoolean(SUPPLYCHAIN_CHANGECUSTOMER, true);
	}
	public static boolean isShowSupplyChainGuide_inventory(){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getBoolean(SUPPLYCHAIN_INVENTORY, true);
	}
	public static void saveSupplyChainGuide_changeCustomer(boolean flag){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		pref.edit().putBoolean(SUPPLYCHAIN_CHANGECUSTOMER, flag).commit();
	}
	public static void saveSupplyChainGuide_inventory(boolean flag){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		pref.edit().putBoolean(SUPPLYCHAIN_INVENTORY, flag).commit();
	}
	
	//保存当前在什么环境：测试环境或者生产环境
	private static final String IS_TEST = "enviroment_token";
	
	/**
	 * Written through the static context. getEnivromentToken falls back to ConstantData.IS_TEST
	 * when the flag has never been saved.
	 */
	public static void saveEnviromentToken(boolean istest){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		pref.edit().putBoolean(IS_TEST, istest).commit();
	}
	public static boolean getEnivromentToken(Context context){
		SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		return pref.getBoolean(IS_TEST, ConstantData.IS_TEST);
	}
	
	/**
	 * 生成单点登录的密码参数值
	 * @return
	 */
	public static  String getSinglePwd(){
		// Signs the current user id by joining it with a fixed key string using ":" and returning
		// the SHA-1 hex of the result. It inherits getSha1's outcomes: a 40-character lowercase
		// string on success, or "" if hashing fails.
		String pwd ="";
		String userId = getUserId(ExitApplication.context);
		//采用“（用户名:密钥）”作为数据签名的方式，之后使用sha1进行加密：
		String preString = userId+":SINGLE_SIGN_ON_KEY_PLACEHOLDER";
		pwd = getSha1(preString);
		return pwd;
	}
	
	/**
	 * 生成sha1签名
	 * @param str
	 * @return
	 */
	  public static String getSha1(String str) {
		   // The output is the lowercase hex of the 20-byte SHA-1 digest of the UTF-8 bytes, so it
		   // is 40 characters long. Null or empty input returns null, and any exception returns
		   // "", so callers see three distinct outcomes.
		   if (str == null || str.length() == 0) {
			    return null;
		   }
		   char hexDigits[] = { 
			   '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b','c', 'd', 'e', 'f'
			   };
		   try {  
		    MessageDigest mdTemp = MessageDigest.getInstance("SHA1");
		    mdTemp.update(str.getBytes("UTF-8"));

		    byte[] md = mdTemp.digest();
		    int j = md.length; 
		    // Each digest byte turns into two hex characters, so the buffer is twice the digest
		    // length.
		    char buf[] = new char[j * 2];
		    int k = 0;
		   for (int i = 0; i < j; i++) {
		    byte byte0 = md[i]; 
		    // The byte is sign-extended to an int before the shift, and the mask keeps only the
		    // high nibble. For example, byte 0xAB, which is -85, becomes 0xFFFFFFAB, shifts to
		    // 0x0FFFFFFA and masks to 0xA, giving 'a'. The low nibble 0xB then gives 'b'.
		    buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
		    buf[k++] = hexDigits[byte0 & 0xf];
		   }
		    return new String(buf);
		  } catch (Exception e) {
			   e.printStackTrace();
			  }
		    return ""; 
		  }
	  /**
	   * 保存手势密码
	   * @param context
	   * @param pwd
	   */
	  private static final String GESTURE_PWD = "gesture_pwd";
	  /**
	   * The gesture password goes to "loginInfo" under "gesture_pwd", not through the
	   * PreferencesUtil "HuyPwd" entry.
	   */
	  public static void saveGesturePwd(Context context, String pwd){
		  SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		  pref.edit().putString(GESTURE_PWD, pwd).commit();
	  }
	  public static String getGesturePwd(Context context){
		  SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		  return pref.getString(GESTURE_PWD, "");
	  }
	  
	  /**
		 * XHZY链接
		 * 
		 * @param xhzyUrl
		 */
	  private static final String MODEL_XHZY = "model_xhzy";
		/**
		 * Every module-link method from here down uses the "sp_models" file named by SP_MODELS.
		 * That constant is declared further below, but as a compile-time String constant it can be
		 * referenced before its declaration. Each getter returns "" when the link was never saved.
		 */
		public static String getModelUrl_XHZY(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_XHZY, "");
		}

		public static void saveModelUrl_XHZY(Context context, String xhzyUrl) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_XHZY, xhzyUrl).commit();
		}
		/**
		 * cjmx链接
		 * 
		 * @param cjmxUrl
		 */
		private static final String MODEL_CJMX = "model_cjmx";

		public static void saveModelUrl_CJMX(Context context, String cjmxUrl) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_CJMX, cjmxUrl).commit();
		}

		public static String getModelUrl_CJMX(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_CJMX, "");
		}
		/**
		 * 下单处理链接
		 */

		private static final String MODEL_XDCS = "model_xdcs";

		/**
		 * The XDCS link is written by saveModeXDCS, declared further down. Pairs in this section
		 * are not kept next to each other.
		 */
		public static String getModelXdcs(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_XDCS, "");
		}
		/**
		 * 获取合同确认
		 * 
		 * @return
		 */
		private static final String MODEL_HTQR = "model_htqr";

		/**
		 * The matching writer is saveModeHTQR, and it uses the same MODEL_HTQR key.
		 */
		public static String getModelHTQR(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_HTQR, "");
		}

		public static void saveModeHTQR(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_HTQR, url).commit();
		}
		/**
		 * XWJSXY链接
		 */
		private static final String MODEL_XWJSXY = "model_XWJSXY";
		public static void saveModeXWJSXY(Context context, String url){
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_XWJSXY, url).commit();
		}
		public static String getModelXWJSXY(Context context){
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_XWJSXY, "");
		}
		
		/**
		 * 委外加工驳回理由
		 */
		private static final String MODEL_XWZLYY = "model_XWZLYY";
		public static void saveModeXWZLYY(Context context, String url){
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_XWZLYY, url).commit();
		}
		public static String getModelXWZLYY(Context context){
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_XWZLYY, "");
		}
		
		/**
		 * 企业变更
		 */
		private static final String MODEL_QYBZ = "model_QYBZ";
		/**
		 * QYBZ is read here and written by saveModeQYBZ below, both under "model_QYBZ".
		 */
		public static String getModeQYBZ(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_QYBZ, "");
		}

		public static void saveModeQYBZ(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_QYBZ, url).commit();
		}
		
		
		/**
		 * 易案关注
		 */
		private static final String MODEL_YAGZ = "model_YAGZ";
		public static String getModeYAGZ(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_YAGZ, "");
		}
		public static void saveModeYAGZ(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_YAGZ, url).commit();
		}
		
		/**
		 * 下单码说明
		 */
		private static final String MODEL_XMS = "model_XMS";
		public static String getModeXMS(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_XMS, "");
		}
		public static void saveModeXMS(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_XMS, url).commit();
		}
		
		/**
		 * 下单库存审批
		 */
		private static final String MODEL_XDKUSP = "model_XDKUSP";
		/**
		 * Getters in this group drop the "Mode" prefix that their save methods use. The keys still
		 * match pair by pair.
		 */
		public static String getXDKUSP(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_XDKUSP, "");
		}
		public static void saveModeXDKUSP(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_XDKUSP, url).commit();
		}
		
		/**
		 * 急需下单查询
		 */
		private static final String MODEL_JSXDCX = "model_JSXDCX";
		public static String getJSXDCX(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_JSXDCX, "");
		}
		public static void saveModeJSXDCX(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_JSXDCX, url).commit();
		}
		
		/**
		 * 急需下单审批
		 */
		private static final String MODEL_JSXDSP = "model_JSXDSP";
		public static String getJSXDSP(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_JSXDSP, "");
		}
		public static void saveModeJSXDSP(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_JSXDSP, url).commit();
		}
		
		/**
		 * 意愿议价流程处理
		 */
		private static final String MODEL_YYCL = "model_YYCL";
		public static String getYYCL(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_YYCL, "");
		}
		public static void saveModeYYCL(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_YYCL, url).commit();
		}
		
		/**
		 * 易合同入池
		 */
		private static final String MODEL_YHTRB = "model_YHTRB";
		public static String getYHTRB(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_YHTRB, "");
		}
		public static void saveModeYHTRB(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_YHTRB, url).commit();
		}
		
		/**
		 * 船价格
		 */
		private static final String MODEL_CJG = "model_CJG";
		public static String getCJG(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_CJG, "");
		}
		public static void saveModeCJG(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_CJG, url).commit();
		}

		/**
		 * CGQG链接
		 */
		private static final String MODEL_CGQG = "model_CGQG";
		/**
		 * The saver is named saveModeLCGQG, while the getter is getModelCGQG. Both use MODEL_CGQG.
		 */
		public static void saveModeLCGQG(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_CGQG, url).commit();
		}

		public static String getModelCGQG(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_CGQG, "");
		}

		/**
		 * 下单确认
		 */
		private static final String MODEL_XDQR = "model_xdqr";

		/**
		 * The XDQR, JSXYSP and YCYY getters here pair with saveModeXDQR, saveModeJSXYSP and
		 * saveModeYCYY further down.
		 */
		public static String getModelXDQR(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_XDQR, "");
		}
		/**
		 * 急需审批
		 */
		private static final String MODEL_JSXYSP = "model_JSXYSP";
		public static String getModelJSXYSP(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_JSXYSP, "");
		}
		/**
		 * 异常原因
		 */
		private static final String MODEL_YCYY = "model_YCYY";
		public static String getModelYCYY(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_YCYY, "");
		}

		public static void saveModeXDQR(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_XDQR, url).commit();
		}

		/**
		 * 物化协议路（按用户保存）
		 */
		private static final String MODEL_WHXYL = "_whxyl";

		/**
		 * The key is scoped per user by prefixing the user id. For example, user "u1" reads
		 * "u1_whxyl". When no user is saved, the id is "", so every such case shares the plain
		 * "_whxyl" key.
		 */
		public static String getModelWHXYL(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(getUserId(context) + MODEL_WHXYL, "");
		}

		/**
		 * Uses the same getUserId-based key as the getter, so a link saved for one account is not
		 * visible after another account is saved through saveUserId.
		 */
		public static void saveModeWHXYL(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(getUserId(context) + MODEL_WHXYL, url)
					.commit();
		}
		/**
		 * NXDDCL链接
		 */
		private static final String MODEL_NXDDCL = "model_NXDDCL";

		/**
		 * Saves under MODEL_NXDDCL. The reader is getModeNNXDDCL, declared later.
		 */
		public static void saveModeNXDDCL(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_NXDDCL, url).commit();
		}

		public static void saveModeXDCS(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_XDCS, url).commit();
		}
		public static void saveModeYCYY(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_YCYY, url).commit();
		}
		public static void saveModeJSXYSP(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_JSXYSP, url).commit();
		}

		/**
		 * MODEL_JGSP is declared just after this method. Because it is a constant String, that
		 * order is legal.
		 */
		public static void saveModeJGSP(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_JGSP, url).commit();
		}
		private static final String MODEL_JGSP = "model_JGSP";
		/**
		 * XQBY链接
		 */
		public static void saveModeXQBY(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_XQBY, url).commit();
		}

		private static final String MODEL_XQBY = "model_xqby";

		public static String getModelXqby(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_XQBY, "");
		}
		/**
		 * email链接
		 */
		public static void saveModeEmail(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_EMAIL, url).commit();
		}

		private static final String MODEL_EMAIL = "model_email";
		/**
		 * 海船调剂
		 */
		public static void saveModeHcDj(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_HCDJ, url).commit();
		}

		private static final String MODEL_HCDJ = "model_HCDJ";

		public static String getHCDJ(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_HCDJ, "");
		}

		/**
		 * CBM监测
		 */
		public static void saveModeCBM(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_CBM, url).commit();
		}

		private static final String MODEL_CBM = "model_CBM";

		public static String getCBM(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_CBM, "");
		}
		/**
		 * YJCH链接
		 */
		public static void saveModeYJCH(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_YJCH, url).commit();
		}

		private static final String MODEL_YJCH = "model_YJCH";

		public static String getYJCH(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_YJCH, "");
		}
		
		/**
		 * 电商双云系统并
		 */
		private static final String MODEL_SYXTB = "model_SYXTB";
		public static void saveMODEL_SYXTB(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_SYXTB, url).commit();
		}

		public static String getModelSYXTB(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_SYXTB, "");
		}

		/**
		 * Reader for the link stored by saveModeEmail above.
		 */
		public static String getModelEmail(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_EMAIL, "");
		}

		/**
		 * Reader for the key written by saveModeJGSP.
		 */
		public static String getModeJGSP(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_JGSP, "");
		}
		/**
		 * 易议价会处理
		 */

		public static void saveModeYYKJCL(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_YYKJCL, url).commit();
		}

		private static final String MODEL_YYKJCL = "model_YYKJCL";

		public static String getModelYYKJCL(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			if (pref.getString(MODEL_YYKJCL, "").equals(null)) {
				return "";
			} else {
				return pref.getString(MODEL_YYKJCL, "");
			}

		}

		public static void saveModeDDCL(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_DDCL, url).commit();
		}

		private static final String MODEL_DDCL = "model_DDCL";

		/**
		 * DDCL and NXDDCL are separate keys, read by getModeDDCL and getModeNNXDDCL respectively.
		 */
		public static String getModeDDCL(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_DDCL, "");
		}
		public static String getModeNNXDDCL(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_NXDDCL, "");
		}

		/**
		 * CWL链接
		 */
		public static void saveModeCWL(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_CWL, url).commit();
		}

		private static final String MODEL_CWL = "model_CWL";

		public static String getModeCWL(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_CWL, "");
		}

		/**
		 * 模块链接的存储文件名
		 */
		private static final String SP_MODELS = "sp_models";

		public static void saveModeWDGYL(Context context, String url) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			pref.edit().putString(MODEL_WDGYL, url).commit();
		}

		private static final String MODEL_WDGYL = "model_WDGYL";
		
		
		/**
		 * The "myPwd" entry is handled by PreferencesUtil, separate from "pwd" in "loginInfo" and
		 * from the hand and gesture passwords.
		 */
		public static void savePwd(Context c,String pwd){
			PreferencesUtil.setPreferences(c, "myPwd", pwd);
		}
		public static String  getPwd(Context c){
		
			return PreferencesUtil.getStringPreferences(c, "myPwd");
		}
		/**
		 * Reader paired with saveModeWDGYL, under "model_WDGYL".
		 */
		public static String getModeWDGYL(Context context) {
			SharedPreferences pref = context.getSharedPreferences(SP_MODELS,
					Context.MODE_PRIVATE);
			return pref.getString(MODEL_WDGYL, "");
		}
		
	
		/**
		 * Returns whatever saveLoginToken last stored, or "" if nothing was stored, in either
		 * environment.
		 */
		public static String getToken(){
			if (ConstantData.IS_TEST) {
				return getLoginToken();
			} else {
				return getLoginToken();
			}
		}
		
		/**
		 * Company name and code go to "loginInfo" and read back as "" when unset.
		 */
		public static void saveCompanyName(Context context, String companyName){
			SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			pref.edit().putString(COMPANYNAME, companyName).commit(); 
		}
		
		public static String getCompanyName(Context context){
			SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			return pref.getString(COMPANYNAME, "");
		}
		
		public static void saveCompanyCode(Context context, String companyCode){
			SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			pref.edit().putString(COMPANYCODE, companyCode).commit(); 
		}
		
		public static String getCompanyCode(Context context){
			SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			return pref.getString(COMPANYCODE, "");
		}
		
		//将用户名保存起来，切换界面使用
		public static void saveUserName(Context context,String userName){
			// Writes the same "name" key that getUserName reads, so getUserName returns this value
			// and no longer falls back to its default.
			SharedPreferences pref = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			pref.edit().putString(USERNAME, userName).commit();
		}
		/**
		 * Writes to the PreferencesUtil "HuyName" entry read by getMyName, not to "loginInfo".
		 */
		public static void setUsername(Context c,String username){
			PreferencesUtil.setPreferences(c, "HuyName",username);
		}

		/**
		 * 获取登录后的token的方法token
		 * @return
		 */
		public static String getLoginToken() {

			// Reads through ExitApplication.context at call time rather than the cached static
			// field, so it sees the current application context.
			SharedPreferences pref = ExitApplication.context
					.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			return pref.getString("logintoken", "");
		}

		/**
		 * 存储登录后的token信息
		 * @param token
		 */
		public static void saveLoginToken(Context context, String token) {
			// Overwrites any earlier token. A null token is passed to putString as is, and the
			// getter then returns its "" default.
			SharedPreferences pref = context.getSharedPreferences("loginInfo",
					Context.MODE_PRIVATE);
			pref.edit().putString("logintoken", token).commit();
		}

		/**
		 * 存储虚拟货币接口中的userid
		 * @param umcLoginNo
		 */
		public static void saveUmc_login_no(Context context, String umcLoginNo) {
			// Stored in "loginInfo" under UMC_LOGIN_NO. The getter below returns "" until a value
			// is saved.
			SharedPreferences pref = context.getSharedPreferences("loginInfo",
					Context.MODE_PRIVATE);
			pref.edit().putString(UMC_LOGIN_NO, umcLoginNo).commit();
		}
		/**
		 * 获取虚拟货币接口中的userid
		 * @param context
		 * @return
		 */
		public static String getUmc_login_no(Context context) {
			SharedPreferences pref = context.getSharedPreferences("loginInfo",
					Context.MODE_PRIVATE);
			return pref.getString(UMC_LOGIN_NO, "");
		}
		
		/**
		 * 判断主页面是否为第一次进入
		 * @param context
		 * @param flag
		 */
		public static void saveMainGuideFlag(Context context, boolean flag){
			// Kept in "system_config". getMainGuideFlag defaults to false, so the main page counts
			// as a first visit until true is saved.
			SharedPreferences pref = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
			pref.edit().putBoolean(MAIN_GUIDE_FLAG, flag).commit();
		}
		public static boolean getMainGuideFlag(Context context){
			SharedPreferences pref = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
			return pref.getBoolean(MAIN_GUIDE_FLAG, false);
			
		}
		
		/**
		 * 发广播，给聊天页面出推送消息框
		 * @param msgContent
		 */
		public static void sendBroadcastForPushDialog(String msgContent){
			// Receivers must register for the action "ReadPushMSG" and read the text from the
			// "msgContent" extra. The broadcast goes through the static context.
			Intent intent = new Intent("ReadPushMSG");
			intent.putExtra("msgContent", msgContent);
			context.sendBroadcast(intent);
		}
		
}

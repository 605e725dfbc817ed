/*
 * Keeps lock-screen settings in one private SharedPreferences file, "lock_cache.jq", and each
 * setter writes synchronously through commit(). Passwords are stored per rid after encoding by
 * JQEncrypt, and saving one resets that rid's lock count to 3. Other keys are built from the
 * package name, a sub-module name or a tab name, so a flag can be held per app or per tab; keys
 * must stay spelled as written or stored values will no longer be found. clearData wipes the whole
 * file and then restores two flags.
 */
package com.velnevik.ui.pattern;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velnevik.icolleague2.utils.CacheUtil;

public class LockCache {
	private static final String LOCK_CACHE_JQ = "lock_cache.jq";
	/**
	 * An empty rid yields "", and any exception from JQEncrypt.decrypt is printed and also yields
	 * "".
	 */
	public static String getPassword(Context cx,String rid) {
		if (TextUtils.isEmpty(rid)) {
			return "";
		}
		String resultPwd = "";
		SharedPreferences shared = cx.getSharedPreferences(LOCK_CACHE_JQ, Context.MODE_PRIVATE);
		String password = shared.getString(rid, "");
		try {
			resultPwd = JQEncrypt.decrypt(password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultPwd;
	}
	/**
	 * Stores an encoded empty password for rid, which also resets its count to 3, then deletes
	 * every stored pattern row through LockDBHelper, not only the rows for this rid.
	 */
	public static void resetPassWord(Context cx, String rid) {
		savePassword(cx, rid, "");
		LockDBHelper.clearPattern(cx);
	}

	public static void savePassword(Context cx,String rid, String password) {
		if (TextUtils.isEmpty(rid)) {
			return;
		}
		SharedPreferences shared = cx.getSharedPreferences(LOCK_CACHE_JQ, Context.MODE_PRIVATE);
		try {
			// If encoding throws, no password is written, but the lock count below is still reset.
			shared.edit().putString(rid, JQEncrypt.encrypt(password)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		saveLockCount(cx, 3, rid);
	}

	public static void saveLockCount(Context cx, int count, String rid) {
		cx.getSharedPreferences(LOCK_CACHE_JQ, Context.MODE_PRIVATE).edit()
				.putInt("lock_count_" + rid, count).commit();
	}

	/**
	 * Defaults to 3 when no count has been saved for this rid.
	 */
	public static int getLockCount(Context cx, String rid) {
		return cx.getSharedPreferences(LOCK_CACHE_JQ, Context.MODE_PRIVATE).getInt(
				"lock_count_" + rid, 3);
	}

	public static void setLockPwdType(Context cx, String type) {
		cx.getSharedPreferences(LOCK_CACHE_JQ, Context.MODE_PRIVATE).edit()
				.putString("mine_pwd_type", type).commit();
	}

	/**
	 * Older saved values are normalized: "mine_pwd_type_gestures" reads as "0" and
	 * "mine_pwd_type_pin" as "1". Any other string is returned as stored, and a null context or a
	 * missing key gives "0".
	 */
	public static String getLockPwdType(Context cx) {
		if (cx != null) {
			String pwdType = "0";
			SharedPreferences prefs = null;
			try {
				prefs = cx.getSharedPreferences(LOCK_CACHE_JQ, Context.MODE_PRIVATE);
				pwdType = prefs.getString("mine_pwd_type", "0");
				switch (pwdType){
					case "mine_pwd_type_gestures":
						pwdType = "0";
						break;
					case "mine_pwd_type_pin":
						pwdType = "1";
						break;
					default:
						break;
				}
			} catch (ClassCastException e) {
				// 旧版本以 int 保存类型，转换为字符串重新保存
				prefs = cx.getSharedPreferences(LOCK_CACHE_JQ, Context.MODE_PRIVATE);
				// The key held an int, so getString threw; the int is read and turned into its
				// string form, so 1 becomes "1".
				pwdType = prefs.getInt("mine_pwd_type", 0) + "";
				prefs.edit().remove("mine_pwd_type");
				// Writing the value back with putString replaces the int, so later reads take the
				// normal path.
				setLockPwdType(cx,pwdType);
			}
			return pwdType;
		}
		return "0";
	}

	public static void saveLockLauncher(Context cx, boolean is) {
		cx.getSharedPreferences(LOCK_CACHE_JQ, Context.MODE_PRIVATE).edit()
				.putBoolean("lock_launcher", is).commit();
	}

	public static boolean getLockLauncher(Context cx) {
		return cx.getSharedPreferences(LOCK_CACHE_JQ, Context.MODE_PRIVATE).getBoolean(
				"lock_launcher", false);
	}

	public static void clearLauncher(Context cx) {
		cx.getSharedPreferences(LOCK_CACHE_JQ, Context.MODE_PRIVATE).edit()
				.putBoolean("lock_launcher", false).commit();
	}

	public static String getLockUserId(Context cx) {
		if (cx == null) {
			return "";
		}
		String packageName = cx.getPackageName();
		// The key is suffixed with the package name, so apps sharing this code keep separate user
		// ids; an empty entry falls back to CacheUtil's current user id.
		String lockUserId = cx.getSharedPreferences(LOCK_CACHE_JQ, Context.MODE_PRIVATE).getString("lock_userId"+packageName, "");
		return TextUtils.isEmpty(lockUserId) ? CacheUtil.getInstance().getUserId() : lockUserId;
	}

	public static void saveLockUserId(String result, Context cx) {
		if (cx == null) {
			return;
		}
		String packageName = cx.getPackageName();
		cx.getSharedPreferences(LOCK_CACHE_JQ, Context.MODE_PRIVATE).edit()
				.putString("lock_userId"+packageName, result).commit();
	}

	/**
	 * 保存当前模块是否开启手势设置变量
	 * @param cx
	 * @param subModuleName
	 * @param ret
	 */
	public static void saveOpenPattern(Context cx, String subModuleName,boolean ret){
		cx.getSharedPreferences(LOCK_CACHE_JQ, Context.MODE_PRIVATE).edit()
				.putBoolean(cx.getPackageName()+"_"+subModuleName+"_open_pattern", ret).commit();
	}

	/**
	 * 获取当前模块是否开启手势设置变量
	 * @param cx
	 * @param subModuleName
	 * @return
	 */
	public static boolean getOpenPattern(Context cx, String subModuleName){
		// Defaults to true, so a module that never saved this flag counts as open.
		return cx.getSharedPreferences(LOCK_CACHE_JQ, Context.MODE_PRIVATE).getBoolean(cx.getPackageName()+"_"+subModuleName+"_open_pattern", true);
	}


	/**
	 * 保存当前是否需要倒计时
	 * @param context
	 * @param isOpenTimer
	 */
	public static void saveOpenTimer(Context context,boolean isOpenTimer){
		context.getSharedPreferences(LOCK_CACHE_JQ,Context.MODE_PRIVATE).edit()
				.putBoolean(context.getPackageName()+"_open_timer",isOpenTimer).commit();
	}
	/**
	 * 获取当前是否需要倒计时
	 * @param context
	 * @return
     */
	public static boolean isOpenTimer(Context context){
		return context.getSharedPreferences(LOCK_CACHE_JQ,Context.MODE_PRIVATE).getBoolean(context.getPackageName()+"_open_timer",false);
	}

	/**
	 * 保存打开手势解锁时间
	 * @param context
	 * @param openPatternTime
     */
	public static void saveOpenPatternTime(Context context,long openPatternTime){
		context.getSharedPreferences(LOCK_CACHE_JQ,Context.MODE_PRIVATE).edit()
				.putLong(context.getPackageName()+"_open_pattern_time",openPatternTime).commit();
	}

	/**
	 * 获取保存手势解锁时间多久关闭手势解锁
	 * @param context
	 * @return
     */
	public static long getOpenPatternTime(Context context){
		// Defaults to 120000 (2*60*1000) when unset; getReOpenAppTime uses the same default.
		return context.getSharedPreferences(LOCK_CACHE_JQ,Context.MODE_PRIVATE).getLong(context.getPackageName()+"_open_pattern_time",2*60*1000);
	}

	/**
	 * 保存APP在后台多久时间，再次打开APP进行锁屏页面打开
	 * @param context
	 * @param reOpenAppTime
     */
	public static void saveReOpenAppTime(Context context,long reOpenAppTime){
		context.getSharedPreferences(LOCK_CACHE_JQ,Context.MODE_PRIVATE).edit()
				.putLong(context.getPackageName()+"_reOpen_app_time",reOpenAppTime).commit();
	}

	/**
	 * 获取APP在后台多久时间，再次打开APP进行锁屏页面打开
	 * @param context
	 * @return
     */
	public static long getReOpenAppTime(Context context){
		return context.getSharedPreferences(LOCK_CACHE_JQ,Context.MODE_PRIVATE).getLong(context.getPackageName()+"_reOpen_app_time",2*60*1000);
	}

	/**
	 * 保存APP退到后台的时间
	 * @param context
     */
	public static void saveOnBackgroundTime(Context context){
		// Records the wall-clock time in milliseconds from System.currentTimeMillis.
		context.getSharedPreferences(LOCK_CACHE_JQ,Context.MODE_PRIVATE).edit()
				.putLong("backgroundTime",System.currentTimeMillis()).commit();
	}

	/**
	 * 清除保存APP退到后台的时间
	 * @param context
     */
	public static void clearOnBackgroundTime(Context context){
		// Writes 0, the same value getOnBackgroundTime returns when the key is missing, so a
		// cleared time reads the same as one never saved.
		context.getSharedPreferences(LOCK_CACHE_JQ,Context.MODE_PRIVATE).edit()
				.putLong("backgroundTime",0).commit();
	}

	/**
	 * 获取APP退到后台的时间
	 * @param context
	 * @return
     */
	public static long getOnBackgroundTime(Context context){
		return context.getSharedPreferences(LOCK_CACHE_JQ,Context.MODE_PRIVATE).getLong("backgroundTime",0);
	}

    /**
     * 是否显示绘制手势轨迹
     * @param context
     * @param tabName
     * @param isShowPath
     */
    public static void setIsShowPath(Context context,String tabName,boolean isShowPath){
		// The key suffix "_isShwoPath" is read back by getIsShowPath with identical spelling, and
		// changing either side loses stored values; the read defaults to true.
		context.getSharedPreferences(LOCK_CACHE_JQ,Context.MODE_PRIVATE).edit()
				.putBoolean(tabName+"_isShwoPath",isShowPath).commit();
	}
	public static boolean getIsShowPath(Context context,String tabName){
		return context.getSharedPreferences(LOCK_CACHE_JQ,Context.MODE_PRIVATE).getBoolean(tabName+"_isShwoPath",true);
	}

	/**
	 * 是否关闭数字密码
	 * @param context
	 * @param tabName
	 * @param isShowPath
	 */
	public static void setIsClosePin(Context context,String tabName,boolean isShowPath){
		// The stored value is the isShowPath argument, under the key tabName+"_isClosePin";
		// getIsClosePin defaults to false.
		context.getSharedPreferences(LOCK_CACHE_JQ,Context.MODE_PRIVATE).edit()
				.putBoolean(tabName+"_isClosePin",isShowPath).commit();
	}
	public static boolean getIsClosePin(Context context,String tabName){
		return context.getSharedPreferences(LOCK_CACHE_JQ,Context.MODE_PRIVATE).getBoolean(tabName+"_isClosePin",false);
	}

	/**
	 * 是否进入数字密码界面
	 * @param context
	 * @param tabName
	 * @param isLogin
     */
	public static void setIsLogin(Context context,String tabName,boolean isLogin){
		context.getSharedPreferences(LOCK_CACHE_JQ,Context.MODE_PRIVATE).edit()
				.putBoolean(tabName+"_isLogPin",isLogin).commit();
	}
	public static boolean getIsLogPin(Context context,String tabName){
		return context.getSharedPreferences(LOCK_CACHE_JQ,Context.MODE_PRIVATE).getBoolean(tabName+"_isLogPin",false);
	}


	/**
	 * 是否是系统应用
	 * @param context
	 * @param tabName
	 * @param isSysApp
	 */
	public static void setIsSysApp(Context context,String tabName,boolean isSysApp){
		context.getSharedPreferences(LOCK_CACHE_JQ,Context.MODE_PRIVATE).edit()
				.putBoolean(tabName+"_isSysApp",isSysApp).commit();
	}
	public static boolean getIsSysApp(Context context,String tabName){
		return context.getSharedPreferences(LOCK_CACHE_JQ,Context.MODE_PRIVATE).getBoolean(tabName+"_isSysApp",false);
	}

	/**
	 * 清除所有数据
	 * @param context
     */
	public static void clearData(Context context ){
		if(context==null){
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(LockCache.LOCK_CACHE_JQ,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		// clear() removes every key in the file, including all passwords, lock counts and user
		// ids.
		edit.clear().commit();

		// These two writes come after the clear, so the timer and launcher flags survive as true.
		saveOpenTimer(context,true);
		saveLockLauncher(context,true);
	}
}

/*
 * Keeps the app's notification, sound, background-interval, start/end time and push-category
 * settings as pairs of static save and get methods over one preferences file. Each getter supplies
 * its own default when its key was never written, so a fresh install reads notifications and sound
 * as on, and reads the night delay, do-not-receive and push-category flags as off. The nested
 * classes only hold the file name and the key strings, and each key must be read with the same
 * type it was saved with. One save method appends to a growing underscore-joined string instead of
 * overwriting.
 */
package com.renrirex.commerceonline.xtsz.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Static accessors for notification and background-service settings. All values live in one
 * SharedPreferences file named by DataBackgroundToken.BACKGROUND_INFO, opened with MODE_PRIVATE.
 * Every save uses commit(), which writes synchronously and blocks the calling thread
 * until the write finishes.
 */
public class SysSetTimeSet_Processing {
	/**
	 * 保存系统通知的标记
	 * @param context
	 * @param flag
	 */
	public static void saveXTTZFlg(Context context, boolean flag){
		// getSharedPreferences returns the same cached instance for a given name within the
		// process, so opening it on every call is cheap and all methods here see each other's
		// writes.
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		Editor edit = sp.edit();

		edit.putBoolean(DataBackgroundKey.XTTZ_OPEN_KEY, flag);
		edit.commit();
	}
	/**
	 * 获取系统通知的标记
	 * @param context
	 * @return
	 */
	public static boolean getXTTZFlg(Context context){
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		// Defaults to true, so system notifications count as on until the user first turns them
		// off.
		return sp.getBoolean(DataBackgroundKey.XTTZ_OPEN_KEY, true);
	}
	
	/**
	 * 保存声音的标记
	 * @param context
	 * @param flag
	 */
	public static void saveVoiceFlg(Context context, boolean flag){
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean(DataBackgroundKey.VOICE_OPEN_KEY, flag);
		edit.commit();
	}
	/**
	 * 获取声音标记
	 * @param context
	 * @return
	 */
	public static boolean getVoiceFlg(Context context){
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		// Sound also defaults to on when it was never saved.
		return sp.getBoolean(DataBackgroundKey.VOICE_OPEN_KEY, true);
	}
	
	/**
	 * 后台服务自动运行的间隔时间的存放
	 * @param context 上下文本
	 * @param str 间隔时间
	 */
	public static void saveBg_interval(Context context, String str){
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		// Stored as text with no check, so any caller that needs a number must parse it and deal
		// with non-numeric text.
		edit.putString(DataBackgroundKey.Bg_Interval_KEY, str);
		edit.commit();
	}
	/**
	 * 后台服务自动运行的间隔时间的获取
	 * @param context
	 * @return
	 */
	public static String getBg_interval(Context context){
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		// Returns the text "30" when nothing was saved. The caller has to parse it.
		return sp.getString(DataBackgroundKey.Bg_Interval_KEY, "30");
	}

	/**
	 * 保存新消息信息的标记
	 * @param context
	 * @param flag
	 */
	public static void saveXXTSFlg(Context context, boolean flag){
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean(DataBackgroundKey.XXTS_OPEN_KEY, flag);
		edit.commit();
	}
	
	/**
	 * 获取新消息信息的标记
	 * @param context
	 * @return
	 */
	public static boolean getXXTSFlg(Context context){
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		// New-message notices default to on.
		return sp.getBoolean(DataBackgroundKey.XXTS_OPEN_KEY, true);
	}
	
	/**
	 * 夜间延时的标记
	 * @param context
	 * @param flag
	 */
	public static void saveNightFlg(Context context, boolean flag){
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean(DataBackgroundKey.Delay_Time_Open_KEY, flag);
		edit.commit();
	}
	/**
	 * 获取夜间延时标记
	 * @param context
	 * @return
	 */
	public static boolean getNightFlg(Context context){
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		// The night delay is off unless it was explicitly saved as true.
		return sp.getBoolean(DataBackgroundKey.Delay_Time_Open_KEY, false);
	}
	/**
	 *  后台服务延时运行的间隔时间的存放
	 * @param context 上下文本
	 * @param str 间隔时间
	 */
	public static void saveDelayBg_interval(Context context, String str){
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(DataBackgroundKey.Bg_Delay_Interval_KEY, str);
		edit.commit();
	}
	/**
	 * 后台服务延时运行的间隔时间的获取
	 * @param context
	 * @return
	 */
	public static String getDelayBg_interval(Context context){
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		// Uses its own key, so the delayed interval and the normal interval from getBg_interval
		// can differ. Both default to "30".
		return sp.getString(DataBackgroundKey.Bg_Delay_Interval_KEY, "30");
	}
	/**
	 * 不接收消息标记保存
	 * @param context
	 * @param flag
	 */
	public static void saveDontSendMsgFlg(Context context, boolean flag){
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean(DataBackgroundKey.Dont_Send_Msg_KEY, flag);
		edit.commit();
	}
	
	/**
	 *  不接收消息标记的获取
	 * @param context
	 * @return
	 */
	public static boolean getDontSendMsgFlg(Context context){
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		// Defaults to false, so messages are received unless this flag was saved as true.
		return sp.getBoolean(DataBackgroundKey.Dont_Send_Msg_KEY, false);
	}
	
	
	/**
	 * 开始时间的保存
	 * @param context
	 * @param str
	 */
	public static void saveStarttime(Context context, String str){
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(DataBackgroundKey.Start_Time_KEY, str);
		edit.commit();
	}
	
	/**
	 * 获取开始时间
	 * @param context 
	 * @return 时间
	 */
	public static String getStarttime(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		// Times are plain hour:minute strings that are saved with no validation. The default here
		// is "21:00".
		return sp.getString(DataBackgroundKey.Start_Time_KEY, "21:00");
	}
	/**
	 * 结束时间的保存
	 * @param context
	 * @param str
	 */
	public static void saveEndtime(Context context, String str){
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(DataBackgroundKey.End_Time_KEY, str);
		edit.commit();
	}
	/**
	 * 获取结束时间
	 * @param context
	 * @return
	 */
	public static String getEndtime(Context context){
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		// The default "7:00" has a single-digit hour, so any parser of these values must accept
		// one- and two-digit hours. With the defaults, the start time is later in the day than the
		// end time.
		return sp.getString(DataBackgroundKey.End_Time_KEY, "7:00");
	}
	
	/**
	 * 业务审批推送标记
	 * @param context
	 * @param flag
	 */
	public static void save_ywsp_push_Flg(Context context, boolean flag){
		SharedPreferences sp = context.getSharedPreferences(DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean(DataBackgroundKey.YWSP_PUSH_KEY, flag);
		edit.commit();
	}
	
	/**
	 * 业务审批推送标记获取
	 * @param context
	 * @return
	 */
	public static boolean get_ywsp_push_Flg(Context context){
		SharedPreferences sp = context.getSharedPreferences(
				DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		// This push flag defaults to off, as do the other two boolean push flags below.
		return sp.getBoolean(DataBackgroundKey.YWSP_PUSH_KEY, false);
	}
	
	/**
	 * 业务审批推送标记(迭加)
	 * @param context
	 * @param flag
	 */
	public static void save_ywsp_push_String_Flg(Context context, String flag){
		//进行拼接
		String str = get_ywsp_push_String_Flg(context);
		// This is a read-modify-write: the current value is fetched first and the new flag is
		// appended after an underscore. Starting from the empty default, saving "a" stores "_a",
		// and saving "b" next stores "_a_b". Repeats are appended again and nothing here removes
		// entries, so the string only grows.
		String newstring = str +"_"+flag; 
		SharedPreferences sp = context.getSharedPreferences(
				DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(DataBackgroundKey.YWSP_PUSH_FLAG, newstring);
		edit.commit();
	}
	
	/**
	 * 业务审批推送标记获取
	 * @param context
	 * @return
	 */
	public static String get_ywsp_push_String_Flg(Context context){
		SharedPreferences sp = context.getSharedPreferences(
				DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		// Returns the empty string until the first append.
		return sp.getString(DataBackgroundKey.YWSP_PUSH_FLAG, "");
	}
	
	
	/**
	 * 客户任务推送标记
	 * @param context
	 * @param flag
	 */
	public static void save_khrj_push_Flg(Context context, boolean flag){
		SharedPreferences sp = context.getSharedPreferences(
				DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean(DataBackgroundKey.KHRJ_PUSH_KEY, flag);
		edit.commit();
	}

	/**
	 * 客户任务推送标记获取
	 * @param context
	 * @return
	 */
	public static boolean get_khrj_push_Flg(Context context){
		SharedPreferences sp = context.getSharedPreferences(
				DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		return sp.getBoolean(DataBackgroundKey.KHRJ_PUSH_KEY, false);
	}

	
	/**
	 * 库存呼叫推送标记
	 * @param context
	 * @param flag
	 */
	public static void save_kcbh_push_Flg(Context context, boolean flag){
		SharedPreferences sp = context.getSharedPreferences(
				DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean(DataBackgroundKey.KCBH_PUSH_KEY, flag);
		edit.commit();
	}

	/**
	 * 库存呼叫推送标记获取
	 * @param context
	 * @return
	 */
	public static boolean get_kcbh_push_Flg(Context context){
		SharedPreferences sp = context.getSharedPreferences(
				DataBackgroundToken.BACKGROUND_INFO, Context.MODE_PRIVATE);
		return sp.getBoolean(DataBackgroundKey.KCBH_PUSH_KEY, false);
	}

	
	/**
	 * 配置标记
	 */
	public class DataBackgroundToken{
		/**
		 * 文件名称
		 */
		public static final String BACKGROUND_INFO = "com.renrirex.commerceonline.xtsz.syssettimeset_processing";
	}
	/**
	 * 配置的Key
	 */
	public class DataBackgroundKey{
		/**
		 * 系统通知的开关
		 */
		public static final String XTTZ_OPEN_KEY = "xttz_open_key";
		/**
		 *  声音开关
		 */
		public static final String VOICE_OPEN_KEY = "voice_open_key";
		/**
		 * 后台自动运行的间隔时间的命名
		 */
		public static final String Bg_Interval_KEY = "Bg_Interval_KEY";
		/**
		 * 新消息信息的通知开关
		 */
		public static final String XXTS_OPEN_KEY = "XXTS_open_key";
		/**
		 * 夜间延时间的开关
		 */
		public static final String Delay_Time_Open_KEY = "Delay_Time_Open_KEY";
		/**
		 *  不接收消息开关
		 */
		public static final String Dont_Send_Msg_KEY = "Dont_Send_Msg_KEY";
		
		/**
		 * Keys for the times read by getStarttime and getEndtime, both stored as strings.
		 */
		public static final String Start_Time_KEY = "Start_Time_KEY";
		public static final String End_Time_KEY = "End_Time_KEY";
		/**
		 * Boolean keys for the three push-category flags.
		 */
		public static final String YWSP_PUSH_KEY = "ywsp_push_key";
		public static final String KHRJ_PUSH_KEY = "khrj_push_key";
		public static final String KCBH_PUSH_KEY = "kcbh_push_key";
		
		/**
		 * Kept separate from Bg_Interval_KEY so the two intervals are stored independently.
		 */
		public static final String Bg_Delay_Interval_KEY = "Bg_Delay_Interval_KEY";
		
		/**
		 * Holds the accumulated string and is distinct from the boolean YWSP_PUSH_KEY. Sharing one
		 * key for both would make getBoolean throw ClassCastException on the stored string.
		 */
		public static final String YWSP_PUSH_FLAG = "ywsp_push_flag";
	}
}

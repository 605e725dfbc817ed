/*
 * Keeps the current user's credentials, plus the list of every user who has logged in on this
 * client, in one Android SharedPreferences file. String values pass through CryptUtils Base64
 * encryption on write and decryption on read, and the user list is stored as encrypted JSON under
 * the strusersjson key. Three static fields hold the session in memory. saveClientInfo writes
 * those fields out and merges userinfo into the list under strusername. reloadClientInfo reads the
 * flat keys back into the fields, and loadUser swaps in a saved entry by name. The logout methods
 * drop keys from the file and then call clear, and LeagFileControl reads strusername to build
 * per-user paths.
 */
package com.seldarex.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldarex.common.bean.ClientBaseInfo;
import com.seldarex.common.bean.UserBaseInfo;
import com.seldarex.crypto.CryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 系统参数存储
 * 
 */
public class ClientShareXMLUtils {

	/**
	 * Name of the preferences file every method here opens; LeagFileControl also runs chmod on it
	 * as clientshare.xml under shared_prefs.
	 */
	public final static String SHAREFILENAME = "clientshare";// 存储配置文件名称；

	/**
	 * Current user name; empty means no user is loaded. It is both the key into the saved user map
	 * and the folder name that LeagFileControl builds paths from.
	 */
	public static String strusername = "";
	/**
	 * Device id kept beside the user; saveClientInfo and reloadClientInfo move it to and from the
	 * file, and clear leaves it untouched.
	 */
	public static String uidmobiledevid = "";
	/**
	 * Current user's record; reloadClientInfo fills this object in place, while loadUser and clear
	 * replace it.
	 */
	public static UserBaseInfo userinfo = new UserBaseInfo();

	/**
	 * Resets only the in-memory session; nothing in the preferences file changes.
	 */
	public static void clear() {
		strusername = "";
		userinfo = new com.seldarex.common.bean.UserBaseInfo();
	}

	public static Map<String, UserBaseInfo> getLoginUsers(Context inputContext) {
		// 获取所有用户；
		SharedPreferences preferences = inputContext.getSharedPreferences(
				SHAREFILENAME, Context.MODE_MULTI_PROCESS);
		// Decrypts the stored list before parsing it as ClientBaseInfo; the returned map is keyed
		// by user name.
		String tempstr = CryptUtils.decryptBase64Str(preferences.getString(
				"strusersjson", ""));
		ClientBaseInfo userobjs = ClientBaseInfo.getObjfromGson(tempstr);
		// When parsing yields null, a new empty map is returned, so deleteAllCryptFile can iterate
		// it directly.
		if (userobjs == null)
			return new HashMap<String, UserBaseInfo>();
		Map<String, UserBaseInfo> tempusersmap = userobjs.getLoginusers();
		return tempusersmap;
	}

	/**
	 * 读取对应名称系统参数
	 * 
	 * @param inputContext
	 * @param inputname
	 * @return 返回空值，如果对应参数没有值 ；
	 */
	public static String getValue(Context inputContext, String inputname) {
		// A blank key returns an empty string without opening the file; otherwise the stored text
		// is decrypted, pairing with saveKeyValue, which encrypts before storing.
		if (StringUtils.isBlank(inputname))
			return "";
		SharedPreferences pereferneces = inputContext.getSharedPreferences(
				SHAREFILENAME, Context.MODE_WORLD_READABLE + Context.MODE_WORLD_WRITEABLE);
		String tempsrcstr = pereferneces.getString(inputname, "");
		return CryptUtils.decryptBase64Str(tempsrcstr);
	}

	/**
	 * 加载对应用户
	 * 
	 * @param inputusername
	 * @param inputContext
	 */
	public static void loadUser(String inputusername, Context inputContext) {
		// 获取所有用户；
		String tempstr = ClientShareXMLUtils.getValue(inputContext,
				"strusersjson");
		// getValue already decrypts, so this parse sees the same JSON as getLoginUsers; with no
		// saved list both session fields stay unchanged.
		ClientBaseInfo userobjs = ClientBaseInfo.getObjfromGson(tempstr);
		if (userobjs == null)
			return;
		Map<String, UserBaseInfo> tempusersmap = userobjs.getLoginusers();
		// 获取对应用户
		UserBaseInfo tempobj = tempusersmap.get(inputusername);
		// An unknown name leaves userinfo as it was, yet strusername below is set regardless.
		if (tempobj != null)
			userinfo = tempobj;
		strusername = inputusername;
	}

	public static void logoutAllUser(Context inputContext) {
		SharedPreferences.Editor edit = inputContext.getSharedPreferences(
				SHAREFILENAME, Context.MODE_MULTI_PROCESS).edit();
		// Drops the whole user list and the flat keys that saveClientInfo writes; uidmobiledevid,
		// lastlogintime and maxuser stay in the file.
		edit.remove("strusersjson");
		edit.remove("strpassword");
		edit.remove("pwdcert");
		edit.remove("filepwd");
		edit.remove("stridentity");
		edit.remove("strusername");
		edit.commit();

		ClientShareXMLUtils.clear();
	}

	/**
	 * 用户注销
	 * 
	 * @param inputContext
	 *            上下文对象
	 */
	public static void logoutUser(Context inputContext) {

		// Read before clear runs at the end, because clear empties this field.
		String tempusername = ClientShareXMLUtils.strusername;
		SharedPreferences preferences = inputContext.getSharedPreferences(
				SHAREFILENAME, Context.MODE_MULTI_PROCESS);
		String usersjson = CryptUtils.decryptBase64Str(preferences.getString(
				"strusersjson", ""));
		ClientBaseInfo userobjs = ClientBaseInfo.getObjfromGson(usersjson);
		SharedPreferences.Editor edit = preferences.edit();
		// The file is edited only when a saved list parses; otherwise only the in-memory session
		// is reset.
		if (userobjs != null) {
			// Removing the name and recounting keeps loginusernum equal to the map size, which
			// overMaxUsers reads; for example, three saved users become two.
			userobjs.getLoginusers().remove(tempusername);
			userobjs.setLoginusernum(userobjs.getLoginusers().size());
			edit.putString("strusersjson",
					CryptUtils.encryptBase64Str(userobjs.getGsonStr()));
			edit.remove("strpassword");
			edit.remove("pwdcert");
			edit.remove("filepwd");
			edit.remove("stridentity");
			edit.remove("strusername");
			edit.commit();
		}

		ClientShareXMLUtils.clear();

	}

	/**
	 * 判断是否超过最大用户数限制；
	 * 
	 * @param inputusername
	 *            要登录用户名称
	 * @param inputContext
	 * @return true ：超过限制 ；false:不超过限制
	 */
	public static boolean overMaxUsers(String inputusername,
			Context inputContext) {
		SharedPreferences preferences = inputContext.getSharedPreferences(
				SHAREFILENAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		String usersjson = preferences.getString("strusersjson", "");
		// Until setMaxUserNum stores a value, the limit is Integer.MAX_VALUE, which no int count
		// can exceed, so the result is false.
		int maxuser = preferences.getInt("maxuser", Integer.MAX_VALUE);
		ClientBaseInfo userobjs = ClientBaseInfo.getObjfromGson(CryptUtils
				.decryptBase64Str(usersjson));

		int loginusernum = 0;

		// With no saved list the count stays 0, so only a negative limit reports over.
		if (userobjs != null) {
			UserBaseInfo userobj = userobjs.getLoginusers().get(inputusername);
			// A name already in the list takes no new slot, while a new name does: with 3 saved
			// users and maxuser 3, a returning user gives 3 > 3, false, and a new one gives 4 > 3,
			// true.
			if (userobj != null) {
				loginusernum = userobjs.getLoginusernum();
			} else {
				loginusernum = userobjs.getLoginusernum() + 1;
			}
		}

		if (loginusernum > maxuser)
			return true;
		else
			return false;
	}

	/**
	 * 重新加载一些客户端信息
	 * 
	 * @param inputContext
	 */
	public static void reloadClientInfo(Context inputContext) {
		SharedPreferences pereferneces = inputContext.getSharedPreferences(
				SHAREFILENAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);

		// Each flat key is read raw here and decrypted below, reading back what saveClientInfo
		// wrote.
		String tempusername = pereferneces.getString("strusername", "");
		String temppassword = pereferneces.getString("strpassword", "");
		String temppwdcert = pereferneces.getString("pwdcert", "");
		String tempfilepwd = pereferneces.getString("filepwd", "");
		String tempidentity = pereferneces.getString("stridentity", "");
		String tempuiddevid = pereferneces.getString("uidmobiledevid", "");
		// tempdevid holds the stored lastlogintime text.
		String tempdevid = pereferneces.getString("lastlogintime", "");

		// 对上面字符串解密；
		tempusername = CryptUtils.decryptBase64Str(tempusername);
		temppassword = CryptUtils.decryptBase64Str(temppassword);
		temppwdcert = CryptUtils.decryptBase64Str(temppwdcert);
		tempfilepwd = CryptUtils.decryptBase64Str(tempfilepwd);
		tempidentity = CryptUtils.decryptBase64Str(tempidentity);
		tempuiddevid = CryptUtils.decryptBase64Str(tempuiddevid);
		// The device id goes to its own static field, not into userinfo.
		ClientShareXMLUtils.uidmobiledevid = tempuiddevid;
		tempdevid = CryptUtils.decryptBase64Str(tempdevid);

		// These setters change the existing userinfo object in place rather than replacing it.
		ClientShareXMLUtils.userinfo.setStrpassword(temppassword);
		ClientShareXMLUtils.userinfo.setStrpwdcert(temppwdcert);
		ClientShareXMLUtils.userinfo.setStridentity(tempidentity);
		ClientShareXMLUtils.userinfo.setStrusername(tempusername);
		ClientShareXMLUtils.userinfo.setStrfilepwd(tempfilepwd);
		// saveClientInfo stores the time as the decimal text of a long, so 42 becomes "42". Blank
		// text gives 0, and non-numeric text makes parseLong throw NumberFormatException.
		ClientShareXMLUtils.userinfo
				.setLastlogintime(StringUtils.isNotBlank(tempdevid) ? Long
						.parseLong(tempdevid) : 0);
		ClientShareXMLUtils.strusername = tempusername;

	}

	/**
	 * 移除对应参数
	 * 
	 * @param inputContext
	 * @param inputname
	 */
	public static boolean removeValue(Context inputContext,
			String inputname) {
		// Blank keys are refused with false; any other key returns true after commit, whether or
		// not the key existed.
		if (StringUtils.isBlank(inputname))
			return false;

		SharedPreferences.Editor editor = inputContext.getSharedPreferences(
				SHAREFILENAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE).edit();

		editor.remove(inputname);
		editor.commit();

		return true;

	}

	/**
	 * 保存登陆系统关键字；
	 * 
	 * @param inputContext
	 * 
	 */
	public static void saveClientInfo(Context inputContext) {

		SharedPreferences preferences = inputContext.getSharedPreferences(
				SHAREFILENAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);

		// 保存最后一个用户数据
		// 获取已保存用户信息
		String usersjson = CryptUtils.decryptBase64Str(preferences.getString(
				"strusersjson", ""));
		// The existing list is loaded first so the current user is merged into it rather than
		// replacing other saved users.
		ClientBaseInfo cbi = ClientBaseInfo.getObjfromGson(usersjson);

		SharedPreferences.Editor edit = preferences.edit();
		String temppas = userinfo.getStrpassword();
		String temppwdcert = userinfo.getStrpwdcert();
		String tempflpwd = userinfo.getStrfilepwd();
		String tempuiddevid = ClientShareXMLUtils.uidmobiledevid;
		String tempidentity = userinfo.getStridentity();
		String templogtime = userinfo.getLastlogintime() + "";

		temppas = CryptUtils.encryptBase64Str(temppas);
		temppwdcert = CryptUtils.encryptBase64Str(temppwdcert);
		tempflpwd = CryptUtils.encryptBase64Str(tempflpwd);
		tempuiddevid = CryptUtils.encryptBase64Str(tempuiddevid);
		tempidentity = CryptUtils.encryptBase64Str(tempidentity);
		templogtime = CryptUtils.encryptBase64Str(templogtime);
		// The name is encrypted for the flat key, but the plain name is used below as the map key.
		String tempname = ClientShareXMLUtils.strusername;
		tempname = CryptUtils.encryptBase64Str(tempname);

		edit.putString("strpassword", temppas);
		edit.putString("pwdcert", temppwdcert);
		edit.putString("filepwd", tempflpwd);
		edit.putString("uidmobiledevid", tempuiddevid);
		edit.putString("stridentity", tempidentity);
		edit.putString("strusername", tempname);
		edit.putString("lastlogintime", templogtime);

		if (cbi == null) {
			cbi = new ClientBaseInfo();
		}
		// put overwrites an entry of the same name, so saving twice keeps one entry and the count
		// taken from size() matches.
		cbi.getLoginusers().put(ClientShareXMLUtils.strusername, userinfo);
		cbi.setLoginusernum(cbi.getLoginusers().size());
		edit.putString("strusersjson",
				CryptUtils.encryptBase64Str(cbi.getGsonStr()));

		// One commit writes the flat keys and the list together.
		edit.commit();

	}

	/**
	 * 保存键值对信息；
	 * 
	 * @param inputContext
	 * @param inputname
	 *            取值注意不能为空
	 * @param inputpsd
	 *            取值注意不能为空
	 * @return true：已保存；false：参数为空
	 */
	public static boolean saveKeyValue(Context inputContext, String inputname,
			String inputpsd) {
		// Both name and value must be non-blank; otherwise nothing is written and false is
		// returned.
		if (StringUtils.isBlank(inputname) || StringUtils.isBlank(inputpsd))
			return false;

		SharedPreferences.Editor editor = inputContext.getSharedPreferences(
				SHAREFILENAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE).edit();

		// Only the value is encrypted, so getValue can decrypt it; the key name is stored as
		// given.
		inputpsd = CryptUtils.encryptBase64Str(inputpsd);

		editor.putString(inputname, inputpsd);
		editor.commit();
		return true;

	}

	/**
	 * 设置客户端最大登录用户数；
	 * 
	 * @param inputContext
	 */
	public static void setMaxUserNum(int inputMaxNum, Context inputContext) {
		SharedPreferences.Editor editor = inputContext.getSharedPreferences(
				SHAREFILENAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE).edit();
		// Stored as a plain int, unlike the string values, and read by overMaxUsers.
		editor.putInt("maxuser", inputMaxNum);
		editor.commit();

	}

}

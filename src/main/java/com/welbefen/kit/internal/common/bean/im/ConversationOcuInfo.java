/*
 * Holds the settings of one OCU account read from a server JSON object, along with its menus.
 * construct copies the known keys into fields and builds one ConversationOcuMenu for each entry of
 * "menus". getOcuType maps the account_level string onto the OCU_TYPE enum, defaulting to BASIC.
 */
package com.welbefen.kit.internal.common.bean.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConversationOcuInfo implements Serializable {

	private static final long serialVersionUID = 1317774797003100911L;
	private int id;
	private int ocu_type;
	private int version_code;
	private int app_type;
	/**
	 * Not filled by construct; only setOcuUserID sets it.
	 */
	private int ocuUserID;
	private boolean auto_subscribed;
	private String account_level;
	private String android_launcher;
	/**
	 * Filled from the JSON key "ocu_id" and exposed through getOcu_id and setOcu_id, not under its
	 * own name.
	 */
	private String open_id;
	private String install_url;
	private String url;
	private String package_name;
	private String app_name;
	private String upgrade_info_url;

	public static enum OCU_TYPE {
		BASIC, ADVANCED
	};

	/**
	 * Case-sensitive strings that getOcuType compares against account_level.
	 */
	private static final String OCU_TYPE_BASIC = "basic";
	private static final String OCU_TYPE_ADVANCED = "advanced";
	
	private List<ConversationOcuMenu> ocuMenus;

	/**
	 * Does nothing for null input. A missing key gives null for strings, 0 for ints and false for
	 * booleans, because getIntValue and getBooleanValue fall back to those values. ocuMenus is
	 * replaced only when "menus" is present, so an object without it keeps the previous list.
	 * ocuUserID is never touched here.
	 */
	public void construct(JSONObject jsonObject) {

		if (jsonObject != null) {
			this.id = jsonObject.getIntValue("id");
			this.account_level = jsonObject.getString("account_level");
			this.android_launcher = jsonObject.getString("android_launcher");
			this.auto_subscribed = jsonObject.getBooleanValue("auto_subscribed");
			this.install_url = jsonObject.getString("install_url");
			this.url = jsonObject.getString("url");
			this.open_id = jsonObject.getString("ocu_id");
			this.ocu_type = jsonObject.getIntValue("ocu_type");
			this.app_type = jsonObject.getIntValue("app_type");
			this.app_name = jsonObject.getString("app_name");
			this.version_code = jsonObject.getIntValue("version_code");
			
			this.upgrade_info_url = jsonObject.getString("upgrade_info_url");
			this.package_name = jsonObject.getString("package_name");

			JSONArray menus = jsonObject.getJSONArray("menus");
			if (menus != null) {
				ocuMenus = new ArrayList<ConversationOcuMenu>();
				for (int i = 0; i < menus.size(); i++) {
					// Each menu entry must be a JSON object, or the cast throws
					// ClassCastException. Each one is filled by its own construct call.
					JSONObject _menu = (JSONObject) menus.get(i);
					ConversationOcuMenu menu = new ConversationOcuMenu();
					menu.construct(_menu);
					ocuMenus.add(menu);
				}
			}

		}

	}

	public String getAccount_level() {
		return account_level;
	}

	public String getAndroid_launcher() {
		return android_launcher;
	}

	public String getApp_name() {
		return app_name;
	}

	public int getApp_type() {
		return app_type;
	}

	public int getId() {
		return id;
	}

	public String getInstall_url() {
		return install_url;
	}

	public List<ConversationOcuMenu> getOcuMenus() {
		return ocuMenus;
	}

	/**
	 * "basic" maps to BASIC and "advanced" to ADVANCED. Anything else, including null, "Advanced"
	 * or an empty string, also maps to BASIC.
	 */
	public OCU_TYPE getOcuType() {
		if(OCU_TYPE_BASIC.equals(account_level))
			return OCU_TYPE.BASIC;
		else if(OCU_TYPE_ADVANCED.equals(account_level))
			return OCU_TYPE.ADVANCED;
		else
		return OCU_TYPE.BASIC;
	}

	public int getOcuUserID() {
		return ocuUserID;
	}

	/**
	 * Returns the value read from the "ocu_id" key, stored in open_id.
	 */
	public String getOcu_id() {
		return open_id;
	}

	public int getOcu_type() {
		return ocu_type;
	}

	public String getPackage_name() {
		return package_name;
	}

	public String getUpgrade_info_url() {
		return upgrade_info_url;
	}

	public String getUrl() {
		return url;
	}

	public int getVersion_code() {
		return version_code;
	}

	public boolean isAuto_subscribed() {
		return auto_subscribed;
	}

	public void setAccount_level(String account_level) {
		this.account_level = account_level;
	}

	public void setAndroid_launcher(String android_launcher) {
		this.android_launcher = android_launcher;
	}
	
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public void setApp_type(int app_type) {
		this.app_type = app_type;
	}

	public void setAuto_subscribed(boolean auto_subscribed) {
		this.auto_subscribed = auto_subscribed;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInstall_url(String install_url) {
		this.install_url = install_url;
	}

	public void setOcuMenus(List<ConversationOcuMenu> ocuMenus) {
		this.ocuMenus = ocuMenus;
	}

	public void setOcuUserID(int ocuUserID) {
		this.ocuUserID = ocuUserID;
	}

	public void setOcu_id(String open_id) {
		this.open_id = open_id;
	}

	public void setOcu_type(int ocu_type) {
		this.ocu_type = ocu_type;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public void setUpgrade_info_url(String upgrade_info_url) {
		this.upgrade_info_url = upgrade_info_url;
	}
	
	
	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

}

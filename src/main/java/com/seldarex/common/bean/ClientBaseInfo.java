/*
 * Holds a count and a map of logged-in users keyed by string, and converts the whole object to and
 * from JSON with Gson.
 */
package com.seldarex.common.bean;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ClientBaseInfo {

	private int loginusernum;
	/**
	 * Starts as an empty map, and Gson keeps that map when the JSON has no loginusers field.
	 */
	private Map<String, UserBaseInfo> loginusers = new HashMap<String, UserBaseInfo>();

	/**
	 * Blank input returns null; malformed JSON is caught, its stack trace printed and null
	 * returned, so callers must check for null.
	 */
	public static ClientBaseInfo getObjfromGson(String info) {
		if (StringUtils.isBlank(info)) {
			return null;
		}
		ClientBaseInfo obj = null;
		try {
			Gson gson = new Gson();
			obj = gson.fromJson(info, ClientBaseInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public String getGsonStr() {
		Gson gson = new Gson();
		String js = gson.toJson(this);
		return js;
	}

	public int getLoginusernum() {
		return loginusernum;
	}

	public Map<String, UserBaseInfo> getLoginusers() {
		return loginusers;
	}

	public void setLoginusernum(int loginusernum) {
		this.loginusernum = loginusernum;
	}

	public void setLoginusers(Map<String, UserBaseInfo> loginusers) {
		this.loginusers = loginusers;
	}
}

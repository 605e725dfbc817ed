package com.seldarex.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON text to plain maps and lists.
 */
public class GsonUtils {

	/**
	 * A JSON object as a map of its values' text; an empty map for null or empty text.
	 */
	public static Map<String, String> toMapStringString(String json) {
		Map<String, String> map = null;
		if (json != null && json.trim().length() > 0) {
			map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
			}.getType());
		}
		return map == null ? new HashMap<String, String>() : map;
	}

	/**
	 * A JSON array of objects as a list of maps; an empty list for null or empty text.
	 */
	public static List<Map<String, String>> toListMap(String json) {
		List<Map<String, String>> list = null;
		if (json != null && json.trim().length() > 0) {
			list = new Gson().fromJson(json, new TypeToken<List<Map<String, String>>>() {
			}.getType());
		}
		return list == null ? new ArrayList<Map<String, String>>() : list;
	}
}

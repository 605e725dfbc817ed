/*
 * Static helpers that read one string value from JSON text, using org.json for objects and
 * fastjson for arrays, and returning an empty string on any failure.
 */
package com.velnevik.icolleague2.cmp.message.service.util;

import com.alibaba.fastjson.JSONArray;

import org.json.JSONObject;

/**
 * 从消息中解析数据
 */
public class MessageUtil {

	/**
	 * 从json字符串中取出指定键的值，失败时返回空字符串
	 *
	 * @param message json字符串
	 * @param key json键值
	 */
	public static String getStringFromJson(String message, String key) {
		String str = "";
		try {
			JSONObject jsonObject = new JSONObject(message);
			// org.json's getString throws for an absent key, and the catch then keeps the empty
			// default.
			str = jsonObject.getString(key);
		} catch (Exception e) {

		}

		return str;
	}

	/**
	 * 从json数组的第一个元素中取出指定键的值，失败时返回空字符串
	 *
	 * @param message 含有json字符串的jsonarray
	 * @param key json数组键值
	 */
	public static String getStringFromJsonArray(String message, String key) {
		String str = "";
		try {
			JSONArray jsonArray = JSONArray.parseArray(message);
			if (jsonArray != null && jsonArray.size() > 0) {
				// Only the first array element is read.
				String value = jsonArray.getJSONObject(0).getString(key);
				str = value != null ? value : "";
			}
		} catch (Exception e) {

		}

		return str;
	}
}

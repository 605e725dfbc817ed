/*
 * Adapts org.json JSONObject requests to the agent contract, using the same layout as EiInfo:
 * top-level fields with a nested "attr" object. Every option lookup goes through get, which reads
 * attr values as text, so compression, encryption, returnbytes and datatype settings come only
 * from attr. The wire form and the log form are both the plain JSON text.
 */
package com.renrirex.iplat4mlibrary.core.ei.agent;

import com.renrirex.iplat4mlibrary.common.IPlat4MServiceStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject 服务代理
 * 
 *
 */
public class JSONWebServiceAgent extends AbstractEiServiceAgent<JSONObject> {

	@Override
	public JSONObject constructErrorInfo() {
		// Starts from the full skeleton built by constructInfo, so error objects have the same
		// fields as normal ones, then marks the status as FAILED.
		final JSONObject errInfo = constructInfo();
		try {
			errInfo.put("status", IPlat4MServiceStatus.FAILED);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errInfo;
	}

	/**
	 * 获取attr中的值
	 * 
	 * @param jsonInfo
	 * @param key
	 * @return
	 */
	public Object get(JSONObject jsonInfo, String key) {
		String value = null;
		try {
			// optString returns null for a missing key and text for numbers or booleans, so the
			// String casts in the callers hold; a missing attr object throws JSONException, which
			// is logged and also gives null.
			value = jsonInfo.getJSONObject("attr").optString(key, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 获取日志信息
	 * 
	 * @param info
	 * @return
	 */
	public String info2LogString(JSONObject info) {
		return info2String(info);
	}

	/**
	 * 转为String
	 * 
	 * @param info
	 * @return
	 */
	@Override
	public String info2String(JSONObject info) {
		return info.toString();
	}

	/**
	 * 是否返回byte[]
	 */
	@Override
	public String isReturnBytes(JSONObject info) {
		String returnbytes = Boolean.toString(false);
		// get is called twice; a present value replaces the "false" default.
		if (get(info, "returnbytes") != null) {
			returnbytes = (String) get(info, "returnbytes");
		}
		return returnbytes;
	}

	/**
	 * 是否设置数据类型
	 */
	@Override
	public String isSetDataType(JSONObject info) {

		if (get(info, "datatype") != null) {
			return (String) get(info, "datatype");
		}
		return null;
	}

	/**
	 * 压缩
	 */
	@Override
	public String isCompressdata(JSONObject info) {
		// For example "False" returns null and disables compression, while "true" or a missing key
		// gives "gzip".
		String jsonString = (String) get(info, "parameter_compressdata");
		if (jsonString != null) {
			// 默认压缩
			if (jsonString.equalsIgnoreCase(Boolean.toString(false))) {
				return null;
			}
		}
		return "gzip";
	}

	/**
	 * 加密
	 */
	@Override
	public String isEncryptdata(JSONObject info) {
		// Only a case-insensitive "false" returns null; any other value or a missing key means
		// "encryption".
		String jsonString = (String) get(info, "parameter_encryptdata");
		if (jsonString != null) {
			// 默认加密
			if (jsonString.equalsIgnoreCase(Boolean.toString(false))) {
				return null;
			}
		}
		return "encryption";
	}

	/**
	 * 解析为JSONObject
	 * 
	 * @param jsonStr
	 * @return
	 */
	@Override
	public JSONObject parseString2Info(String jsonStr) {
		// Malformed JSON is logged and turned into null, not rethrown.
		try {
			return new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	JSONObject constructInfo() {
		final JSONObject info = new JSONObject();
		try {
			// Creating attr and data up front lets get and set find them without extra checks;
			// status starts at 0 and the text fields start empty.
			info.put("attr", new JSONObject());
			info.put("data", new JSONObject());
			info.put("status", 0);
			info.put("name", "");
			info.put("descName", "");
			info.put("msg", "");
			info.put("msgKey", "");
			info.put("detailMsg", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	public void set(JSONObject jsonInfo, String key, Object value) {
		try {
			// isNull is true both for a missing attr and for a JSON null value, so attr is rebuilt
			// before the value is stored.
			if (jsonInfo.isNull("attr")) {
				jsonInfo.put("attr", new JSONObject());
			}
			jsonInfo.getJSONObject("attr").put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

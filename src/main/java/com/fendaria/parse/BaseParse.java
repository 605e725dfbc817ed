package com.fendaria.parse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Base of the response parsers that a Busi creates from its parse class (public no-arg
 * constructor). The base parse reads the reply as UTF-8 JSON text into jsonObject; subclasses call
 * it first and read jsonObject when it returned true and parseType is 0.
 */
public class BaseParse {

	/** 0 once the reply was read as a JSON object; -1 while nothing was parsed. */
	public int parseType = -1;

	public JSONObject jsonObject;

	/** HTTP status of the reply, set by the Busi after parse. */
	public int httpResponseCode = -1;

	public BaseParse() {
	}

	/**
	 * @return true when buffer holds a JSON object (jsonObject set, parseType 0); false for a null
	 *         or empty buffer or text that is no JSON object (jsonObject null, parseType -1).
	 */
	public boolean parse(byte[] buffer) {
		jsonObject = null;
		parseType = -1;
		if (buffer == null || buffer.length == 0) {
			return false;
		}
		try {
			String text = new String(buffer, "UTF-8").trim();
			jsonObject = new JSONObject(text);
			parseType = 0;
			return true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}

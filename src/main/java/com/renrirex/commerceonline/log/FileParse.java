/*
 * Parses a JSON object reply into the public fields msg and fileName, and keeps the raw text in
 * commonData. A missing key makes getString throw a JSONException, which is printed and not
 * rethrown, so msg may already be set when fileName is absent.
 */
package com.renrirex.commerceonline.log;

import com.fendaria.parse.BaseParse;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FileParse extends BaseParse {

	public String commonData;
	public String fileName;
	public String msg;

	@Override
	public boolean parse(byte[] data) {
		// The bytes are decoded with the platform default charset before tokenizing.
		this.commonData = new String(data);
		JSONTokener jsonTokener = new JSONTokener(this.commonData);
		try {
			JSONObject jsonobject = (JSONObject) jsonTokener.nextValue();
			this.msg = jsonobject.getString("msg");
			this.fileName = jsonobject.getString("fileName");
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Does the same extraction from a ready string, but returns false whether or not both keys
	 * were read, so only the filled fields show that parsing worked.
	 */
	public boolean parse2(String json) {
		this.commonData = json;
		JSONTokener jsonTokener = new JSONTokener(this.commonData);
		try {
			JSONObject jsonobject = (JSONObject) jsonTokener.nextValue();
			this.msg = jsonobject.getString("msg");
			this.fileName = jsonobject.getString("fileName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

}

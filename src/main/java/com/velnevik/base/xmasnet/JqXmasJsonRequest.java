/*
 * Keeps system and business parameters in two JSONObjects and serializes them as one body with
 * "sys" and "biz" keys. The biz part is a string, passed through JQEncrypt when isBizEncrypted is
 * true.
 */
package com.velnevik.base.xmasnet;

import com.velnevik.base.util.JQEncrypt;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JqXmasJsonRequest extends JqXmasRequest {
	/**
	 * These two have no initializer because the superclass constructor fills sysObj through
	 * addSysParam, and an initializer would run afterwards and wipe it.
	 */
	private JSONObject sysObj;
	private JSONObject bizObj;
	private boolean needUrlEncode=false; 
	public JqXmasJsonRequest(String requestUrl,String method) {
		super(requestUrl,method);
	}

	@Override
	public void addBizParam(String key, Object value) {
		if (this.bizObj == null) {
			this.bizObj = new JSONObject();
		}
		try {
			// Values that put rejects, such as non-finite numbers, are dropped without notice.
			this.bizObj.put(key, value);
		} catch (JSONException e) {
		}
	}

	@Override
	public Object getBizParam(String key) {
		if (this.bizObj == null) {
			return null;
		}
		try {
			// get throws for a missing key, which becomes null here.
			return this.bizObj.get(key);
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public void addSysParam(String key, Object value) {
		if (this.sysObj == null) {
			this.sysObj = new JSONObject();
		}
		try {
			this.sysObj.put(key, value);
		} catch (JSONException e) {
		}
	}

	@Override
	public String getRequestParams() {
		try {
			if (this.bizObj == null) {
				this.bizObj = new JSONObject();
			}
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("sys", this.sysObj);
			jsonObj.put("biz",
					isBizEncrypted() ? JQEncrypt.encrypt(this.bizObj.toString()) : this.bizObj.toString());
			return jsonObj.toString();
		} catch (JSONException e) {
			return null;
		}
	}

	protected boolean needURLEncoder() {
		return isNeedUrlEncode();
	}

	protected boolean needBizEncoder() {
		return false;
	}

	public boolean isNeedUrlEncode() {
		return needUrlEncode;
	}

	public void setNeedUrlEncode(boolean needUrlEncode) {
		this.needUrlEncode = needUrlEncode;
	}
}

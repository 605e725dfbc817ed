/*
 * Builds an OkHttp POST form request for the URL that ConfigUtil.getRefuseLightAppMessage()
 * returns, carrying the user name, app code, a fixed device type and a device token. The builder
 * is kept so that headers added through addHeader show up in the Request that getRequest builds. A
 * callback object of any type can be stored with the request for callers to read back.
 */
package com.velnevik.icolleague2.cmp.appstore.service.request;

import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class RefuseLightAppMessageRequest implements NetWorkRequest {
	
	private String username;
	private String appcode;
	private String deviceToken;
	
	private Request.Builder rqtBuilder;

	private Object webCallBack;
	
	public RefuseLightAppMessageRequest(String username, String appcode,
			String deviceToken) {
		super();
		this.username = username;
		this.appcode = appcode;
		this.deviceToken = deviceToken;
		
		FormBody.Builder formBuilder = new FormBody.Builder();
		formBuilder.add("username", username);
		// The app code goes out under the form key moduleId, not appcode.
		formBuilder.add("moduleId", appcode);
		formBuilder.add("deviceType", "android_phone");
		formBuilder.add("deviceToken", deviceToken);
		rqtBuilder = new Request.Builder().url(ConfigUtil.getInst().getRefuseLightAppMessage()).post(formBuilder.build());
	}


	@Override
	public Request getRequest() {
		// Each call builds a new Request from the shared builder, so headers added later appear
		// only in later builds.
		return rqtBuilder.build();
	}

	@Override
	public void addHeader(String key, String val) {
		rqtBuilder.addHeader(key, val);
	}


	public String getUsername() {
		return username;
	}

	public String getAppcode() {
		return appcode;
	}

	public String getDeviceToken() {
		return deviceToken;
	}


	public void setWebCallBack(Object webCallBack) {
		this.webCallBack = webCallBack;
	}
	
	public Object getWebCallBack() {
		return webCallBack;
	}
	
}

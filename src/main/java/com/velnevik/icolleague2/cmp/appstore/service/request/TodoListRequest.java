/*
 * Builds an OkHttp GET request (the builder's default method) for ConfigUtil's to-do list URL,
 * with headers added through addHeader and an optional callback object stored alongside.
 */
package com.velnevik.icolleague2.cmp.appstore.service.request;

import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.Request;

public class TodoListRequest implements NetWorkRequest {

	private Request.Builder rqtBuilder;

	private Object webCallBack;
	
	public TodoListRequest() {
		super();

		rqtBuilder = new Request.Builder().url(ConfigUtil.getInst().getTodoList());
	}


	@Override
	public Request getRequest() {
		return rqtBuilder.build();
	}

	@Override
	public void addHeader(String key, String val) {
		rqtBuilder.addHeader(key, val);
	}

	public void setWebCallBack(Object webCallBack) {
		this.webCallBack = webCallBack;
	}
	
	public Object getWebCallBack() {
		return webCallBack;
	}
	
}

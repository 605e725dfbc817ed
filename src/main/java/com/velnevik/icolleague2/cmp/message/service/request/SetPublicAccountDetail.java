/*
 * Prepares a form POST of the cached user id and a publicNumberId to the public account detail URL
 * from config. The builder is kept so that headers can be added before getRequest.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class SetPublicAccountDetail implements NetWorkRequest {
	private Request.Builder requestBuilder;

	public SetPublicAccountDetail(String publicNumberId) {
		try {
			FormBody.Builder formBodyBuilder = new FormBody.Builder();
			formBodyBuilder.add("userId", CacheUtil.getInstance()
					.getUserId());
			formBodyBuilder.add("publicNumberId", publicNumberId);
			this.requestBuilder = new Request.Builder()
					.url(ConfigUtil.getInst().getPublicAccountDetailUrl())
					.post(formBodyBuilder.build())
					.tag(getClass().getSimpleName());
		} catch (Exception e) {
			// Any failure while reading config or the cached id, or while building the request, is
			// rethrown as an unchecked IllegalStateException with the cause kept.
			throw new IllegalStateException("Could not build public account detail request", e);
		}
	}

	@Override
	public Request getRequest() {
		return this.requestBuilder.build();
	}

	@Override
	public void addHeader(String key, String value) {
		this.requestBuilder.addHeader(key, value);
	}

}

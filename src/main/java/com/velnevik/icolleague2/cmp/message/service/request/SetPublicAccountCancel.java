/*
 * Prepares a form POST to the cancel-public-account URL from config. It sends the cached user id
 * as both userId and createBy, together with the given publicNumberId. The Request is built by
 * getRequest, after any headers added through addHeader.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class SetPublicAccountCancel implements NetWorkRequest {
	private Request.Builder requestBuilder;

	public SetPublicAccountCancel(String publicNumberId) {
		try {
			FormBody.Builder formBodyBuilder = new FormBody.Builder();
			formBodyBuilder.add("userId", CacheUtil.getInstance()
					.getUserId());
			// createBy reads the same cached user id again, so both fields carry one value.
			formBodyBuilder.add("createBy", CacheUtil.getInstance().getUserId());
			formBodyBuilder.add("publicNumberId", publicNumberId);
			this.requestBuilder = new Request.Builder()
					.url(ConfigUtil.getInst().getCancelPublicAccountUrl())
					.post(formBodyBuilder.build())
					.tag(getClass().getSimpleName());
		} catch (Exception e) {
			throw new IllegalStateException("Could not build public account cancel request", e);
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

/*
 * Builds a history-message request for one public account. The builder is held until getRequest,
 * so addHeader calls made first end up in each built Request.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Posts the cached user id and publicNumberId to the URL returned by getPublicAccountHostoryUrl.
 */
public class SetPublicAccountHistoryMsg implements NetWorkRequest {

	private Request.Builder rqtBuilder;

	public SetPublicAccountHistoryMsg(String publicNumberId) {
		try {
			FormBody.Builder bodyBuilder = new FormBody.Builder();
			bodyBuilder.add("userId", CacheUtil.getInstance().getUserId());
			bodyBuilder.add("publicNumberId", publicNumberId);
			this.rqtBuilder = new Request.Builder()
					.url(ConfigUtil.getInst().getPublicAccountHostoryUrl())
					.post(bodyBuilder.build())
					.tag(getClass().getSimpleName());
		} catch (Exception e) {
			// The stack trace is printed before rethrowing, so the failure appears in the log even
			// if the caller discards the IllegalArgumentException.
			e.printStackTrace();
			throw new IllegalArgumentException("Unable to build public account history request", e);
		}
	}

	@Override
	public Request getRequest() {
		return this.rqtBuilder.build();
	}

	@Override
	public void addHeader(String key, String value) {
		this.rqtBuilder.addHeader(key, value);
	}

}

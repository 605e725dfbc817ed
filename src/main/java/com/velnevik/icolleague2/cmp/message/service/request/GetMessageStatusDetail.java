/*
 * Prepares a form-encoded POST that sends one msgId to the message status detail URL from config.
 * The Request is built on demand by getRequest, after any addHeader calls.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class GetMessageStatusDetail implements NetWorkRequest {
	
	private Request.Builder rqtBuilder;
	
	public GetMessageStatusDetail(String msgId){
		try {
			FormBody.Builder bodyBuilder = new FormBody.Builder();
			bodyBuilder.add("msgId", msgId);
			this.rqtBuilder = new Request.Builder()
					.url(ConfigUtil.getInst().getMessageStatusDetail())
					.post(bodyBuilder.build())
					.tag(getClass().getSimpleName());
		} catch (Exception e) {
			// Failures while building, such as an unparseable URL, surface as an unchecked
			// IllegalArgumentException, so no instance exists with a null builder.
			throw new IllegalArgumentException("Cannot build message status detail request", e);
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

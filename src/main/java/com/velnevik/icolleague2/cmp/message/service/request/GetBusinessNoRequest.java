/*
 * Prepares a form-encoded POST that sends the cached user id to the attention-public URL from
 * config. Headers may be added through addHeader before getRequest builds the Request.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class GetBusinessNoRequest implements NetWorkRequest {
	
	/**
	 * Left unbuilt so that addHeader still works. Each getRequest call builds a new Request from
	 * the builder's state at that moment.
	 */
	private Request.Builder rqtBuilder;
	
	public GetBusinessNoRequest(){
		try {
			FormBody.Builder bodyBuilder = new FormBody.Builder();
			bodyBuilder.add("userId", CacheUtil.getInstance().getUserId());
			this.rqtBuilder = new Request.Builder()
					.url(ConfigUtil.getInst().getAttentionPublicUrl())
					.post(bodyBuilder.build())
					.tag(getClass().getSimpleName());
		} catch (Exception e) {
			throw new IllegalStateException("Unable to build the business number request", e);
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

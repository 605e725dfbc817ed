/*
 * Builds a POST that reports a message as finished. The staff id and the message id go in the
 * query string of a fixed address, and the user id is also sent as a form field.
 */
package com.velnevik.icolleague2.cmp.mine.service.request;

import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.FormBody;
import okhttp3.Request;

public class FeedBackInfo implements NetWorkRequest {

	private Request.Builder builder;

	public FeedBackInfo(String userid, String id) {
		FormBody.Builder body = new FormBody.Builder();
		body.add("userId", userid);
		String userurl ="http://10.60.17.14:8080/icnotify/scene/finish?staffId="+userid+"&msgId="+id;
		// The tag is the class's simple name, so reply handlers can tell this request apart from
		// others.
		builder = new Request.Builder().tag(this.getClass().getSimpleName()).url(userurl).post(body.build());
	}

	@Override
	public Request getRequest() {
		return builder.build();
	}

	@Override
	public void addHeader(String name, String value) {
		builder.addHeader(name, value);
	}
}

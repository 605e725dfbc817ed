/*
 * Builds, once in the constructor, a form POST to the SSO URL from config. It carries the cached
 * user name as userCode and the cached password.
 */
package com.velnevik.icolleague2.cmp.message.service.request;

import com.velnevik.icolleague2.cmp.message.service.core.MessageBaseRequest;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;

import okhttp3.FormBody;
import okhttp3.Request;

public class GetSsoRequst implements MessageBaseRequest {

	private Request request;
	
	public GetSsoRequst() {
		
		FormBody.Builder build = new FormBody.Builder();
		String loginName = CacheUtil.getInstance().getUserName();
		String password = CacheUtil.getInstance().getPwd();
		build.add("userCode",loginName);
		build.add("password", password);
		
		this.request = new Request.Builder().tag(getClass().getSimpleName()).url(ConfigUtil.getInst().getSSOUrl()).post(build.build()).build();
	}
	@Override
	public Request getRequest() {
		
		// Returns the same Request built in the constructor on every call, so later changes to the
		// cached credentials are not picked up.
		return this.request;
	}
}

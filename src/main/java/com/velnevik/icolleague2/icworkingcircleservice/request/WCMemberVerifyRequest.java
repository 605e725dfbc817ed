/*
 * Builds an OkHttp POST to the member verify URL with a JSON body holding the circle id wcId, the
 * member's userId, the cached user id as createBy and a type code passed through unchanged. The
 * request is tagged with the class's simple name. Headers can be added to the kept builder until
 * getRequest builds the Request.
 */
package com.velnevik.icolleague2.icworkingcircleservice.request;

import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Request.Builder;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class WCMemberVerifyRequest implements NetWorkRequest {
	private Builder rqtBuilder;

	public WCMemberVerifyRequest(long wcId, int userId, int type) {
		JSONObject requestJson = new JSONObject();
		try {
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			requestJson.put("wcId", wcId);
			requestJson.put("userId", userId);
			requestJson.put("createBy", WCCacheUtil.getInstance().getWcUserId());
			requestJson.put("type", type);
			RequestBody rqtBody = RequestBody.create(JSON, requestJson.toString());
			rqtBuilder = new Builder().url(WCConfigUtil.getInst().getVerifyWcMemberUrl()).post(rqtBody).tag(getClass().getSimpleName());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public Request getRequest() {
		return rqtBuilder.build();
	}

	@Override
	public void addHeader(String key, String value) {
		rqtBuilder.addHeader(key, value);
	}
}

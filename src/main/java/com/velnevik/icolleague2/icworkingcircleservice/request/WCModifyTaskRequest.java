/*
 * Builds an OkHttp POST to the task modify URL with the edited task, its msgId and title, plus the
 * cached user id as createBy and the cached Chinese name as creator. The task JSONObject is put
 * into the body as a nested object rather than a string. Headers go onto the kept builder before
 * getRequest builds the Request.
 */
package com.velnevik.icolleague2.icworkingcircleservice.request;

import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCConfigUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Request.Builder;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class WCModifyTaskRequest implements NetWorkRequest {

	private Builder rqtBuilder;

	public WCModifyTaskRequest(JSONObject task, long msgId, String title) {
		JSONObject requestJson = new JSONObject();
		try {
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			requestJson.put("createBy", WCCacheUtil.getInstance().getWcUserId());
			requestJson.put("creator", CacheUtil.getInstance().getChineseName());
			requestJson.put("task", task);
			requestJson.put("msgId", msgId);
			requestJson.put("title", title);
			RequestBody rqtBody = RequestBody.create(JSON, requestJson.toString());
			rqtBuilder = new Builder().url(WCConfigUtil.getInst().getWCModifyTaskUrl()).post(rqtBody).tag(getClass().getSimpleName());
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

/*
 * Builds an OkHttp POST to the topic file list URL from WCConfigUtil, with a JSON body holding the
 * cached working-circle user id as createBy and the given topicId. The builder is kept so callers
 * can add headers before getRequest builds the final Request.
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

public class WCGetTopicFileListRequest implements NetWorkRequest {

	private Builder rqtBuilder;

	public WCGetTopicFileListRequest(int topicId) {
		JSONObject requestJson = new JSONObject();
		try {
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			requestJson.put("createBy", WCCacheUtil.getInstance().getWcUserId());
			requestJson.put("topicId", topicId);
			RequestBody rqtBody = RequestBody.create(JSON, requestJson.toString());
			rqtBuilder = new Builder().url(WCConfigUtil.getInst().getTopiceFileListUrl()).post(rqtBody).tag(getClass().getSimpleName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public Request getRequest() {
		return rqtBuilder.build();
	}

	/**
	 * Headers added after getRequest has run show up only in later builds, because each build
	 * copies the builder's current state.
	 */
	@Override
	public void addHeader(String key, String value) {
		rqtBuilder.addHeader(key, value);
	}
}

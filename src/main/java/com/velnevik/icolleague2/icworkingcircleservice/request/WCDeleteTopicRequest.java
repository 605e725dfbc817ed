/*
 * Builds an OkHttp POST to the URL from getDeleteTopicUrl, which deletes a topic in relation to
 * one message. The topic id and message id from the caller are sent with the cached working-circle
 * user id as UTF-8 JSON. The constructor prepares the builder that addHeader and getRequest share.
 */
package com.velnevik.icolleague2.icworkingcircleservice.request;

import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCConfigUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 工作圈删除话题
 */
public class WCDeleteTopicRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;
    public WCDeleteTopicRequest(int topicId, long msgId) {
        JSONObject json = new JSONObject();
        try {
            // Both ids are required arguments, so (5, 900L) always sends
            // {"topicId":5,"createBy":<user id>,"msgId":900} and neither field is ever left out.
            json.put("topicId", topicId);
            json.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            json.put("msgId", msgId);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            rqtBuilder = new Request.Builder()
                    .url(WCConfigUtil.getInst().getDeleteTopicUrl())
                    .post(body)
                    .tag(getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Request getRequest() {
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String val) {
        rqtBuilder.addHeader(key, val);
    }
}

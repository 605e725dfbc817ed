/*
 * Posts a topic for a message: the JSON body holds the topic name, the cached user id and the
 * message id, plus a topic id only when one is given, sent to the create-topic address from
 * WCConfigUtil.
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
 * @描述：创建话题的请求
 */
public class CreateTopicRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public CreateTopicRequest(String topicName, long msgId, int topicId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicName", topicName);
            jsonObject.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            jsonObject.put("msgId", msgId);
            // A topicId of 0 means none and the key is left out, so ("News", 12, 0) sends only
            // topicName, createBy and msgId, while topicId 7 adds "topicId":7.
            if (topicId != 0) {
                jsonObject.put("topicId", topicId);
            }
            String paramsJsonStr = jsonObject.toString();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, paramsJsonStr);
            rqtBuilder = new Request.Builder().url(WCConfigUtil.getInst().getCreateTopicUrl()).post(body).tag(getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Request getRequest() {
        // Builds a new Request from the builder on every call.
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }
}

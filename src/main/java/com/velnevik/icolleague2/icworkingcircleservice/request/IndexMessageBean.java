/*
 * Builds an OkHttp POST to a URL supplied by the caller, whose JSON body is made only from the
 * constructor arguments, with no cached ids. The constructor fills the builder, and getRequest and
 * addHeader then work on it the same way as in the other request types.
 */
package com.velnevik.icolleague2.icworkingcircleservice.request;

import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 工作圈首页消息
 */
public class IndexMessageBean implements NetWorkRequest {
    private Request.Builder rqtBuilder;
    public IndexMessageBean(String url, String userCode, String tenantId, String deviceId) {
        JSONObject json = new JSONObject();
        try {
            // The parameters are stored under different keys: userCode goes to "workNumber",
            // tenantId to "status" and deviceId to "token".
            json.put("workNumber", userCode);
            json.put("status", tenantId);
            json.put("token", deviceId);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            rqtBuilder = new Request.Builder()
                         .url(url)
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

/*
 * Builds an OkHttp POST to a caller-supplied URL for the home page's unread messages, once a
 * working-circle name and user id are cached. The JSON body mixes caller arguments with the cached
 * working-circle user id. The constructor fills the builder, which addHeader and getRequest then
 * use.
 */
package com.velnevik.icolleague2.icworkingcircleservice.request;

import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 首页未读消息
 */
public class LoadHomeUnReadMessageRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;
    public LoadHomeUnReadMessageRequest(String url, String creator, String tenantId, String deviceId) {
        JSONObject json = new JSONObject();
        // The constructor returns before creating the builder when the cached working-circle name
        // equals "" or the cached user id is 0.
        if (WCCacheUtil.getInstance().getWCName().equals("") || WCCacheUtil.getInstance().getWcUserId() == 0) {
            return;
        }
        try {
            // Key mapping: creator goes to "creator", tenantId to "type", deviceId to "token", and
            // createBy comes from WCCacheUtil.
            json.put("creator", creator);
            json.put("type", tenantId);
            json.put("createBy", WCCacheUtil.getInstance().getWcUserId());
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

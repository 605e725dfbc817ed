/*
 * Builds an OkHttp POST to the URL from getSendWCMsgUrl, which posts a working-circle message. The
 * caller's JSON object is wrapped together with the cached user id. The constructor fills the
 * builder, and getRequest and addHeader then share it.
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
 * 发工作圈消息
 */
public class SendWCMsgRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;
    public SendWCMsgRequest(JSONObject bodyJson) {
        JSONObject json = new JSONObject();
        try {
            json.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            // bodyJson is nested as an object rather than as a string, so toString gives
            // {"createBy":7,"msgDetail":{...}}. A null bodyJson removes the msgDetail key.
            json.put("msgDetail", bodyJson);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            rqtBuilder = new Request.Builder()
                         .url(WCConfigUtil.getInst().getSendWCMsgUrl())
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

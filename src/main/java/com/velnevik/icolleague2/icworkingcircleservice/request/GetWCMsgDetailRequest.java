/*
 * Builds an OkHttp POST to the URL from getWCMsgDetailUrl, which asks for the details of one
 * message. The long message id and the cached user id are sent as a UTF-8 JSON body. Headers added
 * through addHeader go into the shared builder and apply to each later getRequest.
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
 * 查看工作圈消息详情
 */
public class GetWCMsgDetailRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;
    public GetWCMsgDetailRequest(long msgId) {
        JSONObject json = new JSONObject();
        try {
            // msgId is a long and is written as a JSON number, so ids above the int range are sent
            // unchanged.
            json.put("msgId", msgId);
            json.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            rqtBuilder = new Request.Builder()
                    .url(WCConfigUtil.getInst().getWCMsgDetailUrl())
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

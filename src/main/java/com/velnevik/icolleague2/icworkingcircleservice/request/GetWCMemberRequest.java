/*
 * Builds an OkHttp POST to the URL from getWCMemberUrl for one circle, whose id the caller
 * supplies. The JSON body pairs that id with the cached user id. The constructor prepares the
 * shared builder, and addHeader calls must come before getRequest to be included.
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
 * 获取工作圈成员
 */
public class GetWCMemberRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;
    public GetWCMemberRequest(int wcId) {
        JSONObject json = new JSONObject();
        try {
            // For example, wcId 12 gives {"wcId":12,"createBy":<cached user id>}. The order of
            // keys in the output is left to JSONObject.
            json.put("wcId", wcId);
            json.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            rqtBuilder = new Request.Builder()
                    .url(WCConfigUtil.getInst().getWCMemberUrl())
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

/*
 * Builds an OkHttp POST to the URL from getMyWCUrl, carrying {"createBy": cached working-circle
 * user id} as UTF-8 JSON. The constructor fills a single Request.Builder that addHeader and
 * getRequest then share.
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
 * 获取我所在的工作圈
 */
public class GetMyWCRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;
    public GetMyWCRequest() {
        JSONObject json = new JSONObject();
        try {
            json.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            rqtBuilder = new Request.Builder()
                         .url(WCConfigUtil.getInst().getMyWCUrl())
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

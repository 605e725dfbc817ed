/*
 * Builds an OkHttp POST to the URL from getAllWCUrl, with a JSON body whose only field,
 * "createBy", is the cached working-circle user id. The constructor prepares one Request.Builder.
 * addHeader adds to that builder and getRequest builds from it, so a header shows up only in
 * requests built after it was added.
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
 * 获取工作圈
 */
public class GetAllWCRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public GetAllWCRequest() {
        JSONObject json = new JSONObject();
        try {
            json.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            // RequestBody.create encodes the JSON text with the charset named in the media type,
            // here UTF-8.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            rqtBuilder = new Request.Builder()
                         .url(WCConfigUtil.getInst().getAllWCUrl())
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

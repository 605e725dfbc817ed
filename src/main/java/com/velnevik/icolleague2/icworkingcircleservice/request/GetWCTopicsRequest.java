/*
 * Builds an OkHttp POST to the URL from getTopiceListUrl, which pages through working-circle
 * topics. The cached user id, page and page size go into a UTF-8 JSON body. The constructor
 * prepares the builder, addHeader adds to it and getRequest builds it, so headers must be added
 * first.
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
 * 所有工作圈标签
 */
public class GetWCTopicsRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;
    public GetWCTopicsRequest(int page, int pageSize) {
        JSONObject json = new JSONObject();
        try {
            json.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            // page and pageSize are sent exactly as given, with no defaults or bounds. For
            // example, (1, 50) sends page 1 and pageSize 50.
            json.put("page", page);
            json.put("pageSize", pageSize);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            rqtBuilder = new Request.Builder()
                    .url(WCConfigUtil.getInst().getTopiceListUrl())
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

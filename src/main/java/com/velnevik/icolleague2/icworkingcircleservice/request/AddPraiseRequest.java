/*
 * Builds a POST that likes a message: the constructor fills a JSON body with the message id, the
 * working-circle user id from WCCacheUtil and the Chinese name from CacheUtil, and targets the
 * praise address from WCConfigUtil. getRequest and addHeader then read and extend that one shared
 * builder.
 */
package com.velnevik.icolleague2.icworkingcircleservice.request;

import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCConfigUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * @描述：点赞
 */
public class AddPraiseRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public AddPraiseRequest(long msgId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgId", msgId);
            // createBy and creator are read when the object is built, so the request carries the
            // identity cached at that moment, not at send time.
            jsonObject.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            jsonObject.put("creator", CacheUtil.getInstance().getChineseName());
            String paramsJsonStr = jsonObject.toString();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, paramsJsonStr);
            rqtBuilder = new Request.Builder().url(WCConfigUtil.getInst().getPraiseUrl()).post(body)
                    .tag(getClass().getSimpleName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Request getRequest() {
        // Each call builds a new Request from the builder, so headers must be added first.
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }
}

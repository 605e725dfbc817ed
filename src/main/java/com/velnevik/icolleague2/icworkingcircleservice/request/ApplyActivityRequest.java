/*
 * Sends a sign-up for an activity message: the constructor puts the message id, a status code, and
 * the cached user id and Chinese name into a JSON body and prepares a POST to the apply-activity
 * address from WCConfigUtil, which getRequest turns into a Request.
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
 * @描述：报名活动
 */
public class ApplyActivityRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public ApplyActivityRequest(long msgId, int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgId", msgId);
            // status is written as given, with no range check.
            jsonObject.put("status", status);
            jsonObject.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            jsonObject.put("creator", CacheUtil.getInstance().getChineseName());
            String paramsJsonStr = jsonObject.toString();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, paramsJsonStr);
            rqtBuilder = new Request.Builder().url(WCConfigUtil.getInst().getApplyActivityUrl()).post(body)
                    .tag(getClass().getSimpleName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Request getRequest() {
        // Requires the constructor to have reached the builder assignment; if an earlier step
        // threw, the exception was only printed and rqtBuilder is still null.
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }
}

/*
 * Builds a POST marking a task item of a message as done: the JSON body carries the message id,
 * item id, a type code, and the cached user id and Chinese name, sent to the finish-task address
 * from WCConfigUtil.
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
 * @描述：完成任务
 */
public class FinishTaskRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public FinishTaskRequest(long msgId, int itemId, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgId", msgId);
            jsonObject.put("itemId", itemId);
            jsonObject.put("type", type);

            jsonObject.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            // creator comes from getChineseName without the user-name fallback that
            // CreateWCRequest uses, so an empty name is sent as it is and a null one drops the
            // key.
            jsonObject.put("creator", CacheUtil.getInstance().getChineseName());
            String paramsJsonStr = jsonObject.toString();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, paramsJsonStr);
            rqtBuilder = new Request.Builder().url(WCConfigUtil.getInst().getFinishTaskUrl()).post(body)
                    .tag(getClass().getSimpleName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Request getRequest() {
        // Builds a new Request from the shared builder on each call.
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        rqtBuilder.addHeader(key, value);
    }
}

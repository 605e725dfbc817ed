/*
 * Builds a POST that deletes a whole working circle by id, sending the cached user id as createBy,
 * to the delete-circle address from WCConfigUtil.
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
 * @描述：删除工作圈
 */
public class DeleteWCRequest implements NetWorkRequest {

    private Request.Builder rqtBuilder;

    public DeleteWCRequest(int wcId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // wcId is the same int key that WCSelectBean and WCMsgBean carry.
            jsonObject.put("wcId", wcId);
            jsonObject.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            String paramsJsonStr = jsonObject.toString();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, paramsJsonStr);
            rqtBuilder = new Request.Builder().url(WCConfigUtil.getInst().getDeleteWCUrl()).post(body)
                    .tag(getClass().getSimpleName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Request getRequest() {
        // Each call builds a new Request from the builder, including every header added so far.
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        // Appends to the builder, so a repeated key sends several values.
        rqtBuilder.addHeader(key, value);
    }
}

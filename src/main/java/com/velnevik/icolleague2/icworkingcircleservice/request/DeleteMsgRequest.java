/*
 * Builds a POST deleting one message by its long id, with the cached user id as createBy, to the
 * delete-message address from WCConfigUtil.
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
 * @描述：删除消息
 */
public class DeleteMsgRequest implements NetWorkRequest {
    private Request.Builder rqtBuilder;

    public DeleteMsgRequest(long msgId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // msgId is a long here, as in WCMsgBean, so large ids pass without narrowing.
            jsonObject.put("msgId", msgId);
            jsonObject.put("createBy", WCCacheUtil.getInstance().getWcUserId());
            String paramsJsonStr = jsonObject.toString();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, paramsJsonStr);
            rqtBuilder = new Request.Builder().url(WCConfigUtil.getInst().getDeleteMsgUrl()).post(body)
                    .tag(getClass().getSimpleName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Request getRequest() {
        // Each call returns a new Request, so headers must be added before this call.
        return rqtBuilder.build();
    }

    @Override
    public void addHeader(String key, String value) {
        // Adds to the shared builder; OkHttp keeps repeated keys as separate values.
        rqtBuilder.addHeader(key, value);
    }
}
